/** The long texts: the about text and the shop's purchase confirmation. */
public final class TextPack {
	static String mainText;
	static String confirmText;

	public static void loadResource(String path) {
		String text = Layout.readText(path);
		mainText = Layout.getSection(text, "about:", "aboutEnd");
		confirmText = Layout.getSection(text, "confirm:", "confirmEnd");
	}
}

/**
 * The optional link entry of the main menu, set with the system properties linkName and linkUrl.
 * With no linkName the menu has no such entry.
 */
public final class AppConfig {
	static String linkName = System.getProperty("linkName");
	static String linkUrl = System.getProperty("linkUrl");
}

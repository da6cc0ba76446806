/**
 * A sprite data pack: a text resource whose line "values=a,b,..." holds the pack's values. The
 * base path is where the pack's images are found.
 */
public final class FrameSet {
	String name;
	short[] values;
	String path;
	boolean cut;

	public void load(String resName) {
		name = resName;
		values = Layout.getShorts(Layout.readText(resName), "values");
	}

	/** lifeCycle is unused here, as in ResourceCache. */
	public void setPath(String basePath, int lifeCycle) {
		path = basePath;
	}

	/** Whether the pack's images are cut into frames. */
	public void setCut(boolean cut) {
		this.cut = cut;
	}
}

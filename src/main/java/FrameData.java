/**
 * Frame offset and size over a FrameSet; valueAt returns 0 for a negative index or null set.
 */
public final class FrameData {
	FrameSet frames;
	short offsetX;
	short offsetY;
	short frameWidth;
	short frameHeight;

	public final int valueAt(int i) {
		
		if (i < 0 ||frames == null) {
			return 0;
		}

		return frames.values[i];
	}
}

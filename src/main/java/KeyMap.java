import javax.microedition.lcdui.Canvas;

/**
 * Turns a key code into what the screens compare against: the soft keys as CONFIRM and BACK, the
 * number, star and pound keys as their own key codes, and every other key as its game action.
 */
public final class KeyMap {
	/** Left soft key. */
	public static final int CONFIRM = -6;
	/** Right soft key. */
	public static final int BACK = -7;

	public static int getAction(int keyCode) {
		if (keyCode == CONFIRM || keyCode == BACK || keyCode == Canvas.KEY_STAR || keyCode == Canvas.KEY_POUND
				|| (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9)) {
			return keyCode;
		}
		return MainCanvas.instance.getGameAction(keyCode);
	}
}

/*
 * Choosing the menu's last entry must stop the canvas loop and hand the MIDlet over, destroyed.
 */
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitDestroysTheMidlet() {
		Phone.start();
		Phone.press(Phone.LEFT, Phone.FIRE); // wraps to 退出游戏
		Phone.waitFor(() -> !MainCanvas.instance.running);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Main.self);
	}
}

/*
 * With a link configured, the menu entry before exit must request its URL from the platform and
 * then close the game.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.microemu.*;

public class LinkTest {
	@Test
	public void linkEntryBeforeExitOpensTheUrlAndExits() {
		Phone.start();
		List<Object> urls = new ArrayList<>();
		MicroEmulator emulator = MIDletBridge.getMicroEmulator();
		// Wraps the emulator so platformRequest calls are recorded instead of run; all other calls
		// go through.
		MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {MicroEmulator.class}, (p, m, a) -> m.getName().equals("platformRequest")
						? urls.add(a[0]) : m.invoke(emulator, a)));
		AppConfig.linkName = "官网";
		AppConfig.linkUrl = "http://localhost/";
		// A new menu reads the link set just above.
		MainCanvas.instance.menu = new MenuScreen2();
		Phone.press(Phone.LEFT, Phone.LEFT, 42); // 退出游戏, then the entry before it; star acts like FIRE
		assertEquals(Arrays.asList("http://localhost/"), urls);
		Phone.waitFor(() -> !MainCanvas.instance.running);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != Main.self);
	}
}

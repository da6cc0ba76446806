import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
	@BeforeClass
	public static void startGame() {
		Phone.start();
	}

	@Test
	public void startShowsTheMainMenu() {
		assertEquals(3, MainCanvas.state);
		assertNotNull(Main.phonemodel);
		assertEquals(176, MainCanvas.instance.getWidth());
	}
}

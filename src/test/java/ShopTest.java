import static org.junit.Assert.*;

import org.junit.Test;

public class ShopTest {
	static final String SENDING = "發送中....";

	/** New game, hub stop 5, in-game menu entry 4: the shop. */
	static ShopScreen openShop() {
		GameScreen game = Phone.newGame();
		Phone.press(Phone.LEFT, Phone.FIRE);
		assertEquals(3, game.state);
		Phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE);
		assertEquals(9, MainCanvas.state);
		Phone.waitFor(() -> !ShopScreen.sending);
		return MainCanvas.instance.shopScreen;
	}

	/** From the list, back returns to the game's hub. */
	static void leaves(Runnable back) {
		back.run();
		assertEquals(5, MainCanvas.state);
		assertEquals(2, MainCanvas.instance.game.state);
	}

	/** The answer is unpaid: the list comes back with it in the popup, which the frames count down. */
	static void failsUnpaid(ShopScreen shop) {
		assertTrue(ShopScreen.sending);
		Phone.waitFor(() -> !ShopScreen.sending);
		assertEquals(0, ShopScreen.screenState);
		assertEquals("購買失敗", shop.popupText);
		assertTrue(shop.popupTimer > 0 && shop.popupTimer <= shop.infoTime);
		Phone.waitFor(() -> shop.popupText == null);
	}

	@Test
	public void buyByKeys() {
		ShopScreen shop = openShop();
		Phone.press(Phone.FIRE);
		assertEquals(1, ShopScreen.screenState);
		Phone.press(Phone.CONFIRM);
		assertEquals(2, ShopScreen.screenState);
		Phone.press(Phone.FIRE);
		assertEquals("发送中....", shop.statusText);
		failsUnpaid(shop);
		Phone.press(Phone.FIRE, Phone.FIRE); // a new try shows the confirmation again
		assertEquals(2, ShopScreen.screenState);
		assertNull(shop.statusText);
		Phone.press(Phone.FIRE);
		failsUnpaid(shop);
		leaves(() -> Phone.press(Phone.BACK));
	}

	@Test
	public void buyByTaps() {
		ShopScreen shop = openShop();
		Phone.tap(5, 215);
		assertEquals(1, ShopScreen.screenState);
		Phone.tap(5, 215);
		assertEquals(2, ShopScreen.screenState);
		Phone.tap(5, 215);
		assertEquals(SENDING, shop.statusText);
		failsUnpaid(shop);
		leaves(() -> Phone.tap(170, 215));
	}

	@Test
	public void listWrapsAndConfirmationIsGated() {
		ShopScreen shop = openShop();
		Phone.press(Phone.UP);
		assertEquals(2, shop.selectedIndex);
		Phone.press(Phone.DOWN);
		assertEquals(0, shop.selectedIndex);
		// entry 1 is type 5: needs GameScreen.ready
		Phone.press(Phone.DOWN);
		GameScreen.ready = false;
		Phone.press(Phone.FIRE, Phone.FIRE);
		assertEquals(1, ShopScreen.screenState);
		GameScreen.ready = true;
		Phone.press(Phone.FIRE);
		assertEquals(2, ShopScreen.screenState);
		// entry 2 is type 3: needs goodsAvailable false
		Phone.press(Phone.BACK, Phone.BACK, Phone.DOWN);
		GameScreen.goodsAvailable = true;
		Phone.press(Phone.FIRE, Phone.FIRE);
		assertEquals(1, ShopScreen.screenState);
		GameScreen.goodsAvailable = false;
		Phone.press(Phone.FIRE);
		assertEquals(2, ShopScreen.screenState);
		// back is ignored while sending
		Phone.press(Phone.FIRE, Phone.BACK);
		assertEquals(2, ShopScreen.screenState);
		failsUnpaid(shop);
	}

	static Object midi(String field) throws Exception {
		java.lang.reflect.Field f = MidiPlayer.class.getDeclaredField(field);
		f.setAccessible(true);
		return f.get(Shared.player);
	}

	/** Entry 1 of the in-game menu: LEFT and RIGHT each switch the music off, then on again. */
	@Test
	public void musicToggles() throws Exception {
		GameScreen game = Phone.newGame();
		Phone.press(Phone.LEFT, Phone.FIRE, Phone.DOWN);
		GameScreen.musicOff = false;
		for (int key : new int[] {Phone.LEFT, Phone.RIGHT}) {
			MidiPlayer old = Shared.player;
			Phone.press(key);
			assertTrue(GameScreen.musicOff);
			assertTrue(Shared.player == null || midi("player") == null);
			Phone.press(key);
			assertFalse(GameScreen.musicOff);
			assertNotSame(old, Shared.player);
			assertNotNull(midi("player"));
			assertEquals(true, midi("playing"));
		}
		// released while playing, the next load plays again
		Shared.player.release();
		Shared.player.load(Shared.musicData);
		Shared.player.start();
		assertEquals(javax.microedition.media.Player.STARTED, ((javax.microedition.media.Player) midi("player")).getState());
		// no sound device here: the game goes on
		Phone.press(Phone.UP, Phone.FIRE);
		assertEquals(2, game.state);
	}
}

import static org.junit.Assert.*;

import java.util.Random;

import org.junit.Test;

/** New game, hub, subway, market, events and game over, with their rules. */
public class MarketTest {
	static final int STAR = 42;
	/**
	 * Market rolls: event 41 (debt +2000); itemIndex 9 leaves out 茶叶 and 服装; prices
	 * 大米 41%300<100 -> 141, 香烟 209, 白酒 |-1000%600| 400, 手机 5000%1500<800 -> 1300,
	 * 电脑 2000, 手表 700, 玩具 50, 图书 20.
	 */
	static final int[] M = {41, 209, -1000, 5000};

	/** A Random whose nextInt() gives these rolls in turn, the last one repeating. */
	static Random rolls(final int... v) {
		return new Random() {
			int i;

			@Override
			public int nextInt() {
				return v[Math.min(i++, v.length - 1)];
			}
		};
	}

	static GameScreen game() {
		GameScreen.active = false; // a failed test must not leave the prompt open for the next one
		return Phone.newGame();
	}

	static int num(GameScreen g, String field) {
		return ((Number) Phone.get(g, field)).intValue();
	}

	/** From the hub at stop 0, enters the market by key with these rolls; waits for the applied event. */
	static void enter(GameScreen g, int key, int... v) {
		Phone.set(g, "random", rolls(v));
		Phone.press(key);
		assertEquals(9, Phone.loaded(g).state);
		Phone.waitFor(() -> Phone.<Boolean>get(g, "endEventFlag"));
	}

	/**
	 * Opens the prompt (selling after UP), waits until it shows the affordable or held count,
	 * deletes that, types the amount and confirms.
	 */
	static void deal(GameScreen g, boolean sell, int shown, String amount) {
		Phone.press(Phone.FIRE);
		if (sell) {
			Phone.press(Phone.UP);
		}
		Phone.waitFor(() -> ("" + shown).equals(Phone.get(g, "countText")));
		Phone.press(Phone.LEFT);
		Phone.type(amount);
		Phone.press(Phone.FIRE);
	}

	static void buy(GameScreen g, String amount, int affordable) {
		deal(g, false, affordable, amount);
	}

	static GoodsItem held(GameScreen g, int i) {
		return Phone.<GoodsItem[]>get(g, "inventory")[i];
	}

	static void tapCell(GameScreen g, int col, int row) {
		Phone.tap(num(g, "gridX") + num(g, "cellWidth") * col + num(g, "cellWidth") / 2,
				25 + num(g, "cellHeight") * row + num(g, "cellHeight") / 2);
	}

	@Test
	public void newGameShowsTheHubWithTheOpeningValues() {
		GameScreen.balance = 1;
		GameScreen.energy = 70;
		GameScreen.dayProgress = 9;
		GameScreen.savings = 3;
		GameScreen.debt = 4;
		GameScreen g = game();
		assertEquals(2, g.state);
		assertEquals(100, GameScreen.energy);
		assertEquals(5000, GameScreen.balance);
		assertEquals(1, GameScreen.dayProgress);
		assertEquals(0, GameScreen.savings);
		assertEquals(5000, GameScreen.debt);
		assertEquals(100, g.capacity);
		assertEquals(0, num(g, "stationIndex"));
		assertNotNull(Phone.<Object[]>get(g, "stationImages")[0]); // the station's header
	}

	@Test
	public void hubSliderWrapsOverSixStopsAndEntersThem() {
		GameScreen g = game();
		int x0 = num(g, "clipX");
		Phone.press(Phone.RIGHT);
		int step = num(g, "clipX") - x0;
		assertTrue(step > 0);
		assertEquals(1, num(g, "sliderIndex"));
		Phone.press(Phone.LEFT, Phone.LEFT); // 0 wraps to 5
		assertEquals(5, num(g, "sliderIndex"));
		assertEquals(x0 + 5 * step, num(g, "clipX"));
		Phone.press(Phone.FIRE); // stop 5: in-game menu
		assertEquals(3, g.state);
		Phone.press(Phone.BACK, Phone.RIGHT); // 5 wraps to 0
		assertEquals(0, num(g, "sliderIndex"));
		assertEquals(x0, num(g, "clipX"));
		enter(g, STAR, M); // stop 0: market (through its event)
		Phone.press(Phone.FIRE, Phone.BACK);
		assertEquals(2, Phone.loaded(g).state);
		Phone.press(Phone.RIGHT, Phone.CONFIRM); // stop 1: subway
		assertEquals(4, Phone.loaded(g).state);
	}

	@Test
	public void subwayTravelsToThePickedStationAndStepsTheDay() {
		GameScreen g = game();
		GameScreen.savings = 1000;
		Phone.press(Phone.RIGHT, Phone.FIRE);
		assertEquals(4, Phone.loaded(g).state);
		Phone.press(Phone.LEFT); // 0 wraps to 7
		assertEquals(7, num(g, "stationIndex"));
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT); // 7 wraps to 0, then 2
		Phone.press(Phone.FIRE);
		assertEquals(2, Phone.loaded(g).state);
		assertEquals(2, num(g, "stationIndex"));
		assertNotNull(Phone.<Object[]>get(g, "stationImages")[2]);
		assertEquals(2, GameScreen.dayProgress);
		assertEquals(5500, GameScreen.debt);
		assertEquals(1010, GameScreen.savings);
		Phone.press(Phone.FIRE); // the slider stayed on the subway
		assertEquals(4, Phone.loaded(g).state);
		Phone.press(Phone.RIGHT);
		Phone.tap(170, 215); // right soft-key corner travels too
		assertEquals(2, Phone.loaded(g).state);
		assertEquals(3, num(g, "stationIndex"));
		assertEquals(3, GameScreen.dayProgress);
		assertEquals(6050, GameScreen.debt);
		assertEquals(1020, GameScreen.savings);
	}

	@Test
	public void softKeysTravelTooAndTheDayStopsAt40() {
		GameScreen g = game();
		GameScreen.savings = 300;
		GameScreen.debt = 70;
		Phone.press(Phone.RIGHT, Phone.FIRE);
		Phone.loaded(g);
		Phone.tap(5, 215);
		assertEquals(2, Phone.loaded(g).state);
		Phone.press(Phone.FIRE);
		Phone.loaded(g);
		Phone.press(Phone.CONFIRM);
		assertEquals(2, Phone.loaded(g).state);
		assertEquals(3, GameScreen.dayProgress);
		assertEquals(306, GameScreen.savings); // 300 + 3 + 3
		assertEquals(84, GameScreen.debt); // 70 + 7 + 7
		GameScreen.dayProgress = 40;
		Phone.press(Phone.FIRE);
		Phone.loaded(g);
		Phone.press(Phone.BACK);
		assertEquals(2, Phone.loaded(g).state);
		assertEquals(40, GameScreen.dayProgress);
		assertEquals(306, GameScreen.savings);
		assertEquals(84, GameScreen.debt);
	}

	@Test
	public void marketRollsPricesFromThePriceTableAndShowsEightGoods() {
		GameScreen g = game();
		enter(g, Phone.FIRE, M);
		String[] names = {"大米", "香烟", "白酒", "手机", "电脑", "手表", "玩具", "图书"};
		int[] prices = {141, 209, 400, 1300, 2000, 700, 50, 20};
		for (int i = 0; i < 8; i++) {
			assertEquals(names[i], g.displaySlots[i].name);
			assertEquals(names[i], prices[i], g.displaySlots[i].price);
		}
		assertNull(g.displaySlots[8]);
		assertEquals(8, num(g, "shownGoods"));
		assertEquals(7000, GameScreen.debt); // event 41
	}

	@Test
	public void marketBuysAndSellsThroughTheAmountPrompt() {
		GameScreen g = game();
		enter(g, Phone.FIRE, M);
		Phone.press(Phone.FIRE);
		assertEquals(5, g.state);
		Phone.press(Phone.RIGHT, Phone.LEFT); // back on slot 0, 大米 at 141
		buy(g, "10", 35); // 5000 / 141
		assertFalse(GameScreen.active);
		assertEquals(5000 - 1410, GameScreen.balance);
		assertEquals("大米", held(g, 0).name);
		assertEquals(10, held(g, 0).quantity);
		deal(g, true, 10, "4"); // sells 4 of the 10 held
		assertEquals(5000 - 1410 + 564, GameScreen.balance);
		assertEquals(6, held(g, 0).quantity);
		Phone.press(Phone.FIRE, Phone.DOWN, Phone.DOWN); // sell, then buy again
		Phone.waitFor(() -> "29".equals(Phone.get(g, "countText")));
		Phone.press(Phone.LEFT, 49, Phone.FIRE); // delete, 1
		assertEquals(7, held(g, 0).quantity);
		Phone.press(Phone.FIRE, Phone.BACK); // opens and closes the prompt
		assertFalse(GameScreen.active);
		assertEquals(5, g.state);
		assertEquals("", Phone.get(g, "countText"));
		Phone.press(Phone.BACK); // back to the hub
		assertEquals(2, Phone.loaded(g).state);
	}

	@Test
	public void buyIsRefusedBeyondMoneyOrFreeCapacityAndSellBeyondTheStack() {
		GameScreen g = game();
		enter(g, Phone.FIRE, M);
		Phone.press(Phone.FIRE);
		buy(g, "36", 35); // 大米 141: one more than the money covers
		assertTrue(GameScreen.active);
		assertEquals("36", Phone.get(g, "countText"));
		assertEquals(5000, GameScreen.balance);
		assertNull(held(g, 0));
		Phone.press(Phone.BACK, Phone.LEFT); // slot 0 wraps to the last: 图书 at 20
		assertEquals("图书", g.displaySlots[num(g, "selectedSlot")].name);
		buy(g, "101", 100); // money covers 250, capacity 100
		assertTrue(GameScreen.active);
		assertEquals(5000, GameScreen.balance);
		Phone.press(Phone.BACK);
		buy(g, "100", 100);
		assertEquals(3000, GameScreen.balance);
		assertEquals(100, held(g, 0).quantity);
		deal(g, true, 100, "101");
		assertEquals(3000, GameScreen.balance);
		assertEquals(100, held(g, 0).quantity);
		Phone.press(Phone.RIGHT); // wraps to 大米; no room left
		buy(g, "1", 0);
		assertTrue(GameScreen.active);
		assertEquals(3000, GameScreen.balance);
		assertNull(held(g, 1));
		// room again, but the eight slots the market searches all hold other goods
		Phone.press(Phone.BACK);
		g.capacity = 200;
		for (int i = 1; i < 8; i++) {
			Phone.<GoodsItem[]>get(g, "inventory")[i] = held(g, 0);
		}
		buy(g, "1", 21); // 3000 / 141
		assertFalse(GameScreen.active);
		assertEquals(3000, GameScreen.balance);
		assertEquals(100, num(g, "usedCapacity"));
		assertEquals(100, held(g, 0).quantity);
	}

	@Test
	public void sameNameStackMergesAtWeightedPriceAndSellsAtTheShownPrice() {
		GameScreen g = game();
		enter(g, Phone.FIRE, M);
		Phone.press(Phone.FIRE);
		buy(g, "10", 35); // 大米 at 141
		Phone.press(Phone.BACK);
		Phone.loaded(g);
		enter(g, Phone.FIRE, 91, 209, 5000); // event 41 again, 大米 at 191
		Phone.press(Phone.FIRE);
		assertEquals(191, g.displaySlots[0].price);
		buy(g, "5", 18); // 3590 / 191
		assertEquals(5000 - 1410 - 955, GameScreen.balance);
		assertEquals(15, held(g, 0).quantity);
		assertEquals((141 * 10 + 191 * 5) / 15, held(g, 0).price);
		assertNull(held(g, 1));
		deal(g, true, 15, "15");
		assertEquals(5000 - 1410 - 955 + 191 * 15, GameScreen.balance);
		assertNull(held(g, 0));
		// 图书 in slot 0, 大米 in slot 1; once slot 0 is sold out, a new 大米 stack takes it
		Phone.press(Phone.LEFT);
		buy(g, "1", 100);
		Phone.press(Phone.RIGHT);
		buy(g, "10", 28); // 5480 / 191
		Phone.press(Phone.LEFT);
		deal(g, true, 1, "1");
		Phone.press(Phone.RIGHT);
		buy(g, "5", 18); // 3590 / 191
		assertEquals(5, held(g, 0).quantity);
		assertEquals(10, held(g, 1).quantity);
		assertEquals(191, held(g, 1).price);
	}

	@Test
	public void keypadGridAndSoftKeyCornersDriveThePrompt() {
		GameScreen g = game();
		enter(g, Phone.FIRE, M);
		Phone.press(Phone.CONFIRM, Phone.LEFT); // event -> market; 图书 at 20
		Phone.tap(5, 215); // opens the prompt
		assertTrue(GameScreen.active);
		tapCell(g, 0, 3); // deletes the shown amount
		tapCell(g, 0, 0);
		tapCell(g, 1, 0);
		tapCell(g, 2, 0);
		assertEquals("123", Phone.get(g, "countText"));
		tapCell(g, 0, 3);
		tapCell(g, 0, 1);
		tapCell(g, 1, 1);
		tapCell(g, 2, 1); // a fifth digit is not taken
		assertEquals("1245", Phone.get(g, "countText"));
		Phone.tap(170, 215); // closes the prompt
		assertFalse(GameScreen.active);
		assertEquals("", Phone.get(g, "countText"));
		Phone.tap(5, 215);
		tapCell(g, 0, 3); // deletes the shown amount
		tapCell(g, 0, 2);
		tapCell(g, 1, 2);
		Phone.waitFor(() -> num(g, "affordable") == 100);
		Phone.tap(5, 215); // buys 78
		assertEquals(5000 - 78 * 20, GameScreen.balance);
		assertEquals(78, held(g, 0).quantity);
		Phone.tap(5, 215);
		tapCell(g, 0, 3);
		tapCell(g, 2, 2);
		tapCell(g, 1, 3);
		tapCell(g, 2, 1);
		assertEquals("906", Phone.get(g, "countText"));
		tapCell(g, 0, 3);
		// the zero stays, and no stale digit from an earlier entry comes back
		assertEquals("90", Phone.get(g, "countText"));
	}

	@Test
	public void moneyEventIsAppliedOnceAndFireReturnsToTheMarket() throws Exception {
		GameScreen g = game();
		enter(g, Phone.FIRE, 20, 209, 5000); // a tenth of the money is stolen
		Thread.sleep(400); // five more frames of state 9
		assertEquals(4500, GameScreen.balance);
		Phone.press(Phone.FIRE);
		assertEquals(5, g.state);
		assertEquals(4500, GameScreen.balance);
	}

	@Test
	public void eventsChangePricesGoodsAndDebt() {
		GameScreen g = game();
		enter(g, Phone.FIRE, 12, 209, 5000); // 服装 up, though left out: put back at slot 8
		assertEquals("服装", g.displaySlots[8].name);
		assertEquals(200 * 3, g.displaySlots[8].price);
		assertEquals(9, num(g, "shownGoods"));
		Phone.press(Phone.CONFIRM, Phone.BACK);
		Phone.loaded(g);
		enter(g, Phone.FIRE, 17, 209, 5000); // 图书 down
		assertEquals("图书", g.displaySlots[7].name);
		assertEquals(60 / 4, g.displaySlots[7].price);
		Phone.press(Phone.FIRE, Phone.BACK);
		Phone.loaded(g);
		enter(g, Phone.FIRE, 33, 209, 5000); // 3 手机 gained at the rolled 1300
		assertEquals("手机", held(g, 0).name);
		assertEquals(3, held(g, 0).quantity);
		assertEquals(1300, held(g, 0).price);
		assertEquals(5000, GameScreen.debt);
		Phone.press(Phone.FIRE, Phone.BACK);
		Phone.loaded(g);
		GameScreen.dayProgress = 40;
		enter(g, Phone.FIRE, 17, 209, 5000); // the last day's event applies too: 图书 down
		assertEquals(60 / 4, g.displaySlots[8].price);
	}

	@Test
	public void energyBelow60InTheMarketEndsTheGame() throws Exception {
		GameScreen g = game();
		GameScreen.energy = 63;
		enter(g, Phone.FIRE, 36, 209, 5000); // loses 3: exactly 60 keeps the market
		assertEquals(60, GameScreen.energy);
		Phone.press(Phone.FIRE);
		Thread.sleep(300);
		assertEquals(5, g.state);
		Phone.press(Phone.BACK);
		Phone.loaded(g);
		enter(g, Phone.FIRE, 37, 209, 5000); // loses 5: 55
		Phone.press(Phone.FIRE);
		Phone.waitFor(() -> g.state == 10);
	}
}

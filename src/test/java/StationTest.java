/*
 * Plays the hub's stations from a fresh game in each test: the hospital, warehouse and bank, by
 * keys and by taps, and the in-game menu. enter moves the hub slider and waits until loading is
 * over. Static GameScreen fields such as energy, balance, savings and debt are set directly to
 * give each purchase a known start, and results are read from them or, through Phone.get, from
 * game fields by name. tapDigits turns a digit string into taps on the keypad grid, whose position
 * and cell size it reads from the game.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.Test;

/** Hospital, warehouse, bank and the in-game menu. */
public class StationTest {
	static final int F = Phone.FIRE, L = Phone.CONFIRM, B = Phone.BACK, UP = Phone.UP, DOWN = Phone.DOWN;
	GameScreen g;

	@Before
	public void newGame() {
		GameScreen.sellArmed = GameScreen.depositMode = GameScreen.active = false; // statics outlive a game
		g = Phone.newGame();
	}

	/** Moves the hub slider right by stops and enters that station. */
	void enter(int stops, int state) {
		for (int i = 0; i < stops; i++) {
			Phone.press(Phone.RIGHT);
		}
		Phone.press(F);
		// Phone.loaded waits out the loading state before the state is compared.
		assertEquals(state, Phone.loaded(g).state);
	}

	/** Taps digits on the keypad grid: 1-9 in three rows, 0 in the middle of the fourth. */
	void tapDigits(String s) {
		// gridX is cast from Short and gridY from Byte; a field of another declared type would
		// fail the cast.
		int x = (Short) Phone.get(g, "gridX"), y = (Byte) Phone.get(g, "gridY");
		int w = (Short) Phone.get(g, "cellWidth"), h = (Short) Phone.get(g, "cellHeight");
		for (char c : s.toCharArray()) {
			// Digits 1 to 9 become cells 0 to 8, and 0 becomes cell 10, at column i % 3 and row i
			// / 3; '5' gives column 1, row 1, and '0' gives column 1, row 3, each tapped at its
			// cell's centre.
			int i = c == '0' ? 10 : c - '1';
			Phone.tap(x + i % 3 * w + w / 2, y + i / 3 * h + h / 2);
		}
	}

	static void tapL() {
		Phone.tap(5, 215);
	}

	static void tapR() {
		Phone.tap(170, 215);
	}

	/** Waits until the warehouse draws the item: each frame steps its animation. */
	static void drawn(GoodsItem item) {
		// The frame is read before waiting, so the wait ends only after the warehouse has drawn
		// the item again.
		int frame = item.getFrame();
		Phone.waitFor(() -> item.getFrame() != frame);
	}

	static <T> T field(GameScreen g, String name) {
		return Phone.get(g, name);
	}

	@Test
	public void hospitalSellsTypedEnergyAndFillsUp() {
		enter(2, 6);
		GameScreen.energy = 50;
		GameScreen.balance = 200000;
		Phone.press(F);
		Phone.type("20");
		// Energy 50 + 20 = 70, and balance 200000 - 60000 = 140000.
		Phone.press(F); // 20 points for 60000
		assertEquals(70, GameScreen.energy);
		assertEquals(140000, GameScreen.balance);
		tapL();
		tapDigits("10");
		// Ten points at 3000 each: 140000 - 30000 = 110000.
		tapL(); // the same by taps
		assertEquals(80, GameScreen.energy);
		assertEquals(110000, GameScreen.balance);
		Phone.press(DOWN);
		tapL();
		// From 80, the 20 missing points cost 60000, which leaves 50000.
		tapL(); // fill up: the 20 points left
		assertEquals(100, GameScreen.energy);
		assertEquals(50000, GameScreen.balance);
		tapR();
		assertEquals(2, Phone.loaded(g).state);
	}

	@Test
	public void hospitalRefusesTooMuchOrTooExpensiveAndKeepsTheChoiceArmed() {
		enter(2, 6);
		GameScreen.energy = 90;
		GameScreen.balance = 1000000;
		Phone.press(F);
		Phone.type("123");
		assertEquals("12", field(g, "countText")); // two digits at most
		// Two LEFT presses delete both digits before 11 is typed.
		Phone.press(Phone.LEFT, Phone.LEFT);
		Phone.type("11");
		Phone.press(F); // 11 > 100 - 90
		assertEquals(90, GameScreen.energy);
		assertTrue(GameScreen.sellArmed);
		// The refused amount stays typed so that it can be corrected.
		assertEquals("11", field(g, "countText"));
		GameScreen.balance = 2999;
		Phone.press(Phone.LEFT, F); // 1 point costs 3000
		assertEquals(90, GameScreen.energy);
		assertTrue(GameScreen.sellArmed);
		Phone.press(B, DOWN, F, F); // fill up: 30000 needed
		assertTrue(field(g, "moneyShort"));
		assertTrue(field(g, "buyArmed"));
		assertEquals(90, GameScreen.energy);
		assertEquals(2999, GameScreen.balance);
		Phone.press(UP); // the armed choice is locked
		assertTrue(field(g, "confirmed"));
		// BACK clears both flags but stays in the hospital, state 6.
		Phone.press(B);
		assertFalse(field(g, "moneyShort"));
		assertFalse(field(g, "buyArmed"));
		assertEquals(6, g.state);
	}

	@Test
	public void warehousePagesHeldGoodsAndBuysCapacity() {
		// Reflection returns the game's own array, so filling slots here changes what the
		// warehouse shows.
		GoodsItem[] held = Phone.get(g, "inventory");
		Image two = Image.createImage(16, 8);
		GoodsItem a = new GoodsItem(two, 8, 8, "a", 100, (short) 3), b = new GoodsItem(two, 8, 8, "b", 200, (short) 5);
		held[1] = a; // slots 0 and 2 were sold out
		held[3] = b;
		enter(3, 7);
		drawn(a);
		Phone.press(Phone.RIGHT);
		// Only filled slots count: index 1 is b, and one more RIGHT wraps back to a.
		assertEquals(1, (byte) (Byte) field(g, "goodsIndex"));
		drawn(b);
		Phone.press(Phone.RIGHT);
		assertEquals(0, (byte) (Byte) field(g, "goodsIndex"));
		Phone.press(Phone.LEFT);
		assertEquals(1, (byte) (Byte) field(g, "goodsIndex"));
		Phone.press(L); // asks
		assertTrue(field(g, "confirmPending"));
		// Capacity stays unchanged until the question is answered with a second CONFIRM.
		assertEquals(100, g.capacity);
		GameScreen.balance = 150000;
		Phone.press(L);
		assertEquals(110, g.capacity);
		// One purchase adds 10 capacity for 100000: 150000 - 100000 = 50000.
		assertEquals(50000, GameScreen.balance);
		Phone.press(B, B);
		assertEquals(2, Phone.loaded(g).state);
	}

	@Test
	public void warehouseByTapsSaysWhenTheMoneyIsShort() {
		enter(3, 7);
		tapL();
		assertTrue(field(g, "confirmPending"));
		GameScreen.balance = 100000;
		tapL(); // exactly enough
		assertEquals(110, g.capacity);
		assertEquals(0, GameScreen.balance);
		// A second purchase with 0 left is refused, and capacity stays 110.
		tapL();
		assertEquals(110, g.capacity);
		assertTrue(((String) field(g, "dialogText")).contains("\u8db3")); // "not enough money"
		// The first right tap only closes the question; the second leaves for the hub.
		tapR();
		assertFalse(field(g, "confirmPending"));
		assertEquals(7, g.state);
		tapR();
		assertEquals(2, Phone.loaded(g).state);
	}

	@Test
	public void bankDepositsWithdrawsAndRepays() {
		enter(4, 8);
		// From row 0, DOWN visits 1 and 2 and then wraps to 0; UP then wraps back to 2.
		int[] rows = {1, 2, 0};
		for (int row : rows) {
			Phone.press(DOWN);
			assertEquals(row, (byte) (Byte) field(g, "listIndex"));
		}
		Phone.press(UP);
		assertEquals(2, (byte) (Byte) field(g, "listIndex"));
		// Row 0 deposits: a new game's balance is 5000, so depositing 1000 leaves 4000.
		Phone.press(DOWN, F);
		assertTrue(GameScreen.depositMode);
		Phone.type("1000");
		Phone.press(F);
		assertFalse(GameScreen.depositMode);
		assertEquals(1000, GameScreen.savings);
		assertEquals(4000, GameScreen.balance);
		Phone.press(DOWN);
		tapL();
		tapDigits("400");
		tapL(); // withdraw by taps
		assertEquals(600, GameScreen.savings);
		// 1000 - 400 = 600 stays saved, and 4000 + 400 is in hand.
		assertEquals(4400, GameScreen.balance);
		Phone.press(DOWN, F);
		Phone.type("3000");
		Phone.press(F);
		// Repaying 3000 from row 2: debt 5000 becomes 2000, and balance 4400 becomes 1400.
		assertEquals(2000, GameScreen.debt);
		assertEquals(1400, GameScreen.balance);
		Phone.press(B);
		assertEquals(2, Phone.loaded(g).state);
	}

	@Test
	public void bankKeepsTheEntryWhenTheAmountIsNotCovered() {
		enter(4, 8);
		Phone.press(F);
		Phone.type("123456789");
		assertEquals("12345678", field(g, "countText")); // eight digits at most
		// BACK ends the entry, and FIRE starts a new one on the same row.
		Phone.press(B, F);
		Phone.type("5001");
		Phone.press(F); // more than the money
		assertTrue(GameScreen.depositMode);
		assertEquals("5001", field(g, "countText"));
		assertEquals(0, GameScreen.savings);
		// The withdraw row, with savings still 0.
		Phone.press(B, DOWN, F);
		Phone.type("1");
		Phone.press(F); // more than the savings
		assertTrue(GameScreen.depositMode);
		assertEquals(5000, GameScreen.balance);
		// Balance is raised above 5001 so that only the debt can refuse the repayment.
		GameScreen.balance = 9000;
		Phone.press(B, DOWN, F);
		Phone.type("5001");
		Phone.press(F); // more than the debt
		assertTrue(GameScreen.depositMode);
		assertEquals(5000, GameScreen.debt);
		// With balance 100, repaying 200 is within the debt but more than the money.
		GameScreen.balance = 100;
		Phone.press(B, F);
		Phone.type("200");
		Phone.press(F); // more than the money
		assertTrue(GameScreen.depositMode);
		assertEquals(5000, GameScreen.debt);
		assertEquals(100, GameScreen.balance);
	}

	/** Deleting drops the last digit only, zeros kept, and no digit of an earlier entry returns. */
	@Test
	public void bankDeleteDropsOnlyTheLastDigit() {
		enter(4, 8);
		Phone.press(F);
		Phone.type("1050");
		// LEFT removes one digit: 1050 becomes 105, and the inner zero is kept.
		Phone.press(Phone.LEFT);
		assertEquals("105", field(g, "countText"));
		Phone.press(B, F); // a new entry
		Phone.type("7");
		Phone.press(Phone.LEFT);
		// The new entry starts empty, so after 7 is deleted nothing of 1050 comes back.
		assertEquals("", field(g, "countText"));
	}

	@Test
	public void inGameMenuReachesItsEntriesAndSaves() throws Exception {
		Phone.press(Phone.LEFT, F); // stop 5, wrapped to from stop 0
		assertEquals(3, g.state);
		// UP from entry 0 wraps to index 5, so the menu has six entries.
		Phone.press(UP);
		assertEquals(5, (byte) (Byte) field(g, "menuCursor"));
		// Three DOWN presses from 5 reach entry 2, help, which is a separate screen; BACK returns
		// to the game's hub.
		Phone.press(DOWN, DOWN, DOWN, F);
		assertEquals(7, MainCanvas.state); // help
		Phone.press(B);
		assertEquals(5, MainCanvas.state);
		assertEquals(2, g.state);
		// Each FIRE reopens the menu at entry 0; entry 3 shows the staff text inside the game,
		// state 12.
		Phone.press(F, DOWN, DOWN, DOWN, F);
		assertEquals(12, g.state); // staff text
		Phone.press(B);
		assertEquals(2, g.state);
		Phone.press(F, UP, UP, F);
		assertEquals(9, MainCanvas.state); // shop
		Phone.press(B);
		assertEquals(5, MainCanvas.state);
		assertEquals(2, g.state);
		GameScreen.bestGold = 4321;
		// Entry 5 saves and returns to the main menu; the saved record starts with bestGold as an
		// int, the layout that MenuTest loads.
		Phone.press(F, UP, F); // save and return
		assertEquals(3, MainCanvas.state);
		RecordStore rs = RecordStore.openRecordStore("cityLife", false);
		// Only the first record the enumeration yields is read.
		byte[] record = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
		rs.closeRecordStore();
		assertEquals(4321, new DataInputStream(new ByteArrayInputStream(record)).readInt());
	}

	@Test
	public void inGameMenuScreensReturnByTap() {
		Phone.press(Phone.LEFT, F, DOWN, DOWN, F);
		assertEquals(7, MainCanvas.state);
		tapR(); // help's return corner
		assertEquals(5, MainCanvas.state);
		assertEquals(2, g.state);
		// UP three times from entry 0 reaches entry 3, the staff text.
		Phone.press(F, UP, UP, UP, F);
		assertEquals(12, g.state);
		tapR();
		assertEquals(2, g.state);
	}
}

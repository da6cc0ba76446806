/*
 * Drives a game to its last day and checks how it ends: which end state the final money leads to,
 * how the ranking and the best money change, and what is saved on return to the menu. Each case
 * starts from market() and closes with end().
 */
import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import javax.microedition.rms.*;
import org.junit.*;

public class EndTest {
	/**
	 * Key code of the pound key, used in place of back to leave the market.
	 */
	static final int POUND = 35;

	@BeforeClass
	public static void startGame() {
		Phone.start();
	}

	/** A new game's market on day 40 (after its price event), holding the given money (debt 5000). */
	static GameScreen market(int money) {
		GameScreen game = Phone.newGame();
		GameScreen.dayProgress = 40;
		GameScreen.balance = money;
		MarketTest.enter(game, Phone.FIRE, 10, 209, -1000, 5000); // event 10: a price
		Phone.press(Phone.FIRE);
		assertEquals(5, game.state);
		return game;
	}

	/**
	 * Presses or taps with key, waits through Phone.loaded and returns the game's state after it.
	 */
	static int end(GameScreen game, Runnable key) {
		key.run();
		return Phone.loaded(game).state;
	}

	/**
	 * The two ways out of the market: the back key, and a tap on the right soft-key corner.
	 */
	static final Runnable BACK = () -> Phone.press(Phone.BACK), TAP_BACK = () -> Phone.tap(170, 215);

	static List<Integer> ranking() throws Exception {
		List<Integer> scores = new ArrayList<>();
		RecordEnumeration e = RecordStoreUtil.getEnumeration();
		while (e.hasNextElement()) scores.add(Integer.valueOf(RecordStoreUtil.readRecord(e.nextRecordId())));
		return scores;
	}

	/** Closes the ranking as a restart does, and deletes it. */
	static void clearRanking() throws Exception {
		// Opens the store if it is not open yet, so the field read below is not null.
		RecordStoreUtil.getEnumeration();
		Field f = RecordStoreUtil.class.getDeclaredField("store");
		f.setAccessible(true);
		((RecordStore) f.get(null)).closeRecordStore();
		// With the field cleared, the next call opens a new, empty store.
		f.set(null, null);
		RecordStore.deleteRecordStore("highMark");
	}

	static DataInputStream saved() throws Exception {
		// Throws unless a game has already been saved under cityLife, since create is false.
		RecordStore rs = RecordStore.openRecordStore("cityLife", false);
		byte[] b = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
		rs.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(b));
	}

	@Test
	public void lastDayMarketEndsOnlyOnceEverythingIsSold() throws Exception {
		clearRanking();
		GameScreen game = market(20000);
		MarketTest.buy(game, "1", 100); // 1 大米 of the 100 that fit
		Phone.press(Phone.RIGHT, Phone.FIRE); // 香烟: the most it can, filled in
		Phone.waitFor(() -> Phone.<String>get(game, "countText").matches("[1-9].*"));
		Phone.press(Phone.FIRE, Phone.LEFT);
		MarketTest.deal(game, true, 1, "1"); // sells the 大米: slot 0 is empty, 香烟 still held
		Phone.press(Phone.BACK);
		assertEquals(5, game.state);
		String message = Phone.get(game, "message");
		Phone.press(Phone.RIGHT, Phone.FIRE, Phone.UP); // sell: all held, filled in
		Phone.waitFor(() -> Phone.<String>get(game, "countText").matches("[1-9].*"));
		Phone.press(Phone.FIRE);
		assertEquals(20000, GameScreen.balance);
		// The final money is the balance less the 5000 debt: 20000 - 5000 = 15000, which the end
		// keeps and ranks.
		int money = GameScreen.balance - 5000;
		assertEquals(11, end(game, BACK));
		assertEquals(money, GameScreen.balance);
		assertEquals(Arrays.asList(money), ranking());
		assertEquals("請出售全部貨物,回家結婚啦", message);
	}

	@Test
	public void victoryOpensTheRankingOrSavesToTheMenu() throws Exception {
		clearRanking();
		RecordStoreUtil.add(3000, "x");
		RecordStoreUtil.add(1000, "y");
		assertEquals(11, end(market(7000), BACK));
		Phone.press(Phone.CONFIRM);
		assertEquals(6, MainCanvas.state);
		assertEquals(Arrays.asList(3000, 2000, 1000), ranking());
		// Confirming on the end screen also brings back the new-game values.
		assertEquals(Arrays.asList(5000, 0, 5000, 1, 100), Arrays.asList(GameScreen.balance, GameScreen.savings,
				GameScreen.debt, (int) GameScreen.dayProgress, (int) GameScreen.energy));
		GameScreen game = market(11000);
		GameScreen.level = 5;
		assertEquals(11, end(game, TAP_BACK));
		Phone.tap(170, 215);
		assertEquals(3, MainCanvas.state);
		DataInputStream in = saved();
		in.readInt();
		// The first short saved is the level set above.
		assertEquals(5, in.readShort());
	}

	@Test
	public void gameOverSavesToTheMenuAndANewGameStartsAtDayOne() throws Exception {
		GameScreen game = market(20000);
		GameScreen.stage = 9;
		GameScreen.energy = 50;
		// Energy under 60 ends the game by itself, with no key.
		Phone.waitFor(() -> game.state == 10);
		Phone.press(Phone.BACK);
		assertEquals(3, MainCanvas.state);
		DataInputStream in = saved();
		in.readInt();
		in.readShort();
		// The second short saved is the stage, set to 9 above.
		assertEquals(9, in.readShort());
		Phone.newGame();
		assertEquals(1, GameScreen.dayProgress);
	}

	@Test
	public void endRulesFollowTheRankingSizeAndTheBestMoney() throws Exception {
		clearRanking();
		// Against the 5000 debt, 4999 leaves -1 and gives state 10; 5000 leaves 0, which still
		// gives 11 while the ranking is empty.
		assertEquals(10, end(market(4999), TAP_BACK));
		assertEquals(11, end(market(5000), () -> Phone.press(POUND)));
		for (int i = 2; i <= 10; i++) RecordStoreUtil.add(i * 1000, "x");
		GameScreen.bestGold = 8000;
		// With the ranking full, 13000 - 5000 = 8000 only equals bestGold and gives 10; one more
		// gives 11 and becomes the new best.
		assertEquals(10, end(market(13000), BACK));
		assertEquals(11, end(market(13001), TAP_BACK));
		assertEquals(8001, GameScreen.bestGold);
		// 8001 is ranked and the lowest entry, 0, drops out to keep ten.
		assertEquals(Arrays.asList(10000, 9000, 8001, 8000), ranking().subList(0, 4));
		assertEquals(10, ranking().size());
	}
}

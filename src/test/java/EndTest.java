import static org.junit.Assert.*;

import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import javax.microedition.rms.*;
import org.junit.*;

public class EndTest {
	static final int POUND = 35;

	@BeforeClass
	public static void startGame() {
		Phone.start();
	}

	/** A new game's market on day 40 (after its price event), holding the given money (debt 5000). */
	static GameScreen market(int money) {
		GameScreen game = Phone.newGame();
		Phone.set(game, "random", new Random(0)); // event 10: a price
		GameScreen.dayProgress = 40;
		GameScreen.balance = money;
		Phone.press(Phone.FIRE);
		assertEquals(9, Phone.loaded(game).state);
		Phone.waitFor(() -> Phone.get(game, "endEventFlag"));
		Phone.press(Phone.FIRE);
		assertEquals(5, game.state);
		return game;
	}

	static int end(GameScreen game, Runnable key) {
		key.run();
		return Phone.loaded(game).state;
	}

	static final Runnable BACK = () -> Phone.press(Phone.BACK), TAP_BACK = () -> Phone.tap(170, 215);

	static List<Integer> ranking() throws Exception {
		List<Integer> scores = new ArrayList<>();
		RecordEnumeration e = RecordStoreUtil.getEnumeration();
		while (e.hasNextElement()) scores.add(Integer.valueOf(RecordStoreUtil.readRecord(e.nextRecordId())));
		return scores;
	}

	/** Closes the ranking as a restart does; with clear, deletes it. */
	static void restart(boolean clear) throws Exception {
		RecordStoreUtil.getEnumeration();
		Field f = RecordStoreUtil.class.getDeclaredField("store");
		f.setAccessible(true);
		((RecordStore) f.get(null)).closeRecordStore();
		f.set(null, null);
		if (clear) RecordStore.deleteRecordStore("highMark");
	}

	static DataInputStream saved() throws Exception {
		RecordStore rs = RecordStore.openRecordStore("cityLife", false);
		byte[] b = rs.getRecord(rs.enumerateRecords(null, null, false).nextRecordId());
		rs.closeRecordStore();
		return new DataInputStream(new ByteArrayInputStream(b));
	}

	@Test
	public void lastDayMarketEndsOnlyOnceEverythingIsSold() throws Exception {
		restart(true);
		GameScreen game = market(20000);
		Phone.press(Phone.FIRE); // buy: the most it can, filled in
		Phone.waitFor(() -> Phone.<String>get(game, "countText").matches("[1-9].*"));
		Phone.press(Phone.FIRE, Phone.BACK);
		assertEquals(5, game.state);
		String message = Phone.get(game, "message");
		Phone.press(Phone.FIRE, Phone.UP); // sell: all held, filled in
		Phone.waitFor(() -> Phone.<String>get(game, "countText").matches("[1-9].*"));
		Phone.press(Phone.FIRE);
		assertEquals(20000, GameScreen.balance);
		int money = GameScreen.balance - 5000;
		assertEquals(11, end(game, BACK));
		assertEquals(money, GameScreen.balance);
		assertEquals(Arrays.asList(money), ranking());
		assertEquals("請出售全部貨物,回家結婚啦", message);
	}

	@Test
	public void victoryOpensTheRankingOrSavesToTheMenu() throws Exception {
		restart(true);
		RecordStoreUtil.add(3000, "x");
		RecordStoreUtil.add(1000, "y");
		assertEquals(11, end(market(7000), BACK));
		Phone.press(Phone.CONFIRM);
		assertEquals(6, MainCanvas.state);
		assertEquals(Arrays.asList(3000, 2000, 1000), ranking());
		assertEquals(Arrays.asList(5000, 0, 5000, 1, 100), Arrays.asList(GameScreen.balance, GameScreen.bagCount,
				GameScreen.chestCount, (int) GameScreen.dayProgress, (int) GameScreen.energy));
		GameScreen game = market(11000);
		GameScreen.bestGold = 0;
		GameScreen.level = 5;
		assertEquals(11, end(game, TAP_BACK));
		Phone.tap(170, 215);
		assertEquals(3, MainCanvas.state);
		DataInputStream in = saved();
		int best = in.readInt();
		assertEquals(5, in.readShort());
		assertEquals(6000, best);
	}

	@Test
	public void gameOverSavesToTheMenuAndANewGameStartsAtDayOne() throws Exception {
		GameScreen game = market(20000);
		GameScreen.stage = 9;
		GameScreen.energy = 50;
		Phone.waitFor(() -> game.state == 10);
		Phone.press(Phone.BACK);
		assertEquals(3, MainCanvas.state);
		DataInputStream in = saved();
		in.readInt();
		in.readShort();
		assertEquals(9, in.readShort());
		Phone.newGame();
		assertEquals(1, GameScreen.dayProgress);
	}

	@Test
	public void saveHoldsBestMoneyLevelAndStageAndTheMenuLoadsThem() throws Exception {
		restart(true);
		GameScreen game = market(4999);
		GameScreen.bestGold = 123456;
		GameScreen.level = 7;
		GameScreen.stage = 3;
		assertEquals(10, end(game, TAP_BACK));
		Phone.tap(170, 215);
		assertEquals(3, MainCanvas.state);
		DataInputStream in = saved();
		assertEquals(Arrays.asList(123456, 7, 3), Arrays.asList(in.readInt(), (int) in.readShort(), (int) in.readShort()));
		GameScreen.bestGold = GameScreen.level = GameScreen.stage = 0;
		new MenuScreen2();
		assertEquals(Arrays.asList(7, 3), Arrays.asList((int) GameScreen.level, (int) GameScreen.stage));
		assertEquals(123456, GameScreen.bestGold);
	}

	@Test
	public void rankingKeepsTheBestTenAndSurvivesARestart() throws Exception {
		restart(true);
		for (int s : new int[] {5, 12, 1, 9, 3, 11, 7, 2, 10, 4, 8, 6}) RecordStoreUtil.add(s, "x");
		List<Integer> best = Arrays.asList(12, 11, 10, 9, 8, 7, 6, 5, 4, 3);
		assertEquals(best, ranking());
		restart(false);
		assertEquals(best, ranking());
	}

	@Test
	public void endRulesFollowTheRankingSizeAndTheBestMoney() throws Exception {
		restart(true);
		assertEquals(10, end(market(4999), TAP_BACK));
		assertEquals(11, end(market(5000), () -> Phone.press(POUND)));
		for (int i = 2; i <= 10; i++) RecordStoreUtil.add(i * 1000, "x");
		GameScreen.bestGold = 8000;
		assertEquals(10, end(market(13000), BACK));
		assertEquals(11, end(market(13001), TAP_BACK));
		assertEquals(8001, GameScreen.bestGold);
		assertEquals(Arrays.asList(10000, 9000, 8001, 8000), ranking().subList(0, 4));
		assertEquals(10, ranking().size());
	}
}

/*
 * Drives the headless game through its main menu and the about, help and ranking screens, checking
 * the MainCanvas.state each key or tap leads to and the text the screens draw. The game is started
 * once for the class, and before each test the menu is shown again with a fresh MenuScreen2, so no
 * cursor position carries over between tests. g hands out a drawing surface that records each
 * front string and its y into the shared drawn and ys lists, which label and the scroll checks
 * then read, while field reads scroll counters by name.
 */
import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.io.*;
import java.lang.reflect.Field;
import java.util.*;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import org.junit.*;
import org.microemu.device.j2se.*;

public class MenuTest {
	/**
	 * MIDP key codes of the star and pound keys, the same values as Canvas.KEY_STAR and KEY_POUND.
	 */
	static final int STAR = 42, POUND = 35;
	/**
	 * Each call to g clears both lists, so they hold only what the last paint drew, in drawing
	 * order; ys runs parallel to drawn.
	 */
	static final List<String> drawn = new ArrayList<>();
	static final List<Integer> ys = new ArrayList<>();
	/**
	 * Captured once, before any test has pressed a key.
	 */
	static int startState;

	@BeforeClass
	public static void startGame() {
		Phone.start();
		startState = MainCanvas.state;
	}

	@Before
	public void menu() {
		Main.self.showMenu();
		// A new menu object starts its cursor at the first entry, which every label and key check
		// counts from.
		MainCanvas.instance.menu = new MenuScreen2();
	}

	/** Notes the texts a screen draws in front (not their outline copies) and their y. */
	static Graphics g() {
		drawn.clear();
		ys.clear();
		// A 176 by 220 off-screen image, large enough for the taps at (5, 215) and (170, 215); the
		// clip keeps drawing inside it.
		J2SEMutableImage im = new J2SEMutableImage(176, 220);
		Graphics2D awt = (Graphics2D) im.getImage().getGraphics();
		awt.setClip(0, 0, 176, 220);
		return new J2SEDisplayGraphics(awt, im) {
			public void drawString(String s, int x, int y, int a) {
				// Strings drawn in either of these two colours are skipped, so each visible text
				// lands in drawn once.
				if (getColor() != 0x30376A && getColor() != 0xFFB720) {
					drawn.add(s);
					ys.add(y);
				}
			}
		};
	}

	/**
	 * Paints the current menu and returns the first string it drew; if nothing was drawn, get(0)
	 * throws.
	 */
	static String label() {
		MainCanvas.instance.menu.paint(g());
		return drawn.get(0);
	}

	/**
	 * Looks only at fields declared on the object's own class, not inherited ones, and accepts any
	 * boxed Number, such as a byte or short counter.
	 */
	static int field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return ((Number) f.get(o)).intValue();
	}

	/**
	 * For each way the screen is reopened first, then left: an Integer is pressed as a key and any
	 * other value taps the bottom-right corner; every way must bring the state back to 3.
	 */
	static void returns(Runnable open, Object... ways) {
		for (Object way : ways) {
			open.run();
			if (way instanceof Integer) Phone.press((Integer) way);
			else Phone.tap(170, 215);
			assertEquals(3, MainCanvas.state);
		}
	}

	@Test
	public void startShowsTheMainMenu() {
		assertEquals(3, startState);
		assertEquals("开始游戏", label());
	}

	@Test
	public void menuKeysWrapAndActOnTheShownLabel() {
		// LEFT from the first entry wraps to the last one, and RIGHT wraps back.
		Phone.press(Phone.LEFT);
		assertEquals("退出游戏", label());
		Phone.press(Phone.RIGHT);
		assertEquals("开始游戏", label());
		// Two RIGHT steps reach the ranking entry, and CONFIRM opens it just as FIRE does.
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.CONFIRM);
		assertEquals(6, MainCanvas.state);
		menu();
		// Three RIGHT steps land on help, the entry two LEFT steps also reach by wrapping, so the
		// list has five entries; the star key opens it.
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, 53, STAR); // 5 does nothing
		assertEquals(7, MainCanvas.state);
	}

	@Test
	public void aboutShowsTheWrappedTextAndReturns() {
		Phone.press(Phone.RIGHT, Phone.FIRE);
		assertEquals(4, MainCanvas.state);
		// Draws the about screen straight onto a recording surface: the title comes first, then
		// the body lines.
		MainCanvas.instance.about.draw(g());
		assertEquals("关于我们", drawn.remove(0));
		// The joined lines must equal the text without line breaks, so wrapping only splits the
		// text and drops no character.
		assertEquals(TextPack.mainText.replaceAll("[\r\n]", ""), String.join("", drawn));
		assertTrue(drawn.size() > 3);
		for (String line : drawn) assertTrue(line, Layout.font.stringWidth(line) <= 151);
		// Neither a tap at the bottom left nor UP leaves the screen.
		Phone.tap(5, 215);
		Phone.press(Phone.UP);
		assertEquals(4, MainCanvas.state);
		returns(Main.self::showAbout, "tap", Phone.FIRE, Phone.BACK, POUND);
	}

	@Test
	public void helpScrollsWhileThereIsMoreAndReturns() throws Exception {
		Phone.press(Phone.LEFT, Phone.LEFT, Phone.FIRE);
		assertEquals(7, MainCanvas.state);
		HelpScreen help = MainCanvas.instance.helpScreen;
		// maxScroll must be positive, or the scroll checks below would prove nothing.
		int max = field(help, "maxScroll");
		assertTrue(max > 0);
		// UP at the top keeps the offset at 0.
		Phone.press(Phone.UP);
		assertEquals(0, field(help, "scrollOffset"));
		// Twenty DOWN presses go past the end, so bottom holds the offset where scrolling stopped.
		for (int i = 0; i < 20; i++) Phone.press(Phone.DOWN);
		int bottom = field(help, "scrollOffset");
		for (int i = 0; i < 20; i++) Phone.press(Phone.UP);
		assertEquals(0, field(help, "scrollOffset"));
		returns(Main.self::showHelp, Phone.FIRE, Phone.BACK, POUND);
		// Each step moves by lineHeight, so the end is -lineHeight times maxScroll; for example,
		// maxScroll 4 with lineHeight 20 stops at -80.
		assertEquals(-Layout.lineHeight * max, bottom);
	}

	@Test
	public void rankingShowsEntriesBestFirstAndScrollsOnlyWhenTheyDoNotFit() throws Exception {
		// Scores are added out of order so that the drawn order shows the sort.
		RecordStoreUtil.add(300, "甲");
		RecordStoreUtil.add(900, "乙");
		RecordStoreUtil.add(500, "丙");
		Phone.press(Phone.RIGHT, Phone.RIGHT, Phone.FIRE);
		assertEquals(6, MainCanvas.state);
		HighMarkScreen rank = MainCanvas.instance.highMark;
		rank.paint(g());
		// Copied, because the next call to g clears drawn.
		List<String> shown = new ArrayList<>(drawn);
		int top = ys.get(0);
		// With three entries everything fits, so DOWN leaves the first row where it was.
		Phone.press(Phone.DOWN);
		rank.paint(g());
		assertEquals(top, (int) ys.get(0));
		RecordStore rs = RecordStore.openRecordStore("highMark", true);
		// Nine more raw 6-byte records grow the list past what fits; the screen is reopened so
		// that it reads them.
		for (int i = 0; i < 9; i++) rs.addRecord(new byte[] {0, 0, 0, (byte) i, 0, 0}, 0, 6);
		Main.self.showHighMark();
		rank = MainCanvas.instance.highMark;
		rank.paint(g());
		Phone.press(Phone.UP);
		for (int i = 0; i < 5; i++) Phone.press(Phone.DOWN);
		rank.paint(g());
		// Five DOWN presses move the first row up by only two charWidth steps, so the scroll stops
		// after two rows.
		assertEquals(top - 2 * Layout.charWidth, (int) ys.get(0));
		for (int i = 0; i < 5; i++) Phone.press(Phone.UP);
		rank.paint(g());
		assertEquals(top, (int) ys.get(0));
		returns(Main.self::showHighMark, "tap", Phone.FIRE, Phone.BACK, POUND);
		// All scores are drawn before the names, both best first: 900, 500, 300.
		assertEquals(Arrays.asList("900", "500", "300", "乙", "丙", "甲"), shown);
	}

	@Test
	public void menuLoadsTheSavedGame() throws Exception {
		// Opened first so that the delete finds a store, then recreated empty.
		RecordStore.openRecordStore("cityLife", true).closeRecordStore();
		RecordStore.deleteRecordStore("cityLife");
		RecordStore.openRecordStore("cityLife", true).closeRecordStore();
		// Reset, so the check shows the constructor ran the load even with no record to read.
		SaveManager.loaded = false;
		new MenuScreen2(); // an empty save store opens, with nothing to read
		assertTrue(SaveManager.loaded);
		// The record is an int and two shorts, 4 + 2 + 2 = 8 bytes, read back as best gold, level
		// and stage.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(1234);
		out.writeShort(7);
		out.writeShort(3);
		RecordStore rs = RecordStore.openRecordStore("cityLife", true);
		rs.addRecord(bytes.toByteArray(), 0, 8);
		rs.closeRecordStore();
		// Zeroed, so the asserted values can only come from the record.
		GameScreen.bestGold = GameScreen.level = GameScreen.stage = 0;
		new MenuScreen2();
		assertEquals(1234, GameScreen.bestGold);
		assertEquals(7, GameScreen.level);
		assertEquals(3, GameScreen.stage);
	}
}

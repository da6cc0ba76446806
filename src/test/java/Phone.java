import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.microemu.app.Headless;

/**
 * Starts the game once per test JVM on MicroEmulator's headless device and drives it as a player
 * would: key presses and taps go to the game's canvas, which hands them to the current screen.
 */
final class Phone {
	static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	static final int CONFIRM = KeyMap.CONFIRM, BACK = KeyMap.BACK;

	interface Condition {
		boolean holds();
	}

	static MainCanvas start() {
		if (Main.self == null) {
			Headless.main(new String[] {"--appclassloader", "system", "Main"});
		}
		waitFor(new Condition() {
			public boolean holds() {
				return MainCanvas.instance != null && MainCanvas.instance.menu != null;
			}
		});
		return MainCanvas.instance;
	}

	static void press(int... keys) {
		for (int i = 0; i < keys.length; i++) {
			MainCanvas.instance.keyPressed(keys[i]);
		}
	}

	/** Presses the digit keys of the number's text. */
	static void type(String number) {
		for (int i = 0; i < number.length(); i++) {
			press(Canvas.KEY_NUM0 + number.charAt(i) - '0');
		}
	}

	static void tap(int x, int y) {
		MainCanvas.instance.pointerPressed(x, y);
	}

	static void waitFor(Condition condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until the game has left the loading bar (state 1). */
	static GameScreen loaded(final GameScreen game) {
		waitFor(new Condition() {
			public boolean holds() {
				return game.state != 1;
			}
		});
		return game;
	}

	/** From the main menu, starts a new game and waits for the hub. */
	static GameScreen newGame() {
		start();
		Main.self.showMenu();
		MainCanvas.instance.menu = new MenuScreen2();
		press(FIRE);
		waitFor(new Condition() {
			public boolean holds() {
				return MainCanvas.state == 5 && MainCanvas.instance.game != null;
			}
		});
		return loaded(MainCanvas.instance.game);
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object owner, String name) {
		try {
			Field field = GameScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void set(Object owner, String name, Object value) {
		try {
			Field field = GameScreen.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(owner, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

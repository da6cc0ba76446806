import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game's one canvas. Its loop paints the current screen into the buffer and shows it, and it
 * hands each key and tap to the current screen. A frame and a key or tap never overlap: both hold
 * the canvas's lock.
 */
public final class MainCanvas extends BufferedCanvas implements Runnable {
	static MainCanvas instance;
	/** The current screen: 3 menu, 4 about, 5 game, 6 ranking, 7 help, 9 shop. */
	static int state;
	GameScreen game;
	/** A new game, shown from the next frame on in place of the current screen. */
	GameScreen pendingGame;
	MenuScreen2 menu;
	AboutScreen about;
	HighMarkScreen highMark;
	HelpScreen helpScreen;
	ShopScreen shopScreen;
	/** A picture over the game; the screens that return to the game drop it. */
	Image overlay;
	boolean running = true;

	MainCanvas() {
		instance = this;
	}

	public void run() {
		Graphics g = buffer.getGraphics();
		while (running) {
			synchronized (this) {
				if (pendingGame != null) {
					game = pendingGame;
					pendingGame = null;
					state = 5;
				}
				paintScreen(g);
			}
			repaint();
			serviceRepaints();
			try {
				Thread.sleep(80);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	void paintScreen(Graphics g) {
		switch (state) {
		case 3:
			menu.paint(g);
			break;
		case 4:
			about.draw(g);
			break;
		case 5:
			game.paint(g);
			break;
		case 6:
			highMark.paint(g);
			break;
		case 7:
			helpScreen.paint(g);
			break;
		case 9:
			shopScreen.draw(g);
			break;
		}
	}

	protected synchronized void keyPressed(int keyCode) {
		switch (state) {
		case 3:
			menu.handleKey(keyCode);
			break;
		case 4:
			// The about screen has no keys of its own: FIRE, back and pound return to the menu.
			int action = KeyMap.getAction(keyCode);
			if (action == Canvas.FIRE || action == KeyMap.BACK || action == Canvas.KEY_POUND) {
				state = 3;
			}
			break;
		case 5:
			game.handleKey(keyCode);
			break;
		case 6:
			highMark.handleKey(keyCode);
			break;
		case 7:
			helpScreen.handleKey(keyCode);
			break;
		case 9:
			shopScreen.handleKey(keyCode);
			break;
		}
	}

	protected synchronized void pointerPressed(int x, int y) {
		switch (state) {
		case 4:
			about.handlePointer(x, y);
			break;
		case 5:
			game.handleTap(x, y);
			break;
		case 6:
			highMark.handlePointer(x, y);
			break;
		case 7:
			helpScreen.handlePointer(x, y);
			break;
		case 9:
			shopScreen.handlePointer(x, y);
			break;
		}
	}
}

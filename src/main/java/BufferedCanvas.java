/*
 * Full-screen canvas drawn from an offscreen image: callers draw into buffer, and paint copies it
 * to the display. setClip stores a rectangle and forces an immediate repaint that clips just that
 * paint. getWidth and getHeight report the snapped sizes the constructor picks.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BufferedCanvas extends Canvas {
	public Image buffer;

	private int clipX;
	private int clipY;
	private int clipWidth;
	private int clipHeight;
	private boolean clipDirty;

	int screenWidth;
	int screenHeight;

	protected BufferedCanvas() {
		setFullScreenMode(true);
		screenWidth = super.getWidth();
		screenHeight = super.getHeight();
		// Widths up to 128 snap to 128 and widths 129 to 176 snap to 176, with the height raised
		// to a minimum. For example, 120x140 becomes 128x149. Width 240 keeps its width and gets a
		// height of at least 320.
		if (screenWidth <= 128) {
			screenWidth = 128;

			if (screenHeight < 149) {
				screenHeight = 149;
			} else if (screenHeight < 160) {
				screenHeight = 160;
			}
		} else if (screenWidth > 128 && screenWidth <= 176) {
			screenWidth = 176;

			if (screenHeight < 208) {
				screenHeight = 208;
			}
		} else if (screenWidth > 176 && screenWidth == 240) {
			if (screenHeight < 320) {
				screenHeight = 320;
			}
		}
		
		buffer = Image.createImage(screenWidth, screenHeight);
	}

	public int getWidth() {
		return screenWidth;
	}

	public int getHeight() {
		return screenHeight;
	}

	public void paint(Graphics g) {
		// The flag is cleared, so only the next paint is clipped and later ones copy the whole
		// buffer.
		if (clipDirty) {
			g.clipRect(clipX, clipY, clipWidth, clipHeight);
			clipDirty = false;
		}
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public final void setClip(int x, int y, int width, int height) {
		clipDirty = true;
		clipX = x;
		clipY = y;
		clipWidth = width;
		clipHeight = height;
		repaint();
		serviceRepaints();
	}

	public void setFullScreenMode(boolean fullscreen) {
		super.setFullScreenMode(fullscreen);
	}
}

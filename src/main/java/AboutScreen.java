/*
 * Builds and paints a fixed about page. The constructor loads a text pack, wraps its main text to
 * fit the screen, and loads a return icon whose name comes from /txt/about.txt. draw paints the
 * title, the wrapped lines and the icon. handlePointer sets MainCanvas.state to 3 when a touch
 * lands near that icon. Both methods put the icon in the bottom-left corner when Main.isMOTO is
 * set, and bottom-right otherwise.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutScreen {
	private String[] aboutLines;
	private String aboutText;
	private Image returnIcon;
	private String returnLabel;
	
	public AboutScreen() {
		TextPack.loadResource("/bin/m.ps");
		
		// The wrap width is the screen width less 25 pixels, so a 176-pixel screen wraps at 151.
		aboutLines = Layout.wrapText(TextPack.mainText, "\r\n", MainCanvas.instance.screenWidth - 6 * 4 - 1);
		
		aboutText = Layout.readText("/txt/about.txt");
		returnLabel = Layout.getValue(aboutText,"menuReturn");
		returnIcon = Layout.loadImage(returnLabel);
	}

	public final void draw(Graphics g) {
		g.setColor(0x000000);
		g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
		g.setColor(0xffffff);
		
		g.setFont(Layout.font);
		
		int yPos;
		
		// The four-character title is centred using four times Layout.charWidth; the body lines
		// then start 20 pixels down, 17 pixels apart.
		g.drawString("关于我们", (MainCanvas.instance.screenWidth - 4 * Layout.charWidth) / 2, 0, Graphics.TOP | Graphics.LEFT);
		yPos = 16 + 4;
		
		for (int i = 0; i < aboutLines.length && aboutLines != null; i++) {
			g.drawString(aboutLines[i], 0, yPos, Graphics.TOP | Graphics.LEFT);
			yPos += 17;
		}
		
		if (Main.isMOTO) {
			g.drawImage(returnIcon, 1, MainCanvas.instance.screenHeight - returnIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawImage(returnIcon, MainCanvas.instance.screenWidth - returnIcon.getWidth(),
					MainCanvas.instance.screenHeight - returnIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void handlePointer(int x, int y) {

		if (Main.isMOTO) {
			// The hit area is twice the icon's size, so a 20x20 icon answers to touches in a 40x40
			// corner region.
			if (x > 0 && x < (returnIcon.getWidth() << 1) && y > MainCanvas.instance.screenHeight - (returnIcon.getHeight() << 1)) {
				MainCanvas.state = 3;
			}
		} else {
			if (x > MainCanvas.instance.screenWidth - (returnIcon.getWidth() << 1) && y > MainCanvas.instance.screenHeight - (returnIcon.getHeight() << 1)) {
				MainCanvas.state = 3;
			}
		}
	}
}

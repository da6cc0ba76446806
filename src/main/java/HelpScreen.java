/*
 * Shows a scrollable, word-wrapped help text with a title, a return icon and up/down arrow icons.
 * The constructor reads /txt/help.txt once. It takes the icon paths, the title and the text
 * between the "help:" and "end" markers, wraps that text to the screen width and counts how many
 * lines fall beyond the visible area. paint draws using the shared scrollOffset, which handleKey
 * moves one lineHeight at a time. Back, fire, pound, star or a tap near the return icon leave the
 * screen: with a game running they clear the overlay and set MainCanvas.state to 5 and the game's
 * state to 2, otherwise they drop the text and set MainCanvas.state to 3.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpScreen
{
    private String helpText;
    private String helpName;
    private String helpSource;
    private String[] lines;
    /**
     * Number of wrapped lines that do not fit on screen at once, which is how many rows the text
     * can be scrolled up.
     */
    private byte maxScroll;
    /**
     * Vertical pixel shift applied to every text line; it starts at 0 (top) and handleKey keeps it
     * to multiples of Layout.lineHeight from 0 down to -lineHeight*maxScroll.
     */
    private short scrollOffset;
    private String returnIconPath;
    private String upIconPath;
    private String downIconPath;
    private Image returnIcon;
    private Image upIcon;
    private Image downIcon;

    public HelpScreen()
    {
        helpText = Layout.readText("/txt/help.txt");
        returnIconPath = Layout.getValue(helpText, "menuReturn");
        upIconPath = Layout.getValue(helpText, "upTriangle");
        downIconPath = Layout.getValue(helpText, "downTriangle");
        helpName = Layout.getValue(helpText, "helpName");
        helpSource = Layout.getSection(helpText, "help:", "end");
        // Breaks the help section at CRLF and at the screen width, giving the lines that paint
        // draws.
        lines = Layout.wrapText(helpSource, "\r\n", MainCanvas.instance.screenWidth);
        // Visible rows are the screen height minus two line heights (the title row and the bottom
        // icon row), divided by lineHeight; e.g. height 208 and lineHeight 16 give (208-32)/16 =
        // 11 rows, so 30 wrapped lines give maxScroll 19.
        maxScroll = (byte) (lines.length - (MainCanvas.instance.screenHeight - (Layout.lineHeight << 1))
                / Layout.lineHeight);
        // The raw section is not needed once it has been wrapped; only lines is kept.
        helpSource = null;
        returnIcon = Layout.loadImage(returnIconPath);
        upIcon = Layout.loadImage(upIconPath);
        downIcon = Layout.loadImage(downIconPath);
    }

    public final void paint(Graphics g)
    {
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
        g.setColor(0xFFFFFFFF);
        if (Main.isMOTO)
        {
            // The return icon sits bottom-left when Main.isMOTO is set and bottom-right otherwise;
            // handlePointer tests the matching corner.
            g.drawImage(this.returnIcon, 1, MainCanvas.instance.screenHeight - this.returnIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            g.drawImage(this.returnIcon, MainCanvas.instance.screenWidth - this.returnIcon.getWidth(), MainCanvas.instance.screenHeight - this.returnIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }

        g.setFont(Layout.font);
        // 绘制上滚箭头图片
        if (this.scrollOffset < 0)
        {
            // The up arrow appears only while the text is scrolled away from the top, stacked 2
            // pixels above the down arrow's slot.
            g.drawImage(this.upIcon, (MainCanvas.instance.screenWidth - this.upIcon.getWidth()) / 2, MainCanvas.instance.screenHeight - this.upIcon.getHeight() - this.downIcon.getHeight() - 2,
                    Graphics.TOP | Graphics.LEFT);
        }
        // 绘制下滚箭头图片
        if (this.scrollOffset > -(Layout.lineHeight * this.maxScroll))
        {
            // The down arrow shows while more lines remain below, i.e. until scrollOffset reaches
            // -lineHeight*maxScroll.
            g.drawImage(this.downIcon, (MainCanvas.instance.screenWidth - this.upIcon.getWidth()) / 2, MainCanvas.instance.screenHeight - this.downIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }

        // The title is centred by estimating its width as character count times Layout.charWidth,
        // not by measuring it with the font.
        g.drawString(this.helpName, (MainCanvas.instance.screenWidth - this.helpName.length() * Layout.charWidth) / 2, 0, Graphics.TOP | Graphics.LEFT);

        // Clips text to start below the title row, with a height of (lines.length - maxScroll)
        // rows, so scrolled lines do not draw over the title.
        g.setClip(0, Layout.lineHeight, MainCanvas.instance.screenWidth, (this.lines.length - this.maxScroll) * Layout.lineHeight);

        for (int i = 0; this.lines != null && i < this.lines.length; i++)
        {
            g.drawString(this.lines[i], 0, Layout.lineHeight * (i + 1) + this.scrollOffset, Graphics.TOP | Graphics.LEFT);
        }

        // Restores the full-screen clip for whatever draws next.
        g.setClip(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
    }

    /**
     * Drops the help text references on the path that leaves without a running game.
     */
    private void releaseText()
    {
        this.helpText = null;
        helpSource = null;
    }

    protected final void handleKey(int keycode)
    {
        int gameAction;

        gameAction = KeyMap.getAction(keycode);

        // 向上滚动
        if (gameAction == Canvas.UP)
        {
            // Stops at 0, so the first line never moves below the title row.
            if (this.scrollOffset < 0)
            {
                this.scrollOffset += Layout.lineHeight;
            }
        }
        // 向下滚动
        else if (gameAction == Canvas.DOWN)
        {
            if (this.scrollOffset > -(Layout.lineHeight * this.maxScroll))
            {
                this.scrollOffset -= Layout.lineHeight;
            }
        }
        // 返回上级画面
        else if (gameAction == Canvas.FIRE || gameAction == KeyMap.BACK)
        {
            // Opened during a running game: clear any overlay and hand control back to the game,
            // keeping this screen's text loaded.
            if (MainCanvas.instance.game != null)
            {
                if (MainCanvas.instance.overlay != null)
                {
                    MainCanvas.instance.overlay = null;
                }
                MainCanvas.state = 5;
                MainCanvas.instance.game.state = 2;
            }
            else
            {
                this.releaseText();
                MainCanvas.state = 3;
            }
        }
        else if (gameAction == Canvas.KEY_POUND)
        {
            // Pound leaves the screen in the same way as back and fire.
            if (MainCanvas.instance.game != null)
            {
                if (MainCanvas.instance.overlay != null)
                {
                    MainCanvas.instance.overlay = null;
                }
                MainCanvas.state = 5;
                MainCanvas.instance.game.state = 2;
            }
            else
            {
                this.releaseText();
                MainCanvas.state = 3;
            }
        }
        else if (gameAction == Canvas.KEY_STAR)
        {
            if (MainCanvas.instance.game != null)
            {
                if (MainCanvas.instance.overlay != null)
                {
                    MainCanvas.instance.overlay = null;
                }
                MainCanvas.state = 5;
                MainCanvas.instance.game.state = 2;
            }
            else
            {
                this.releaseText();
                MainCanvas.state = 3;
            }
        }
    }

    public final void handlePointer(int x, int y)
    {
        if (Main.isMOTO)
        {
            // The tap area is twice the return icon's width and height, measured from the
            // bottom-left corner, so it is larger than the icon itself.
            if (x > 0 && x < this.returnIcon.getWidth() << 1 && y > MainCanvas.instance.screenHeight - (this.returnIcon.getHeight() << 1) // 左下角
            )
            {
                if (MainCanvas.instance.game != null)
                {
                    if (MainCanvas.instance.overlay != null)
                    {
                        MainCanvas.instance.overlay = null;
                    }
                    MainCanvas.state = 5;
                    MainCanvas.instance.game.state = 2;
                }
                else
                {
                    this.releaseText();
                    MainCanvas.state = 3;
                }
            }
        }
        else
        {
            // The same doubled hit box, anchored at the bottom-right corner.
            if (x > MainCanvas.instance.screenWidth - (this.returnIcon.getWidth() << 1) && y > MainCanvas.instance.screenHeight - (this.returnIcon.getHeight() << 1) // 右下角
            )
            {
                if (MainCanvas.instance.game != null)
                {
                    if (MainCanvas.instance.overlay != null)
                    {
                        MainCanvas.instance.overlay = null;
                    }
                    MainCanvas.state = 5;
                    MainCanvas.instance.game.state = 2;
                }
                else
                {
                    this.releaseText();
                    MainCanvas.state = 3;
                }
            }
        }
    }
}

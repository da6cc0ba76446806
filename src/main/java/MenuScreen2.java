/*
 * Runs the main menu: one item label at a time near the bottom of the screen, flanked by two
 * triangle images that swing in and out on a timer. The constructor builds the item list,
 * inserting the configured link entry before the exit item only when AppConfig.linkName is
 * non-empty. It loads saved progress if a record store named "cityLife" exists and prepares the
 * background the same way the score screen does. paint advances the timer, drops any game still
 * held by MainCanvas and draws the frame; handleKey cycles selectedIndex with left and right and
 * acts on the selected label's text.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordStore;

/**
 * 主菜单画面
 */
public final class MenuScreen2
{
    /** 显示时的动画时间 */
    private short animTimer = 0;
    /** 动画播放速度，值越大播放速度越快 */
    private byte animStep = 50;
    /** 动画循环周期 */
    private static final short ANIM_RECT_SIZE = 500;
    /** 画面背景图片 */
    private Image backgroundImage;
    /** 地面背景瓷砖图片 */
    private Image[][] tiles;
    /** 整个画面的资源文件 */
    private String menuText;
    /** 画面背景图片路径 */
    private String menuImagePath;
    /** 三角形图片数组（表示菜单可选状态） */
    private Image[] triangleImages;
    /** 三角形图片名数组 */
    private String[] triangleNames;
    /** 菜单当前选择项的索引值 */
    private byte selectedIndex;
    /** 菜单项数组 */
    private String[] menuItems;

    /** 画面下方LOGO图片名 */
    private String legamePath;
    /** 画面下方LOGO图片 */
    private Image legameImage;

    public MenuScreen2()
    {
        // The items are collected in a Vector because the link entry is optional, so the final
        // count is known only afterwards.
        Vector v = new Vector();
        v.addElement("开始游戏");
        v.addElement("关于我们");
        v.addElement("财富排行");
        v.addElement("游戏帮助");
        // A null or empty linkName leaves five items; otherwise the link sits fifth and exit
        // sixth.
        if (AppConfig.linkName != null && !AppConfig.linkName.equals(""))
        {
            v.addElement(AppConfig.linkName);
        }
        v.addElement("退出游戏");

        menuItems = new String[v.size()];
        for (int i = 0; i < menuItems.length; i++)
        {
            menuItems[i] = v.elementAt(i).toString();
        }
        // 判断是否有游戏记录， 如果有就读取
        String[] allDataName = RecordStore.listRecordStores();
        // listRecordStores returns null when the MIDlet has no stores, hence the null check in the
        // loop condition.
        for (int i = 0; allDataName != null && i < allDataName.length; i++)
        {
            if (allDataName[i].equals("cityLife"))
            {
                // Loads saved progress into SaveManager; the following println lines only print
                // its fields and GameScreen's to the console.
                SaveManager.load();
                System.out.println("GameData.loadFromRms=" + SaveManager.loaded);
                System.out.println("GameData.dateForeverBlank=" + SaveManager.stage);
                System.out.println("GameData.dateForeverBlank=" + SaveManager.level);
                System.out.println("Game.foreverBlank=" + GameScreen.stage);
                System.out.println("Game.foreverMoney=" + GameScreen.level);
            }
        }
        // 取得游戏背景的相关资源和信息
        menuText = Layout.readText("/txt/menu.txt");
        menuImagePath = Layout.getValue(menuText, "menuImage");
        // 取得三角形图片的路径
        triangleNames = Layout.getValues(menuText, "triangle");
        // The logo strip is loaded only for heights strictly between 208 and 320.
        if (MainCanvas.instance.screenHeight > 208 && MainCanvas.instance.screenHeight < 320)
        {
            // 取得游戏图片LEGAME图片路径
            this.legamePath = Layout.getValue(menuText, "legame");
            // 加载LEGAME图片
            this.legameImage = Layout.loadImage(legamePath);
        }
        // 加载游戏的背景图片
        this.backgroundImage = Layout.loadImage(menuImagePath);

        // 176*208游戏背景图片切成小图片
        if (this.backgroundImage.getWidth() == 176 && this.backgroundImage.getHeight() == 208)
        {
            // 创建切小图的数组
            this.tiles = new Image[this.backgroundImage.getHeight() / 16][this.backgroundImage.getWidth() / 16];
            // 176x208 becomes 13 rows of 11 tiles of 16 pixels, and 128x160 below becomes 10 rows
            // of 8.
            for (byte row = 0; row < this.tiles.length; row++)
            {
                for (byte col = 0; col < this.tiles[row].length; col++)
                {
                    this.tiles[row][col] = Image.createImage(this.backgroundImage, col * 16, row * 16, 16, 16, 0);
                }
            }
        }
        // 240*320的游戏背景图片不切小图片
        else if (this.backgroundImage.getWidth() == 240 && this.backgroundImage.getHeight() == 320)
        {}
        // 128*160(宽*高)游戏背景图片切成小图片
        else if (this.backgroundImage.getWidth() == 128 && this.backgroundImage.getHeight() == 160)
        {
            // 创建切碎图片的数组
            this.tiles = new Image[this.backgroundImage.getHeight() / 16][this.backgroundImage.getWidth() / 16];
            for (byte row = 0; row < this.tiles.length; row++)
            {
                for (byte col = 0; col < this.tiles[row].length; col++)
                {
                    this.tiles[row][col] = Image.createImage(this.backgroundImage, col * 16, row * 16, 16, 16, 0);
                }
            }
        }
        // 宽208的游戏背景图片不切小图片
        else if (this.backgroundImage.getWidth() == 208)
        {}
        // 除N6230I外，只保留240*320的整幅背景图片
        if (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))
        {
            // Except on one phone model, only a 240x320 full image is kept; the tiled sizes are
            // drawn from tiles alone.
            if (this.backgroundImage.getWidth() != 240 || this.backgroundImage.getHeight() != 320)
            {
                this.backgroundImage = null;
            }
        }
        // Exactly two triangles are loaded from the first two "triangle" values, so menu.txt must
        // list at least two; index 0 is drawn left of the label and index 1 right.
        this.triangleImages = new Image[2];
        for (int i = 0; i < triangleImages.length; i++)
        {
            this.triangleImages[i] = Layout.loadImage(triangleNames[i]);
        }
    }

    /**
     * 菜单画面显示
     *
     * @param g
     *            绘图对象
     */
    public final void paint(Graphics g)
    {
        // The timer climbs by animStep to 550 and then wraps to 0, giving a 12-frame cycle: values
        // 0..200 (five frames) use the wide pose and 250..550 (seven frames) the narrow one.
        if (this.animTimer <= MenuScreen2.ANIM_RECT_SIZE)
        {
            this.animTimer += this.animStep;
        }
        else
        {
            this.animTimer = 0;
        }
        // 回到菜单时释放游戏对象
        if (MainCanvas.instance.game != null)
        {
            // Reaching paint means the menu is showing, so any GameScreen still held by MainCanvas
            // is released.
            MainCanvas.instance.game = null;
        }
        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
        g.setFont(Layout.font);
        // 绘制游戏背景图片
        if (this.tiles != null)
        {
            for (int row = 0; row < this.tiles.length; row++)
            {
                for (int col = 0; col < this.tiles[row].length; col++)
                {
                    g.drawImage(this.tiles[row][col], col * 16, row * 16, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
        // 绘制整幅背景图片
        if (this.backgroundImage != null)
        {
            g.drawImage(this.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        // 绘制游戏LOGO图片
        if (this.legameImage != null)
        {
            g.drawImage(this.legameImage, 0, MainCanvas.instance.screenHeight - this.legameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // 绘制菜单项
        Layout.drawBorderedString(g, this.menuItems[this.selectedIndex], MainCanvas.instance.screenWidth / 2, MainCanvas.instance.screenHeight - Layout.lineHeight - 10, 0xCFEFC8, 0x30376A, Graphics.TOP | Graphics.HCENTER);
        // 三角形箭头左右摆动
        if (this.animTimer < MenuScreen2.ANIM_RECT_SIZE / 2)
        {
            // The arrows assume a centred six-character label; in the first half of the cycle each
            // sits one extra triangle width further out, e.g. width 176, charWidth 12, triangle 8:
            // left x 52-16 = 36, right x 52+8+72 = 132.
            g.drawImage(this.triangleImages[0], (MainCanvas.instance.screenWidth - Layout.charWidth * 6) / 2 - (this.triangleImages[0].getWidth() << 1), MainCanvas.instance.screenHeight - Layout.lineHeight - 10,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.triangleImages[1], (MainCanvas.instance.screenWidth - Layout.charWidth * 6) / 2 + this.triangleImages[0].getWidth() + Layout.charWidth * 6,
                    MainCanvas.instance.screenHeight - Layout.lineHeight - 10, Graphics.TOP | Graphics.LEFT);
        }
        else if (this.animTimer >= MenuScreen2.ANIM_RECT_SIZE / 2)
        {
            // In the second half the arrows sit right against the label area: left at 44 and right
            // at 124 in the same example.
            g.drawImage(this.triangleImages[0], (MainCanvas.instance.screenWidth - Layout.charWidth * 6) / 2 - this.triangleImages[0].getWidth(), MainCanvas.instance.screenHeight - Layout.lineHeight - 10,
                    Graphics.TOP | Graphics.LEFT);
            g.drawImage(this.triangleImages[1], (MainCanvas.instance.screenWidth - Layout.charWidth * 6) / 2 + Layout.charWidth * 6, MainCanvas.instance.screenHeight - Layout.lineHeight - 10, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * 按键处理
     *
     * @param keycode
     *            按键码
     */
    protected final void handleKey(int keycode)
    {
        int gameAction;

        gameAction = KeyMap.getAction(keycode);

        // 确认键：按当前菜单项文字执行
        if (gameAction == Canvas.FIRE || gameAction == KeyMap.CONFIRM || gameAction == Canvas.KEY_STAR)
        {
            // Confirm and star go by label text, so they work whether or not the link entry is
            // present.
            if (menuItems[selectedIndex].equals("开始游戏"))
            {
                // Starting a game only creates a GameScreen and stores it in
                // MainCanvas.pendingGame; this method sets no state itself.
                MainCanvas.instance.pendingGame = new GameScreen();
            }
            else if (menuItems[selectedIndex].equals("关于我们"))
            {
                Main.self.showAbout();
            }
            else if (menuItems[selectedIndex].equals("财富排行"))
            {
                Main.self.showHighMark();
            }
            else if (menuItems[selectedIndex].equals("游戏帮助"))
            {
                Main.self.showHelp();
            }
            else if (menuItems[selectedIndex].equals("退出游戏"))
            {
                try
                {
                    // Exit calls destroyApp(true) directly; a MIDletStateChangeException is only
                    // logged.
                    Main.self.destroyApp(true);
                }
                catch (MIDletStateChangeException e)
                {
                    e.printStackTrace();
                }
            }
            else if (menuItems[selectedIndex].equals(AppConfig.linkName))
            {
                // The link entry stops Main's thread, asks the platform to open AppConfig.linkUrl
                // and then destroys the app; a failed request is logged and the app still closes.
                Main.self.stopThread();
                try
                {
                    Main.self.platformRequest(AppConfig.linkUrl);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    Main.self.destroyApp(true);
                }
                catch (MIDletStateChangeException e)
                {
                    e.printStackTrace();
                }
            }
        }
        else if (gameAction == Canvas.LEFT)
        {
            // 选择上一项
            if (this.selectedIndex <= 0)
            {
                // Left wraps from the first item to the last; the list holds at most six items,
                // well within byte range.
                this.selectedIndex = (byte) (menuItems.length - 1);
            }
            else
            {
                this.selectedIndex--;
            }
        }
        else if (gameAction == Canvas.RIGHT)
        {
            // Right wraps from the last item back to the first.
            if (this.selectedIndex >= menuItems.length - 1)
            {
                this.selectedIndex = 0;
            }
            else
            {
                this.selectedIndex++;
            }
        }
        else if (gameAction == Canvas.KEY_POUND)
        {}
    }
}

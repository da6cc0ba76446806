/*
 * Shows the saved score table over a background, with scroll arrows, a return icon and a column of
 * white dots that shifts down each frame. The constructor reads /txt/highMark.txt for the image
 * paths and the "名字" position, which gives the table's x and top y. It cuts 176x208 and 128x160
 * backgrounds into 16-pixel tiles and keeps a whole image only when it is 240x320 or on one phone
 * model. paint redraws everything, then draws scores and names from the record store into a clip
 * window visibleRows rows tall. handleKey moves scrollY by one charWidth; back, fire, pound or a
 * tap on the return corner make sure a MenuScreen2 exists, set MainCanvas.state to 3 and, except
 * on one phone model, drop the images.
 */
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * 财富排行画面
 */
public final class HighMarkScreen
{
    /** 每行白点的横坐标，-1表示不绘制 */
    private int[] dotX;
    /** 画面背景图片路径 */
    private String highMarkImagePath;
    /** 生成随机背景图案的对象 */
    private Random random;
    /** 画面资源描述文本 */
    private String highMarkText;
    /** 姓名描述的位置 */
    private short[] nameOffsets;
    /** 记录的数目 */
    private byte recordCount;
    /** 可显示的记录数目 */
    private byte visibleRows;
    /** 绘制时的滚动距离 */
    private short scrollY;
    /** 画面背景图片 */
    private Image background;
    /** 返回键图片路径 */
    private String returnIconPath;
    /** 上滚箭头图片路径 */
    private String upIconPath;
    /** 下滚箭头图片路径 */
    private String downIconPath;
    /** 返回键的图片 */
    private Image returnIcon;
    /** 上滚箭头图片 */
    private Image upIcon;
    /** 下滚箭头图片 */
    private Image downIcon;
    /** 地面背景瓷砖图片 */
    private Image[][] tiles;

    /** 画面下方LOGO图片名 */
    private String legamePath;
    /** 画面下方LOGO图片 */
    private Image legameImage;

    public HighMarkScreen()
    {
        // 初始化背景白点
        this.initDots();
        // 获得背景的相关资源和信息
        this.highMarkText = Layout.readText("/txt/highMark.txt");
        // 获得“名字”的位置
        this.nameOffsets = Layout.getShorts(this.highMarkText, "名字");
        // 从位置文件中获得背景图片的路径
        this.highMarkImagePath = Layout.getValue(this.highMarkText, "highmark");
        this.returnIconPath = Layout.getValue(this.highMarkText, "menuReturn");
        this.upIconPath = Layout.getValue(this.highMarkText, "upTriangle");
        this.downIconPath = Layout.getValue(this.highMarkText, "downTriangle");
        // The logo strip is loaded only for screen heights strictly between 208 and 320; otherwise
        // legameImage stays null and paint skips it.
        if (MainCanvas.instance.screenHeight > 208 && MainCanvas.instance.screenHeight < 320)
        {
            // 取得游戏图片LEGAME图片路径
            this.legamePath = Layout.getValue(this.highMarkText, "legame");
            // 加载LEGAME图片
            this.legameImage = Layout.loadImage(this.legamePath);
        }
        // 加载背景图片
        this.background = Layout.loadImage(this.highMarkImagePath);

        // 176*208游戏背景图片切成小图片
        if (this.background.getWidth() == 176 && this.background.getHeight() == 208)
        {
            // 创建切小图的数组
            this.tiles = new Image[this.background.getHeight() / 16][this.background.getWidth() / 16];
            // A 176x208 image becomes 13 rows of 11 tiles (208/16 and 176/16), each cut at
            // 16-pixel steps with no transform.
            for (byte row = 0; row < this.tiles.length; row++)
            {
                for (byte col = 0; col < this.tiles[row].length; col++)
                {
                    this.tiles[row][col] = Image.createImage(this.background, col * 16, row * 16, 16, 16, 0);
                }
            }
        }
        // 240*320的游戏背景图片不切小图片
        else if (this.background.getWidth() == 240 && this.background.getHeight() == 320)
        {}
        // 128*160(宽*高)游戏背景图片切成小图片
        else if (this.background.getWidth() == 128 && this.background.getHeight() == 160)
        {
            // 创建切碎图片的数组
            this.tiles = new Image[this.background.getHeight() / 16][this.background.getWidth() / 16];
            // A 128x160 image gives 10 rows of 8 tiles.
            for (byte row = 0; row < this.tiles.length; row++)
            {
                for (byte col = 0; col < this.tiles[row].length; col++)
                {
                    this.tiles[row][col] = Image.createImage(this.background, col * 16, row * 16, 16, 16, 0);
                }
            }
        }
        // 宽208的游戏背景图片不切小图片
        else if (this.background.getWidth() == 208)
        {}
        // 除N6230I外，只保留240*320的整幅背景图片
        if (Main.phonemodel == null || !Main.phonemodel.equals("N6230I"))
        {
            // On all but one model, the full image is dropped unless it is 240x320, so the smaller
            // sizes are drawn only through tiles; a 208-wide image ends up with neither a full
            // image nor tiles.
            if (this.background.getWidth() != 240 || this.background.getHeight() != 320)
            {
                this.background = null;
            }
        }
        // 取得返回按钮图片
        this.returnIcon = Layout.loadImage(this.returnIconPath);
        // 取得上滚箭头图片
        this.upIcon = Layout.loadImage(this.upIconPath);
        // 取得下滚箭头图片
        this.downIcon = Layout.loadImage(this.downIconPath);
        // Scrolling starts with the first record at the table's top y; scrollY goes down as the
        // list moves up.
        this.scrollY = this.nameOffsets[1];
        // 计算可见的记录数目
        this.visibleRows = (byte) ((MainCanvas.instance.screenHeight - this.returnIcon.getHeight() - this.nameOffsets[1]) / Layout.charWidth);
        if (this.visibleRows > 10)
        {
            this.visibleRows = 10;
        }
    }

    /**
     * 绘制财富排行画面
     *
     * @param g
     *            绘图对象
     */
    public final void paint(Graphics g)
    {
        // Seeds row 0 with a random x; nextInt can be negative, so % 450 gives -449..449, and
        // negative values land off-screen or, at -1, read as no dot.
        this.dotX[0] = random.nextInt() % 450;
        // Walks from the bottom up so each row copies the value its upper neighbour had last frame
        // plus a jitter of -2..2, shifting the pattern down one row per frame while row 1 takes a
        // fresh random x.
        for (int i = this.dotX.length - 1; i > 0; i--)
        {
            if (this.dotX[i - 1] != -1)
            {
                this.dotX[i] = this.dotX[i - 1] + random.nextInt() % 3;
            }
        }
        // Row 0 is reset after seeding, so no dot is ever drawn on it.
        this.dotX[0] = -1;

        g.setColor(0x000000);
        g.fillRect(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);

        g.setFont(Layout.font);
        // 绘制背景图片
        if (this.background != null)
        {
            g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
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
        // 绘制LOGO图片
        if (this.legameImage != null)
        {
            g.drawImage(this.legameImage, 0, MainCanvas.instance.screenHeight - this.legameImage.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // 绘制下滚箭头图片
        if (this.recordCount > this.visibleRows && this.scrollY > -(Layout.charWidth * (RecordStoreUtil.count - this.visibleRows)) + this.nameOffsets[1])
        {
            // The down arrow shows while scrollY is above its lowest stop, which is the table top
            // minus charWidth for each record in RecordStoreUtil.count beyond visibleRows;
            // recordCount comes from the previous drawRecords call.
            g.drawImage(this.downIcon, (MainCanvas.instance.screenWidth - this.upIcon.getWidth()) / 2, MainCanvas.instance.screenHeight - this.downIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        // 绘制上滚箭头图片
        if (this.recordCount > this.visibleRows && this.scrollY < this.nameOffsets[1])
        {
            // The up arrow shows once the list has moved up from the table top.
            g.drawImage(this.upIcon, (MainCanvas.instance.screenWidth - this.upIcon.getWidth()) / 2, MainCanvas.instance.screenHeight - this.upIcon.getHeight() - this.downIcon.getHeight() - 2,
                    Graphics.TOP | Graphics.LEFT);
        }
        // 绘制返回按钮图片
        // 左下角
        if (Main.isMOTO)
        {
            g.drawImage(this.returnIcon, 1, MainCanvas.instance.screenHeight - this.returnIcon.getHeight(), Graphics.TOP | Graphics.LEFT);
        }
        else
        // 右下角
        {
            g.drawImage(this.returnIcon, MainCanvas.instance.screenWidth - this.returnIcon.getWidth(), MainCanvas.instance.screenHeight - this.returnIcon.getHeight(), Graphics.TOP
                    | Graphics.LEFT);
        }
        // 绘制背景随机分布的白色像素点
        g.setColor(255, 255, 255);
        for (int i = 0; i < this.dotX.length; i++)
        {
            if (this.dotX[i] != -1)
            {
                // A one-pixel line plots a single dot at (dotX[i], i).
                g.drawLine(this.dotX[i], i, this.dotX[i], i);
            }
        }
        // 设置Clip，显示出数据所在的矩形区域
        g.setClip(0, this.nameOffsets[1], MainCanvas.instance.screenWidth, Layout.charWidth * this.visibleRows);
        // 绘制记录内容
        this.drawRecords(g);
        // 绘制记录的姓名
        this.drawNames(g);
        // 回复Clip到初始值
        g.setClip(0, 0, MainCanvas.instance.screenWidth, MainCanvas.instance.screenHeight);
    }

    /**
     * Nulls the text, paths, background, tiles and the three icons so they can be
     * garbage-collected; legameImage, legamePath, dotX and nameOffsets stay as they are.
     */
    private void releaseImages()
    {
        if (this.highMarkText != null)
        {
            this.highMarkText = null;
        }
        if (this.highMarkImagePath != null)
        {
            this.highMarkImagePath = null;
        }
        if (this.returnIconPath != null)
        {
            this.returnIconPath = null;
        }
        if (this.background != null)
        {
            this.background = null;
        }
        if (this.returnIcon != null)
        {
            this.returnIcon = null;
        }
        if (this.upIconPath != null)
        {
            this.upIconPath = null;
        }
        if (this.downIconPath != null)
        {
            this.downIconPath = null;
        }
        if (this.upIcon != null)
        {
            this.upIcon = null;
        }
        if (this.downIcon != null)
        {
            this.downIcon = null;
        }
        if (this.tiles != null)
        {
            this.tiles = null;
        }
    }

    /**
     * 绘制记录内容
     */
    private void drawRecords(Graphics g)
    {
        int id;
        RecordEnumeration enuRMS;
        // 开始绘制记录的X坐标
        short x = this.nameOffsets[0];
        // 开始绘制记录的Y坐标
        short y = this.scrollY;

        // 取游戏分数记录集
        enuRMS = RecordStoreUtil.getEnumeration();
        // Rewinds so each frame walks the records from the first element.
        enuRMS.reset();
        // Refreshes recordCount on every frame; the arrow tests in paint and the scroll limits in
        // handleKey read this value.
        this.recordCount = (byte) enuRMS.numRecords();
        String recordItem;

        id = 0;
        while (enuRMS.hasNextElement())
        {
            try
            {
                // Each score is drawn one charWidth below the last, starting at scrollY; drawNames
                // uses the same spacing so names share these rows.
                id = enuRMS.nextRecordId();
                recordItem = RecordStoreUtil.readRecord(id);
                Layout.drawBorderedString(g, recordItem, x, y, 0xFFFFFF, 0xFFB720, Graphics.TOP | Graphics.LEFT);
                y += Layout.charWidth;
            }
            catch (InvalidRecordIDException e)
            {
                // A failed read is only logged, and the loop moves to the next element without
                // advancing y.
                e.printStackTrace();
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘制记录的姓名
     */
    private void drawNames(Graphics g)
    {
        int id;
        RecordEnumeration enuRMS;
        // 开始绘制记录的X坐标
        short x;
        // On the two listed models, names start three charWidths plus 2 pixels right of the score
        // column, and four charWidths right on others; e.g. charWidth 12 and x 10 give 48 or 58.
        if (Main.phonemodel != null && Main.phonemodel.equals("E258") || Main.phonemodel != null && Main.phonemodel.equals("L6"))
        {
            x = (short) (Layout.charWidth * 3 + 2 + this.nameOffsets[0]);
        }
        else
        {
            x = (short) (this.nameOffsets[0] + (Layout.charWidth << 2));
        }
        // 开始绘制记录的Y坐标
        short y = this.scrollY;

        // Walks the enumeration again from its start, one charWidth per name, so names line up
        // with drawRecords when both walks return ids in the same order.
        enuRMS = RecordStoreUtil.getEnumeration();
        enuRMS.reset();

        String recordItem;

        while (enuRMS.hasNextElement())
        {
            try
            {
                id = enuRMS.nextRecordId();
                recordItem = RecordStoreUtil.readName(id);
                Layout.drawBorderedString(g, recordItem, x, y, 0xFFFFFF, 0xFFB720, Graphics.TOP | Graphics.LEFT);
                y += Layout.charWidth;
            }
            catch (InvalidRecordIDException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreNotOpenException e)
            {
                e.printStackTrace();
            }
            catch (RecordStoreException e)
            {
                e.printStackTrace();
            }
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

        // Back and fire return to the menu, creating one only if none exists, so an existing menu
        // keeps its current selection.
        if (gameAction == KeyMap.BACK || gameAction == Canvas.FIRE)
        {
            if (MainCanvas.instance.menu == null)
            {
                MainCanvas.instance.menu = new MenuScreen2();
            }
            MainCanvas.state = 3;
            // Images are released except on one phone model, where they stay loaded.
            if (Main.phonemodel == null || !Main.phonemodel.equals("N7370"))
            {
                this.releaseImages();
            }
        }
        // 下键：记录向上滚动
        else if (gameAction == Canvas.DOWN)
        {
            // Scrolling applies only when there are more records than rows; the lower stop is
            // tableTop - charWidth*(count - visibleRows), e.g. top 60, charWidth 12, 14 records
            // and 10 rows stop at 12.
            if (this.recordCount > this.visibleRows && this.scrollY > -(Layout.charWidth * (RecordStoreUtil.count - this.visibleRows)) + this.nameOffsets[1])
            {
                this.scrollY -= Layout.charWidth;
            }
        }
        // 上键：记录向下滚动
        else if (gameAction == Canvas.UP)
        {
            // Upward scrolling stops once scrollY is back at the table top.
            if (this.recordCount > this.visibleRows && this.scrollY < this.nameOffsets[1])
            {
                this.scrollY += Layout.charWidth;
            }
        }
        // 返回上级菜单
        else if (gameAction == Canvas.KEY_POUND)
        {
            // Pound behaves the same as back and fire.
            if (MainCanvas.instance.menu == null)
            {
                MainCanvas.instance.menu = new MenuScreen2();
            }
            MainCanvas.state = 3;
            if (Main.phonemodel == null || !Main.phonemodel.equals("N7370"))
            {
                this.releaseImages();
            }
        }
    }

    public final void handlePointer(int x, int y)
    {
        if (Main.isMOTO)
        {
            // The hit box is twice the icon size, measured from the bottom-left corner, where
            // paint puts the icon when Main.isMOTO is set.
            if (x > 0 && x < this.returnIcon.getWidth() << 1 && y > MainCanvas.instance.screenHeight - (this.returnIcon.getHeight() << 1) // 左下角
            )
            {
                if (MainCanvas.instance.menu == null)
                {
                    MainCanvas.instance.menu = new MenuScreen2();
                }
                MainCanvas.state = 3;
                if (Main.phonemodel == null || !Main.phonemodel.equals("N7370"))
                {
                    this.releaseImages();
                }
            }
        }
        else
        {
            // The same doubled hit box at the bottom-right corner for the other layout.
            if (x > MainCanvas.instance.screenWidth - (this.returnIcon.getWidth() << 1) && y > MainCanvas.instance.screenHeight - (this.returnIcon.getHeight() << 1) // 右下角
            )
            {
                if (MainCanvas.instance.menu == null)
                {
                    MainCanvas.instance.menu = new MenuScreen2();
                }
                MainCanvas.state = 3;
                if (Main.phonemodel == null || !Main.phonemodel.equals("N7370"))
                {
                    this.releaseImages();
                }
            }
        }
    }

    /**
     * 初始化背景数组为无白点状态
     */
    private void initDots()
    {
        this.random = new Random();
        // One entry per screen row; -1 marks a row with no dot, so the first frames draw nothing
        // until the dots work their way down.
        this.dotX = new int[MainCanvas.instance.screenHeight];
        for (int i = 0; i < this.dotX.length; i++)
        {
            this.dotX[i] = -1;
        }
    }
}

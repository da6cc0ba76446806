import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/** One kind of goods: its animated picture, its name, its unit price and the quantity held. */
public final class GoodsItem extends Sprite {
	String name;
	int price;
	short quantity;

	public GoodsItem(Image image, int frameWidth, int frameHeight, String name, int price, short quantity) {
		super(image, frameWidth, frameHeight);
		this.name = name;
		this.price = price;
		this.quantity = quantity;
	}

	/** A stack of its own with the item's picture, name and price, holding this quantity. */
	public GoodsItem(GoodsItem item, short quantity) {
		super(item);
		this.name = item.name;
		this.price = item.price;
		this.quantity = quantity;
	}
}

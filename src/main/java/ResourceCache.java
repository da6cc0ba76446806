/*
 * Static caches for frame sets and images, keyed by name, so a repeated request returns the stored
 * object instead of loading again. Each cache is a set of parallel arrays, so index i in each
 * array describes the same entry. A new entry grows every array by one slot by copying the old
 * contents. No method here removes entries, and totalPixels is a running sum of the area of each
 * image loaded.
 */
import javax.microedition.lcdui.Image;

public final class ResourceCache {
	private static FrameSet spLibs[];				//缓存载入过的动作数据包
	private static boolean spLibFlags[];
	private static byte spLibTypes[];

	private static Image images[];				//缓存载入过的图片
	private static String imageNames[];
	private static byte imageTypes[];

	private static int totalPixels;				//总图片像素

	public static FrameSet loadSpLib(String resName, boolean abstractable, int lifeCycle) {
		FrameSet resFrame = null;
		boolean loaded = false;

		//查询内存中是否存在已经载入过的资源
		for (int i = 0; spLibs != null && i < spLibs.length; i++) {
			if (spLibs[i] != null && spLibs[i].name.equals(resName)) {
				// With Main.cutSpLibImg set, a cached set matches only when its abstractable flag
				// agrees. The same name can therefore be cached twice, once for each flag value.
				if (Main.cutSpLibImg && abstractable != spLibFlags[i]) {
					continue;
				}

				resFrame = spLibs[i];
				loaded = true;
				break;
			}
		}

		if (!loaded)  {					//如果未在缓存中找到相同ID的动作数据包，则载入
			System.out.println("生成新的spLib:" + resName + ",驻内存类型=" + 0);

			resFrame = new FrameSet();
			resFrame.load(resName);
			// Passes the directory part of the name with its trailing slash; for example,
			// "/sp/hero.bin" gives "/sp/".
			resFrame.setPath(resName.substring(0, resName.lastIndexOf('/') + 1),0);
			if (Main.cutSpLibImg) {
				resFrame.setCut(abstractable);
			}


			if (spLibs == null) {
				spLibs = new FrameSet[1];
			} else {
				FrameSet newFrame[] = new FrameSet[spLibs.length + 1];
				System.arraycopy(spLibs, 0, newFrame, 0, spLibs.length);
				spLibs = newFrame;
			}
			spLibs[spLibs.length - 1] = resFrame;

			if (spLibFlags == null) {
				spLibFlags = new boolean[1];
			} else {
				boolean newFlags[] = new boolean[spLibFlags.length + 1];
				System.arraycopy(spLibFlags, 0, newFlags, 0, spLibFlags.length);
				spLibFlags = newFlags;
			}
			spLibFlags[spLibFlags.length - 1] = abstractable;

			if (spLibTypes == null) {
				spLibTypes = new byte[1];
			} else {
				byte newTypes[] = new byte[spLibTypes.length + 1];
				System.arraycopy(spLibTypes, 0, newTypes, 0, spLibTypes.length);
				spLibTypes = newTypes;
			}
			// The stored type is always 0, and lifeCycle is not used by this method.
			spLibTypes[spLibTypes.length - 1] = 0;

		}
		return resFrame;
	}

	public static Image loadImage(String imgID,int lifeCycle) {
		boolean loaded = false;
		Image img = null;

		//查询图片是否已经载入
		for (int i = 0; imageNames != null && i < imageNames.length; i++) {
			if (imageNames[i] != null && imageNames[i].equals(imgID)) {
				img = images[i];
				loaded = true;
				break;
			}
		}

		// A cached name returns its stored image whatever lifeCycle is requested; lifeCycle is
		// recorded only on the first load.
		if (!loaded) {					//如果未找到，则载入
			img = Layout.loadImage(imgID);
			System.out.println("载入新的Image:" + imgID + ",w=" + img.getWidth() + ",h=" + img.getHeight() + ",驻内存类型=" + lifeCycle);

			if (images == null) {
				images = new Image[1];
			} else {
				Image newImgs[] = new Image[images.length + 1];
				System.arraycopy(images, 0, newImgs, 0, images.length);
				images = newImgs;
			}
			images[images.length - 1] = img;

			if (imageNames == null) {
				imageNames = new String[1];
			} else {
				String newNames[] = new String[imageNames.length + 1];
				System.arraycopy(imageNames, 0, newNames, 0, imageNames.length);
				imageNames = newNames;
			}
			imageNames[imageNames.length - 1] = imgID;

			if (imageTypes == null) {
				imageTypes = new byte[1];
			} else {
				byte newTypes[] = new byte[imageTypes.length + 1];
				System.arraycopy(imageTypes, 0, newTypes, 0, imageTypes.length);
				imageTypes = newTypes;
			}
			imageTypes[imageTypes.length - 1] = (byte) lifeCycle;

			// Adds this image's area to the sum; a 40x50 image adds 2000.
			totalPixels += img.getWidth() * img.getHeight();
			System.out.println("象素总量=" + totalPixels);
		}
		return img;
	}
}

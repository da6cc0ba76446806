/*
 * Checks that ResourceCache returns one cached object for each sprite pack or image path, and how
 * FrameData reads numbers from a pack.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest {
	static final String PACK = "/sp/demo.txt";

	@BeforeClass
	public static void startGame() {
		Phone.start();
	}

	@Test
	public void packLoadsOnce() {
		Main.cutSpLibImg = false;
		FrameSet pack = ResourceCache.loadSpLib(PACK, false, 0);
		assertArrayEquals(new short[] {3, 1, 4, 1, 5}, pack.values);
		assertEquals("/sp/", pack.path);
		// With cutting off, a later load with other flags still returns the first pack.
		assertSame(pack, ResourceCache.loadSpLib(PACK, true, 1));
	}

	@Test
	public void cutKeepsOneEntryPerAbstractable() {
		Main.cutSpLibImg = false;
		FrameSet plain = ResourceCache.loadSpLib(PACK, false, 0);
		Main.cutSpLibImg = true;
		// With cutting on, the cut pack is a separate object cached beside the plain one, and each
		// comes back for its own flags.
		FrameSet cut = ResourceCache.loadSpLib(PACK, true, 0);
		assertNotSame(plain, cut);
		assertTrue(cut.cut);
		assertSame(cut, ResourceCache.loadSpLib(PACK, true, 0));
		assertSame(plain, ResourceCache.loadSpLib(PACK, false, 0));
		// Turned off again so that later tests get plain packs.
		Main.cutSpLibImg = false;
	}

	@Test
	public void imageLoadsOnce() {
		Image fire = ResourceCache.loadImage("/game/fire.png", 0);
		assertSame(fire, ResourceCache.loadImage("/game/fire.png", 1));
		assertNotSame(fire, ResourceCache.loadImage("/game/left.png", 0));
	}

	@Test
	public void valueAtReadsThePack() {
		FrameData data = new FrameData();
		// With no frames set, valueAt gives 0, and an index of -1 also gives 0.
		assertEquals(0, data.valueAt(0));
		data.frames = ResourceCache.loadSpLib(PACK, false, 0);
		assertEquals(4, data.valueAt(2));
		assertEquals(5, data.valueAt(4));
		assertEquals(0, data.valueAt(-1));
	}
}

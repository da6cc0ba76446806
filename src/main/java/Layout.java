import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text resources, images and the drawing helpers every screen shares. Text resources are UTF-8
 * with CRLF lines: "key=value", lists "key=a,b,c", and blocks of "label=value" lines between a
 * start line and an end line. A key matches only in full at the start of a line.
 */
public final class Layout {
	public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	/** Width of one full-width character; the screens centre text by its character count. */
	public static final int charWidth = font.charWidth('字');
	public static final int lineHeight = font.getHeight();
	/** A one-character soft-key label is this wide and bottomMargin high. */
	public static final int buttonWidth = charWidth;
	public static final int bottomMargin = lineHeight;

	public static String readText(String path) {
		InputStream in = Layout.class.getResourceAsStream(path);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			in.close();
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(path + ": " + e);
		}
	}

	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			throw new RuntimeException(path + ": " + e);
		}
	}

	/** Where key starts a line and is followed by '=' or the line's end, searched from from. */
	private static int find(String text, String key, int from) {
		for (int i = text.indexOf(key, from); i >= 0; i = text.indexOf(key, i + 1)) {
			int end = i + key.length();
			char next = end < text.length() ? text.charAt(end) : '\n';
			if ((i == 0 || text.charAt(i - 1) == '\n') && (next == '=' || next == '\r' || next == '\n')) {
				return i;
			}
		}
		return -1;
	}

	private static String[] split(String text, String separator) {
		Vector parts = new Vector();
		int from = 0;
		for (int to = text.indexOf(separator); to >= 0; to = text.indexOf(separator, from)) {
			parts.addElement(text.substring(from, to));
			from = to + separator.length();
		}
		parts.addElement(text.substring(from));
		String[] result = new String[parts.size()];
		parts.copyInto(result);
		return result;
	}

	public static String getValue(String text, String key) {
		int at = find(text, key, 0);
		if (at < 0) {
			return null;
		}
		int start = at + key.length() + 1;
		int end = text.indexOf('\n', start);
		return text.substring(start, end < 0 ? text.length() : end).trim();
	}

	public static String[] getValues(String text, String key) {
		return split(getValue(text, key), ",");
	}

	public static short[] getShorts(String text, String key) {
		String[] values = getValues(text, key);
		short[] result = new short[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = Short.parseShort(values[i].trim());
		}
		return result;
	}

	public static byte[] readByteList(String text, String key) {
		short[] values = getShorts(text, key);
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (byte) values[i];
		}
		return result;
	}

	public static byte getByteValue(String text, String key) {
		return Byte.parseByte(getValue(text, key));
	}

	public static short readShort(String text, String key) {
		return Short.parseShort(getValue(text, key));
	}

	public static int readNumber(String text, String key) {
		return Integer.parseInt(getValue(text, key));
	}

	/** The raw text between the start marker's line and the end marker's line. */
	public static String getSection(String text, String start, String end) {
		int from = text.indexOf('\n', find(text, start, 0)) + 1;
		int to = find(text, end, from);
		while (to > from && (text.charAt(to - 1) == '\n' || text.charAt(to - 1) == '\r')) {
			to--;
		}
		return text.substring(from, to);
	}

	/** The values of the label=value lines between the two markers. */
	public static String[] getEntries(String text, String start, String end, String separator) {
		String[] lines = split(getSection(text, start, end), "\n");
		for (int i = 0; i < lines.length; i++) {
			lines[i] = lines[i].substring(lines[i].indexOf(separator) + separator.length()).trim();
		}
		return lines;
	}

	public static int[][] readIntTable(String text, String start, String end, String separator) {
		String[] rows = getEntries(text, start, end, separator);
		int[][] table = new int[rows.length][];
		for (int i = 0; i < rows.length; i++) {
			String[] values = split(rows[i], ",");
			table[i] = new int[values.length];
			for (int j = 0; j < values.length; j++) {
				table[i][j] = Integer.parseInt(values[j].trim());
			}
		}
		return table;
	}

	/** Splits text at separator, then breaks each part into lines no wider than width pixels. */
	public static String[] wrapText(String text, String separator, int width) {
		String[] parts = split(text, separator);
		Vector lines = new Vector();
		for (int p = 0; p < parts.length; p++) {
			String part = parts[p];
			int start = 0;
			for (int i = start + 1; i <= part.length(); i++) {
				if (i - 1 > start && font.substringWidth(part, start, i - start) > width) {
					lines.addElement(part.substring(start, i - 1));
					start = i - 1;
				}
			}
			lines.addElement(part.substring(start));
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/** Text in color, outlined one pixel wide in borderColor. */
	public static void drawBorderedString(Graphics g, String text, int x, int y, int color, int borderColor, int anchor) {
		g.setColor(borderColor);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** Text in color on a bar of highlightColor. */
	public static void drawHighlightedText(Graphics g, String text, int x, int y, int color, int highlightColor, int anchor) {
		g.setColor(highlightColor);
		g.fillRect(x - 1, y, font.stringWidth(text) + 2, lineHeight);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/** Glyph of a number's character in an 11-glyph set: the digits 0 to 9, then the minus sign. */
	private static int glyph(String number, int i) {
		return number.charAt(i) == '-' ? 10 : number.charAt(i) - '0';
	}

	/** value drawn from a strip image of 11 glyphs side by side. */
	public static void drawNumber(Graphics g, int value, int x, int y, Image strip, int glyphWidth, int glyphHeight, int anchor) {
		String number = String.valueOf(value);
		for (int i = 0; i < number.length(); i++) {
			g.drawRegion(strip, glyph(number, i) * glyphWidth, 0, glyphWidth, glyphHeight, Sprite.TRANS_NONE, x + i * glyphWidth, y, anchor);
		}
	}

	/** value drawn from 11 glyph images. */
	public static void drawNumberFrames(Graphics g, int value, int x, int y, Image[] frames, int glyphWidth, int anchor) {
		String number = String.valueOf(value);
		for (int i = 0; i < number.length(); i++) {
			g.drawImage(frames[glyph(number, i)], x + i * glyphWidth, y, anchor);
		}
	}
}

/*
 * Static drawing helpers for MIDP Graphics on the fixed Control.width by Control.height screen:
 * clipped drawing from sprite sheets, numbers drawn from a strip of digit glyphs, and translucent
 * fills through drawRGB. Shadow and showKing86 are frame-driven animations that keep their
 * progress in static fields, advance at most one step per call and return true when finished.
 * getPalettedImage recolours a PNG by patching its PLTE chunk and rewriting that chunk's CRC
 * before decoding. scale resizes by nearest neighbour in two one-dimensional passes.
 */
package Vellavel;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PAINT {

	/**
	 * Clips to the w by h box at (x,y) and shifts the sheet by (dx,dy), so the sub-rectangle
	 * starting at (dx,dy) in pic lands at (x,y); the clip is then reset to the full screen.
	 */
	public static final void drawPic(Graphics g, Image pic, int x, int y,
			int w, int h, int dx, int dy) {
		g.setClip(x, y, w, h);
		g.drawImage(pic, x - dx, y - dy, Graphics.LEFT | Graphics.TOP);
		clip(g, 0, 0, Control.width, Control.height);
	}

	
	public static final void drawPicFull(Graphics g, Image pic, int x, int y) {
		g.setClip(x, y, pic.getWidth(), pic.getHeight());
		g.drawImage(pic, x, y, Graphics.LEFT | Graphics.TOP);
		clip(g, 0, 0, Control.width, Control.height);
	}

	/**
	 * 画数字
	 * 
	 * @param g
	 * @param pic
	 * @param num
	 * @param x
	 *            :要显示的数字的原点坐标x
	 * @param y
	 *            :要显示的数字的原点坐标y
	 * @param w
	 *            :一个数字的图片的宽
	 * @param h
	 *            :一个数字的图片的高
	 * @param dl
	 *            :当dl=1时，x为显示数字的末地址的x坐标,dl=2时，x为显示数字的中心的x坐标
	 *            ；其他的x为显示数字的初地址的坐标
	 */
	public static final void showNum(Graphics g, Image pic, int num, int x,
			int y, int w, int h, int dl) {
		// Only 0 to 99999999 fit the eight digit slots; anything else, including negatives, is
		// shown as 0.
		if (num > 99999999 || num < 0) {
			num = 0;
		}
		int[] digits = new int[8];

		// digits[0] is the ones place; for 305 the slots hold 5, 0, 3 and zeros above.
		digits[7] = (num / 10000000) % 10;
		digits[6] = (num / 1000000) % 10;
		digits[5] = (num / 100000) % 10;
		digits[4] = (num / 10000) % 10;
		digits[3] = (num / 1000) % 10;
		digits[2] = (num / 100) % 10;
		digits[1] = (num / 10) % 10;
		digits[0] = num % 10;

		int count = 8;
		int baseX;

		// Drops leading zeros but keeps at least one digit, so 305 gives count 3 and 0 gives count
		// 1.
		while ((count > 1) && digits[count - 1] <= 0)
			count--;

		// With count 3 and w 10, dl 1 moves x left by 30 so the last digit ends at the given x,
		// and dl 2 moves it by 15 to centre the number.
		if (dl == 1)
			x -= count * w; // 靠右显示
		else if (dl == 2)
			x -= count * w / dl; // 居中显示
		baseX = x;

		for (int i = 0; i < count; i++) {
			g.setClip(x + i * w, y, w, h);
			// Cell d of the strip is assumed to hold digit d at d*w; for i 0 and digit 3 the strip
			// is drawn at x-3w under a clip at x, exposing pixels 3w to 4w.
			g.drawImage(pic, (baseX + (i - digits[count - 1 - i]) * w), y,
					Graphics.LEFT | Graphics.TOP);
		}
		clip(g, 0, 0, Control.width, Control.height);
	}

	////////////////////////////////////////////////////////////////////////////
	// fillRect ARGB填充,支持半透明
	////////////////////////////////////////////////////////////////////////////
	public static final void ARGBfillRect(Graphics g, int RectX, int RectY,
			int RectWidth, int RectHeight, int ARGBColor) {
		// A fully opaque colour goes straight to fillRect, where setColor keeps only the RGB bits;
		// a fully transparent one draws nothing. Only partial alpha pays for a pixel buffer.
		if (RectWidth <= 0 || RectHeight <= 0)
			return;
		if ((ARGBColor & (-0x1000000)) == (-0x1000000)) {
			g.setColor(ARGBColor);
			g.fillRect(RectX, RectY, RectWidth, RectHeight);
			return;
		} else if ((ARGBColor & (-0x1000000)) == 0) {
			return;
		}
		// The fill doubles the copied block each pass; for 10 pixels the copies are 1, 2, 4 and
		// then 2 clamped to the end.
		int[] ARGB = new int[RectWidth * RectHeight];
		ARGB[0] = ARGBColor;
		// 每次复制已填充的部分，长度成倍增长
		for (int TempPos = 1, TempLen; TempPos < ARGB.length; TempPos += TempLen) {
			TempLen = TempPos;
			if (TempPos + TempLen > ARGB.length) {
				TempLen = ARGB.length - TempPos;
			}
			System.arraycopy(ARGB, 0, ARGB, TempPos, TempLen);
		}
		// processAlpha is true, so the buffer's alpha blends over what is already on screen.
		g.drawRGB(ARGB, 0, RectWidth, RectX, RectY, RectWidth, RectHeight, true);
	}

	//////////////////////////////

	static int shadowState = 0;
	/**
	 * Current step 0 to 15 of a fade; it is shared by every mode, so one effect must run until
	 * Shadow returns true before another starts.
	 */
	static int shadowFrame = 0;
	static boolean shadowReturn;

	/**
	 * 黑屏效果
	 * 
	 * @param g
	 *            画笔
	 * @param finish
	 *            是否从亮到灭的效果
	 * @param mode
	 *            变量 当mode=0时为从灭到亮，mode=1时从留到灭，mode=2时整体不变化
	 * @return 效果结束时 返回值为true
	 */
	public static final boolean Shadow(Graphics g, boolean finish, int mode) {
		// The case is shadowState plus mode: mode 0 runs cases 0 to 3, mode 1 starts at case 1 and
		// mode 2 at case 2.
		switch (shadowState + mode) {
		case 0:
        // Both nibbles of the alpha byte hold 15-shadowFrame, so alpha falls from 255 to 0 in
        // steps of 17 over sixteen calls, fading black away.
        ARGBfillRect ( g, 0, 0, Control.width, Control.height,
                (15 - shadowFrame) << 28|(15 - shadowFrame) << 24);
			if (shadowFrame >= 15) {
				
				shadowFrame = 0;
				shadowState++;
			} else
				shadowFrame++;
			break;
		case 1:
			// Waits until Common.SleepTime(6) returns true; if finish is false the effect ends
			// here without darkening again.
			if (Common.SleepTime(6)) {
				if (!finish) {
					shadowState = 0;
					return true;
				}
				shadowState++;
			}
			break;
		case 2:
			// Alpha rises from 0 to 255, so the screen darkens to black over sixteen calls.
			ARGBfillRect (g, 0, 0, Control.width, Control.height, shadowFrame << 28| shadowFrame << 24);
			if (shadowFrame >= 15) {
				shadowFrame = 0;
				shadowState++;
			} else
				shadowFrame++;
			break;
		case 3:
			// shadowFrame was reset to 0, so this paints opaque black once before state resets.
			ARGBfillRect (g, 0, 0, Control.width, Control.height, (15 - shadowFrame) << 28|(15 - shadowFrame) << 24);
			shadowState = 0;
			return true;
		case 4:
			// Reached with mode 4 from state 0; after one fade-out it sets shadowState to 1 and
			// shadowReturn to true, so later mode 4 calls match no case and return false, and
			// nothing here clears shadowReturn.
			if (!shadowReturn) {
				ARGBfillRect (g, 0, 0, Control.width, Control.height, (15 - shadowFrame) << 28|(15 - shadowFrame) << 24);
				if (shadowFrame >= 15) {
					shadowFrame = 0;
					shadowState++;
					shadowReturn = true;
				} else
					shadowFrame++;
			}
			break;
		}
		return false;
	}

	//////////////////////////////////

	static int Frame;

	/**
	 * Paints a light grey background and then, by Frame, one clipped region of the logo sheet;
	 * frame 0 shows only the background and frames 8 to 13 hold the final pose.
	 */
	public static final boolean showKing86(Graphics g, Image PIC_King86) {
		clearRect(g, 0xeae9e9);
		final int x = 69;
		final int y = 138;
		switch (Frame) {
		case 1:
			g.setClip(x - 79, y - 29, 67, 69);
			g.drawImage(PIC_King86, x - 79, y - 29, Graphics.LEFT | Graphics.TOP);
			break;
		case 2:
			g.setClip(x - 37, y - 29, 67, 69);
			g.drawImage(PIC_King86, x - 37, y - 29, Graphics.LEFT | Graphics.TOP);
			break;
		case 3:
			g.setClip(x - 28, y - 30, 67, 69);
			g.drawImage(PIC_King86, x - 28 - 67, y - 30, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 4:
			g.setClip(x - 28, y - 30, 67, 69);
			g.drawImage(PIC_King86, x - 28 - 135, y - 30, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 5:
			g.setClip(x - 16, y - 20, 48, 47);
			g.drawImage(PIC_King86, x - 16, y - 20 - 70, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 6:
			g.setClip(x - 6, y - 8, 108, 53);
			g.drawImage(PIC_King86, x - 6 - 48, y - 8 - 70, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 7:
			g.setClip(x - 2, y - 2, 104, 46);
			g.drawImage(PIC_King86, x - 2, y - 2 - 122, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			g.setClip(x, y, 102, 44);
			g.drawImage(PIC_King86, x - 104, y - 122, Graphics.LEFT
					| Graphics.TOP);
			break;
		case 13:
			g.setClip(x, y, 102, 44);
			g.drawImage(PIC_King86, x - 104, y - 122, Graphics.LEFT
					| Graphics.TOP);
			Frame = 0;
			return true;
		}
		// Frame moves on only when Common.SleepTime(2) returns true, so one frame may span several
		// calls; the clip is left at the last region.
		if (Common.SleepTime(2))
			Frame++;
		return false;
	}

	public static final void clearRect(Graphics g, int col) {
		// The clip is reset first, so the whole screen is filled whatever clip an earlier call
		// left.
		g.setClip(0, 0, Control.width, Control.height);
		g.setColor(col);
		g.fillRect(0, 0, Control.width, Control.height);
	}

	public static final void clip(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	public static final void clip(Graphics g){
		g.setClip(0, 0, Control.width, Control.height);
	}
	
	//////////////////////////////////

	public static final void renderBox(Graphics g, int x, int y, int w, int h,
			int color1, int color2) {
		// Draws a one-pixel colour1 border around a colour2 interior; the clip stays on the box
		// afterwards.
		g.setClip(x, y, w, h);
		g.setColor(color1);
		g.fillRect(x, y, w, h);
		g.setColor(color2);
		g.fillRect(x + 1, y + 1, w - 2, h - 2);
	}

	//////////////////////////////////
	public static Image getPalettedImage(String str, int length,
			int[] originalColors, int[] palettedColors) {
		// Returns null if the file can't be read or the patched bytes fail to decode;
		// palettedColors must be at least as long as originalColors.
		byte[] data = ImageToData(str, length);// 读取图片数据
		if (data == null) {
			return null;
		}
		byte[] tempData = new byte[data.length];
		System.arraycopy(data, 0, tempData, 0, data.length);
		Image img = null;
		int[] parameter = new int[] { 0, 0, 0 };
		// Fills parameter with the palette start, its CRC offset and its entry count; a file
		// without PLTE runs off the array and the exception escapes, since this call sits outside
		// the try.
		findPalette(tempData, parameter);
		for (int i = 0; i < originalColors.length; i++) {
			replacePaletteColor(tempData, parameter, originalColors[i],
					palettedColors[i]);
		}
		// Every palette edit invalidates the chunk CRC, so it is recomputed before decoding.
		writeChecksum(tempData, parameter);// 更正CRC
		try {
			img = Image.createImage(tempData, 0, data.length);// 建立
		} catch (Exception e) {
			img = null;
		}
		return img;
	}

	/**
	 * 读取图片文件的字节数据
	 * 
	 * @param str
	 *            圖片名字
	 * @param length
	 *            圖片的文件大小
	 * @return 图片数据，读取失败时为null
	 */
	public static byte[] ImageToData(String str, int length)// 製作多色圖片
	{
		InputStream is = null;
		try {
			// The buffer has exactly length bytes: a shorter file leaves zeros at the end and a
			// longer one is cut off. A missing resource yields a null stream, and the failing read
			// returns null.
			byte[] data = new byte[length];
			is = "s".getClass().getResourceAsStream(
					new StringBuffer().append("/").append(str).append(".png")
							.toString());
			int off = 0, n;
			while (off < length && (n = is.read(data, off, length - off)) > 0) {
				off += n;
			}
			return data;
		} catch (Exception ex) {
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception ex) {
				}
			}
		}

	}

	private static void findPalette(byte[] data, int[] para) {
		// Skips the 8-byte PNG signature, then walks chunks laid out as length, type, data and CRC
		// until the type reads PLTE.
		int offset = 8;
		int chunkLen = 0;
		while (data[offset + 4] != 'P' || data[offset + 5] != 'L'
				|| data[offset + 6] != 'T' || data[offset + 7] != 'E') {
			chunkLen = readInt(data, offset);
			offset += (4 + 4 + chunkLen + 4);
		}
		chunkLen = readInt(data, offset);
		// Each palette entry is three bytes of R, G and B.
		para[2] = chunkLen / 3;
		para[0] = offset + 8;
		para[1] = offset + 8 + chunkLen;
	}

	private static int readInt(byte[] data, int offset) {
		return ((data[offset] & 0xFF) << 24) | ((data[offset + 1] & 0xFF) << 16)
				| ((data[offset + 2] & 0xFF) << 8)
				| (data[offset + 3] & 0xFF);
	}

	private static void replacePaletteColor(byte[] data, int[] para,
			int oldColor, int newColor) {
		// Only the RGB bytes are compared, and only the first matching entry is replaced.
		byte rr = (byte) ((oldColor >> 16) & 0xFF);
		byte gg = (byte) ((oldColor >> 8) & 0xFF);
		byte bb = (byte) (oldColor & 0xFF);
		int i = 0, offset = para[0];
		for (; i < para[2]; i++, offset += 3) {
			if (rr != data[offset] || gg != data[offset + 1]
					|| bb != data[offset + 2]) {
				continue;
			}
			data[offset] = (byte) ((newColor >> 16) & 0xFF);
			data[offset + 1] = (byte) ((newColor >> 8) & 0xFF);
			data[offset + 2] = (byte) (newColor & 0xFF);
			break;
		}
	}

	private static void writeChecksum(byte[] data, int[] para) {
		// The PNG CRC covers the 4-byte type field and the data, so it starts 4 bytes before the
		// palette data.
		int checksum = crc32(data, para[0] - 4, para[2] * 3 + 4);
		data[para[1]] = (byte) ((checksum >> 24) & 0xFF);
		data[para[1] + 1] = (byte) ((checksum >> 16) & 0xFF);
		data[para[1] + 2] = (byte) ((checksum >> 8) & 0xFF);
		data[para[1] + 3] = (byte) (checksum & 0xFF);
	}

	private static int crc32(byte[] buf, int off, int len) {
		// Builds the reflected CRC-32 table for polynomial 0xEDB88320 on every call, starts from
		// all ones and complements the result, as the PNG format requires.
		int c = 0xFFFFFFFF;
		int n = 0;
		int xx = 0;
		int k = 0;
		int[] crc_table = new int[256];
		for (n = 0; n < 256; n++) {
			xx = n;
			for (k = 0; k < 8; k++) {
				if ((xx & 1) == 1) {
					xx = 0xEDB88320 ^ (xx >>> 1);
				} else {
					xx = (xx >>> 1);
				}
			}
			crc_table[n] = xx;
		}
		for (n = off; n < (len + off); n++) {
			c = crc_table[(c ^ buf[n]) & 0xFF] ^ (c >>> 8);
		}
		return ~c;
	}

	//////////////////////////////////

	public static final Image scale(Graphics g, Image srcImage, int newW,
			int newH) {
		// The Graphics argument is replaced by each buffer's own Graphics, so the caller's clip is
		// untouched. New mutable images start white, so transparent source pixels become white.
		int srcW = srcImage.getWidth();
		int srcH = srcImage.getHeight();

		Image tmp = Image.createImage(newW, srcH);
		g = tmp.getGraphics();
		for (int x = 0; x < newW; x++) {
			g.setClip(x, 0, 1, srcH);
			// Column x takes source column x*srcW/newW; with srcW 100 and newW 50, column 10 draws
			// the image at -10, exposing source column 20 under the one-pixel clip.
			g.drawImage(srcImage, x - (x * srcW / newW), 0, Graphics.LEFT
					| Graphics.TOP);
		}

		Image dst = Image.createImage(newW, newH);
		g = dst.getGraphics();
		for (int y = 0; y < newH; y++) {
			g.setClip(0, y, newW, 1);
			// The vertical pass does the same for rows, sampling row y*srcH/newH of the stretched
			// buffer.
			g.drawImage(tmp, 0, y - (y * srcH / newH), Graphics.LEFT
					| Graphics.TOP);
		}
		return dst;
	}
}

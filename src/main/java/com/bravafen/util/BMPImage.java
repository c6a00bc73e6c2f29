/*
 * Builds an in-memory BMP file from a raw frame, using dimensions that Init stores once and that
 * must be set before getByte runs.
 */
package com.bravafen.util;

/*
 * 把一帧24位BGR原始图像（自上而下逐行）包装成BMP文件。
 * 头里的高度为正（BMP按自下而上解释），所以解码出的图是上下颠倒的，由PlayerActivity.getNewBitmap翻回。
 */
public class BMPImage {

	private static int width;
	private static int height;

	public static void Init(int w, int h) {
		width = w;
		height = h;
	}

	public static byte[] getByte(byte[] frame) {
		int rowSize = width * 3;
		// Each BMP row is padded to a multiple of 4 bytes: width 5 gives rowSize 15 and stride 16.
		int stride = (rowSize + 3) & ~3;
		int imageSize = stride * height;
		int fileSize = 54 + imageSize;
		byte[] bmp = new byte[fileSize];
		// BITMAPFILEHEADER
		bmp[0] = 'B';
		bmp[1] = 'M';
		putInt(bmp, 2, fileSize);
		putInt(bmp, 10, 54);
		// BITMAPINFOHEADER
		putInt(bmp, 14, 40);
		putInt(bmp, 18, width);
		putInt(bmp, 22, height);
		bmp[26] = 1;
		bmp[28] = 24;
		putInt(bmp, 34, imageSize);
		for (int y = 0; y < height; y++) {
			// The frame is read packed, without padding, so it must hold at least width*3*height
			// bytes.
			System.arraycopy(frame, y * rowSize, bmp, 54 + y * stride, rowSize);
		}
		return bmp;
	}

	private static void putInt(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >> 8);
		b[off + 2] = (byte) (v >> 16);
		b[off + 3] = (byte) (v >> 24);
	}
}

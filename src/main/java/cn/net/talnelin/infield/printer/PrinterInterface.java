/*
 * Declares the calls a label-printer driver must offer. A caller connects by name, sets the page
 * size, and draws elements at integer x, y positions. It then prints the page with a chosen
 * orientation and copy count, and finally disconnects.
 */
package cn.net.talnelin.infield.printer;

import android.graphics.Bitmap;

/**
 * A label printer: connect, lay out one page with boxes, lines, text, codes and graphics, then
 * print it.
 */
public interface PrinterInterface {

	void connect(String printerName);

	void disconnect();

	boolean isConnected();

	void print(int orientation, int copies);

	/**
	 * Takes height before width, the reverse of the width, height order that the draw methods use.
	 */
	void pageSetup(int paperHeight, int paperWidth);

	void drawBox(int x, int y, int width, int height, int t);

	void drawLine(int x, int y, int width, int height, int t, boolean light);

	void drawText(int x, int y, String pszText, int font, int orientation, int displayMode, boolean bBold, boolean bInv);

	void drawText(int x, int y, int xMul, int yMul, String pszText, int font, int orientation, int displayMode, boolean bBold, boolean bInv);

	void drawBarCode(int x, int y, String pszText, int wide, int height, int kc, int kk);

	void drawQrCode(int x, int y, String pszText, int kc, int level, int width);

	void drawGraphic(int x, int y, int width, int height, Bitmap bitmap);

	String printerStatus();

	void feed();
}

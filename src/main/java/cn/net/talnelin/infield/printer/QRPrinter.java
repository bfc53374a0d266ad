/*
 * Adapts the M30_YT_CPCL library to PrinterInterface, so label code such as OrderPrint can drive a
 * printer without referring to that library. Connection, page and drawing state all live in the
 * wrapped library object. OrderPrint uses it by setting up the page, drawing, then calling print.
 */
package cn.net.talnelin.infield.printer;

import android.graphics.Bitmap;

import zensatix.zensatix_yt.M30_YT_CPCL;

/**
 * Forwards every PrinterInterface call unchanged to one M30_YT_CPCL instance, so coordinates,
 * fonts and modes mean whatever that library defines.
 */
public class QRPrinter implements PrinterInterface {

	/**
	 * Created with each QRPrinter, so two QRPrinter objects hold two separate library instances,
	 * and calls on one never reach the other.
	 */
	M30_YT_CPCL printer = new M30_YT_CPCL();
	@Override
	public void connect(String printerName) {
		printer.connect(printerName);
	}

	@Override
	public void disconnect() {
		printer.disconnect();
	}

	@Override
	public boolean isConnected() {
		return printer.isConnected();
	}

	@Override
	public void print(int orientation, int copies) {
		printer.print(orientation, copies);
	}

	@Override
	public void pageSetup(int paperHeight, int paperWidth) {
		printer.pageSetup(paperHeight, paperWidth);
	}

	@Override
	public void drawBox(int x, int y, int width, int height, int t) {
		printer.drawBox(x, y, width, height, t);
	}

	@Override
	public void drawLine(int x, int y, int width, int height, int t, boolean light) {
		printer.drawLine(x, y, width, height, t, light);
	}

	@Override
	public void drawText(int x, int y, String pszText, int font, int orientation, int displayMode, boolean bBold, boolean bInv) {
		printer.drawText(x, y, pszText, font, orientation, displayMode, bBold, bInv);
	}

	@Override
	public void drawText(int x, int y, int xMul, int yMul, String pszText, int font, int orientation, int displayMode, boolean bBold, boolean bInv) {
		printer.drawText(x, y, xMul, yMul, pszText, font, orientation, displayMode, bBold, bInv);
	}

	@Override
	public void drawBarCode(int x, int y, String pszText, int wide, int height, int kc, int kk) {
		printer.drawBarCode(x, y, pszText, wide, height, kc, kk);

	}

	@Override
	public void drawQrCode(int x, int y, String pszText, int kc, int level, int width) {
		printer.drawQrCode(x, y, pszText, kc, level, width);

	}

	@Override
	public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
		printer.drawGraphic(x, y, width, height, bitmap);

	}

	@Override
	public String printerStatus() {
		return printer.printerStatus();
	}

	@Override
	public void feed() {
		printer.feed();
	}

}

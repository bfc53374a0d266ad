/*
 * Prints one small child-segment label through the PrinterInterface passed in. Each overload sets
 * up the page, issues four empty text draws at the origin, draws the match code and then the
 * waybill number, and prints with print(0, 1).
 */
package cn.net.talnelin.infield.printer;

import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOB;

public class OrderPrint {

	
	/**
	 * 打印A子单
	 * @param voa
	 */
	public static void printLable(PrinterInterface printer, ChildSegmentCodeVOA voa) {
		printer.pageSetup(608, 200);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(20, 40, voa.getMatchCode(), 7, 0, 1, false, false);
		
		// A waybill number of exactly 18 characters starts at x 140, and any other length starts
		// at x 190. A null number makes length() throw before anything prints.
		if(voa.getWaybillNo().length()==18){
			
			printer.drawText(140, 130, voa.getWaybillNo(), 3, 0, 1, false, false);
		}else {
			printer.drawText(190, 130, voa.getWaybillNo(), 3, 0, 1, false, false);
		}
		printer.print(0, 1);
	}
	
	/**
	 * 打印B子单
	 * @param vob
	 */
	public static void printLable(PrinterInterface printer,ChildSegmentCodeVOB vob) {
		printer.pageSetup(608, 200);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		printer.drawText(0, 0, "", 7, 0, 0, false, false);
		// Unlike the A label, the match code here starts at x 70 in font 5, not at x 20 in font 7.
		printer.drawText(70, 40, vob.getMatchCode(), 5, 0, 1, false, false);
		if (vob.getWaybillNo().length() == 18) {

			printer.drawText(140, 130, vob.getWaybillNo(), 3, 0, 1, false, false);
		} else {
			printer.drawText(190, 130, vob.getWaybillNo(), 3, 0, 1, false, false);
		}
		printer.print(0, 1);
	}

}

/*
 * Picks an IScanner implementation for the running device from the model name, a fixed list of
 * exact model names, and the API level parsed from Build.VERSION.SDK. Checks run top to bottom and
 * the first match wins, so the device and model checks take priority over every API-level rule.
 * Each branch logs the chosen implementation before returning it, and no branch returns null.
 */
package com.ixnevik.scan;

import android.content.Context;
import android.os.Build;

import com.talnelin.scanner.YTOScanBroadcast;
import com.ixnevik.share.utils.DeviceUtils;
import com.ixnevik.share.utils.LogUtils;

import java.util.Locale;

public class ScannerFactory {
	
	public static IScanner createScanner(Context context, ScanUtils scanUtils){
		// Stays 0 when the SDK string does not parse, which falls through to the final
		// ScannerBroadcast branch unless a model check matched first.
		int sdkversion = 0;
		String modelID = Build.MODEL;
		// A null model becomes empty so the string calls below do not throw; an empty model
		// matches none of the model checks.
		if(modelID == null ){
			modelID = "";
		}
		// Locale.ENGLISH keeps the startsWith check independent of the device locale.
		String model = modelID.toLowerCase(Locale.ENGLISH);
		try {
			sdkversion = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			LogUtils.e("scannerFactory ", e);
		}
		LogUtils.i("PDA model version ", String.valueOf(sdkversion));
		if (DeviceUtils.isNft10()) {
			LogUtils.d("扫描头适配方案 = ", "FMTScanBroadcast");
			return new FMTScanBroadcast(scanUtils, context);
		} else if (model.startsWith("cruise")) {
			LogUtils.d("扫描头适配方案 = ", "FMTScanBroadcast");
			return new FMTScanBroadcast(scanUtils, context);
		} else if (modelID.equalsIgnoreCase("Neolix1YTO")
				|| modelID.equalsIgnoreCase("I6310B")
				|| modelID.equalsIgnoreCase("C71")
				|| modelID.equalsIgnoreCase("K2")
				|| modelID.equalsIgnoreCase("K7")
				|| modelID.equalsIgnoreCase("Mi-4c")
				|| modelID.equalsIgnoreCase("EML-AL00")
				|| modelID.equalsIgnoreCase("W562-FL")
				|| modelID.equalsIgnoreCase("RSK-R310")
				|| modelID.equalsIgnoreCase("PDT-900")
				|| modelID.equalsIgnoreCase("PDT-90P")
				|| modelID.equalsIgnoreCase("PDT-90F")
				|| modelID.equalsIgnoreCase("CRUISE")
				|| modelID.equalsIgnoreCase("K211")
				|| modelID.equalsIgnoreCase("AUTOID Q7")) {
			LogUtils.d("扫描头适配方案 = ", "YTOScanBroadcast");
			return new YTOScanBroadcast(scanUtils, context);
		}
		else if(sdkversion >= 22){
			try {
				// Any Throwable from constructing N5ScanManager or calling getDecoderType, not
				// only exceptions, falls back to YTOScanBroadcast; a decoder type of 4 returns
				// N2sScanManager instead of the probed object.
				IScanner scanner = new N5ScanManager(scanUtils, sdkversion);
				if (scanner.getDecoderType() == 4)
				{
					LogUtils.d("扫描头适配方案 = ", "N2sScanManager");
					return new N2sScanManager(scanUtils);
				}
				LogUtils.d("扫描头适配方案 = ", "N5ScanManager");
				return scanner;

			} catch (Throwable e) {
				LogUtils.d("扫描头适配方案 = ", "YTOScanBroadcast");
				return new YTOScanBroadcast(scanUtils, context);	
			}
		} else if (sdkversion == 17) {
			LogUtils.d("扫描头适配方案 = ", "N2sScanManager");
			return new N2sScanManager(scanUtils);
		} else if (sdkversion == 16) {
			// The exact build string checked next contains T21 in upper case, which
			// contains("t21") misses, so the equals check is what catches it.
			if (Build.DISPLAY.contains("t21")) {
				LogUtils.d("扫描头适配方案 = ", "ScannerBroadcast");
				return new ScannerBroadcast(scanUtils, context);
			} else if ("N1_0000_4.1.2_1.3T21_1021_SH".equals(Build.DISPLAY)) {
				LogUtils.d("扫描头适配方案 = ", "ScannerBroadcast");
				return new ScannerBroadcast(scanUtils, context);
			} else {
				LogUtils.d("扫描头适配方案 = ", "N1000ScanManager");
				return new N1000ScanManager(scanUtils);
			}
		} else {
			// Any other API level ends here, e.g. 19 or 21, or 0 from a failed parse.
			LogUtils.d("扫描头适配方案 = ", "ScannerBroadcast");
			return new ScannerBroadcast(scanUtils, context);
		}
	}
}

/*
 * Classifies the running device from its lowercased Build.MODEL, which is read once when the class
 * loads. hasAppAuth sets one of three public static flags by model prefix or by an exact match
 * against YTO_SUPPORT_DEVICES, and the flags stay false until it is called. hasKeyBoard and
 * isNft10 read the same model string: hasKeyBoard answers false for the prefix group that isNft10
 * tests and for exact matches in SCAN_PHONE_TYPE.
 */
package com.ixnevik.share.utils;

import android.os.Build;

import java.util.Locale;

public class DeviceUtils {
	

    /**
     * Set only by hasAppAuth and never reset, so a later call cannot clear a flag set earlier.
     */
    public static boolean isZLDevices = false;
    public static boolean isIndustPhone = false;
    public static boolean isMobilePhone = false;

    /**
     * 判断是否具有物理键盘的设备 返回true，表示有物理键盘 false，表示没有物理键盘
     */
    public static boolean hasKeyBoard() {
        // These are the same four prefixes that isNft10 tests.
        if (model.startsWith("fmt10") || model.startsWith("ft10") || model.startsWith("nft10") || model.startsWith("nls-nft10")) {
            return false;
        }
        for (String item : SCAN_PHONE_TYPE) {
            // equalsIgnoreCase is needed because model is lowercase while the list entries are
            // mixed case; the repeated entry in the list only repeats a comparison.
            if (model.equalsIgnoreCase(item)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Package-visible and assigned in the static block below, which runs when the class loads, so
     * it is set before any method here runs.
     */
    static String model;

    // 类加载时读取设备型号并转为小写
    static {
        model = android.os.Build.MODEL;
        // A null model is replaced so that none of the string checks can throw.
        if (model == null)
            model = "";
        model = model.toLowerCase(Locale.ENGLISH);
        System.out.println("model = " + model);
    }

    /**
     * 根据设备型号设置设备类型标志，始终返回true
     */
    public static boolean hasAppAuth() {
        if (model.startsWith("simphone")) {
            isZLDevices = true;
            return true;
        }
        if (model.startsWith("n5")) {
            isZLDevices = true;
            return true;
        }
        if (model.startsWith("n2s")) {
            isZLDevices = true;
            return true;
        }
        if (model.startsWith("fmt10") || model.startsWith("ft10") || model.startsWith("nft10") || model.startsWith("nls-nft10")) {
            isZLDevices = true;
            return true;
        }
        // "neolix1yto" and "i6310b" are also in YTO_SUPPORT_DEVICES, but these prefix checks run
        // first, so such models set isIndustPhone.
        if (model.startsWith("neolix1yto")) {
            isIndustPhone = true;
            return true;
        }
        if (model.startsWith("i6310b")) {
            isIndustPhone = true;
            return true;
        }
        // An exact list match sets no flag; for example "k7" matches no prefix above, equals "K7"
        // ignoring case, and returns true with all three flags still false.
        for (String itemString : YTO_SUPPORT_DEVICES) {
            if (model.equalsIgnoreCase(itemString)) {
                return true;
            }
        }
        //都不是，则默认手机设备
        isMobilePhone = true;
        return true;
    }

    public static String[] YTO_SUPPORT_DEVICES = {"AUTOID9", "AUTOID Q7", "K7", "K2", "K211", "RSK-R310", "Neolix1YTO",
            "I6310B", "i6310HB", "Mi-4c", "EML-AL00", "N5", "simphone", "FMT10", "FT10", "NLS-NFT10", "W562-FL", "CRUISE", "C71",
            "H702", "IWRIST i9", "I6310T"};

    public static String[] SCAN_PHONE_TYPE = {"Neolix1YTO", "I6310B", "Mi-4c", "FMT10", "FT10", "NLS-NFT10", "Mi-4c", "C71", "H702"
            , "CRUISE", "IWRIST i9", "I6310T", "i6310HB"};


    public static boolean isNft10() {
        return model.startsWith("fmt10") || model.startsWith("ft10") || model.startsWith("nft10") || model.startsWith("nls-nft10");
    }
}

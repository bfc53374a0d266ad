/*
 * Accepts a code when it fully matches any of the given regular expressions, ignoring case.
 */
package com.ixnevik.barcode;

import java.util.regex.Pattern;

public class RegularExpressBarcode extends Barcode {
    private Pattern[] mPatterns;
    private String[] mRegularRules;

    public RegularExpressBarcode(String type, String... regularRules) {
        super(type);
        mRegularRules = regularRules;

        mPatterns = new Pattern[mRegularRules.length];
        for (int i = 0; i < mRegularRules.length; i++) {
            mPatterns[i] = Pattern.compile(mRegularRules[i], Pattern.CASE_INSENSITIVE);
        }
    }

    @Override
    public boolean validate(String code) {
        // With no rules the array is empty, not null, so validate then returns false for every
        // code.
        if (mPatterns != null) {
            for (Pattern pattern : mPatterns) {
                // matches() needs the whole code to match, so rule [0-9]{3} accepts 123 but not
                // 1234.
                if (pattern.matcher(code).matches()) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }
}

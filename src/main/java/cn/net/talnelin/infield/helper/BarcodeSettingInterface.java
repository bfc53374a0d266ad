/*
 * Callback for handing a finished barcode setting text back with its EditText.
 */
package cn.net.talnelin.infield.helper;

import android.widget.EditText;

public interface BarcodeSettingInterface {
    void onSettingComplete(EditText editText, String text);
}

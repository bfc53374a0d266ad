/*
 * Fills form fields from scanned barcodes. Callers register, for each scan-rule classification,
 * the views that may receive a code. scan uppercases the code, asks BarcodeManager which
 * registered rule it matches and picks a target view. handleCode then looks the code up in basic
 * data and writes the result as a spinner selection or as text. After a field is filled, focus
 * moves to the next view, and the outcome comes back as a ScanResult.
 */
package cn.net.talnelin.infield.barcode;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.application.AppContext;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.helper.BarcodeSettingInterface;
import cn.net.talnelin.infield.model.basicdata.BusinessTypeVO;
import cn.net.talnelin.infield.model.basicdata.CusVO;
import cn.net.talnelin.infield.model.basicdata.DataDictVO;
import cn.net.talnelin.infield.model.basicdata.DriverVO;
import cn.net.talnelin.infield.model.basicdata.EffectiveTypeVO;
import cn.net.talnelin.infield.model.basicdata.EmpVO;
import cn.net.talnelin.infield.model.basicdata.ExpressContentVO;
import cn.net.talnelin.infield.model.basicdata.LineFreqVO;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import cn.net.talnelin.infield.model.basicdata.OpFrequencyVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.model.basicdata.ScanRuleVO;
import cn.net.talnelin.infield.model.basicdata.TransportTypeVO;
import cn.net.talnelin.infield.ui.online.PackageInput;

import com.ixnevik.share.utils.LogUtils;
import com.ixnevik.yto.utils.SoundUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.ViewUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class BarcodeAdapter {

    /**
     * Keyed by rule classification; calling addItem again with the same key replaces the earlier
     * views. Being a HashMap, its iteration order is not the order in which rules were added.
     */
    private final Map<String, List<? extends View>> mCodeViews = new HashMap<String, List<? extends View>>();
    /**
     * Optional. When set, it is told about org and employee codes before the field is filled, and
     * if it is a PackageInput, org codes only trigger a warning.
     */
    private BarcodeSettingInterface settingInterface;

    public void setBsi(BarcodeSettingInterface settingInterface) {

        this.settingInterface = settingInterface;
    }

    public void addItem(String barcodeRule, List<? extends View> views) {
        mCodeViews.put(barcodeRule, views);
    }

    public void clear() {
        mCodeViews.clear();
    }

    public void remove(String classification) {
        mCodeViews.remove(classification);
    }

    public int getItemSize() {
        return mCodeViews.size();
    }

    /**
     * Returns an unhandled result when no registered rule matches or the matched rule has no
     * views.
     */
    public ScanResult scan(String barcode) {
        // Uppercasing with a fixed locale gives the same result whatever the device language; the
        // uppercased code is also what gets looked up and written.
        barcode = barcode.toUpperCase(Locale.ENGLISH);
        ScanRuleVO scanRule = null;
        String classification = null;
        // The first rule that validates wins; if two registered rules accept the same code, the
        // one used depends on map iteration order.
        for (String rule : mCodeViews.keySet()) {
            scanRule = BarcodeManager.getInstance().validateAndReturn(barcode, rule);
            if (scanRule != null) {
                classification = rule;
                break;
            }
        }
        if (scanRule == null || StringUtils.isEmpty(classification)) {
            return new ScanResult(false);
        }

        List<? extends View> views = mCodeViews.get(classification);
        if (null == views || views.isEmpty()) {
            return new ScanResult(false);
        }

        // The target is the focused view if there is one, otherwise the first empty EditText,
        // otherwise the last view.
        View view = null;
        for (View item : views) {
            if (item.hasFocus()) {
                view = item;
                break;
            }
        }
        if (null == view) {
            // Spinners and views that are not EditText are skipped here, so only an empty text
            // field can be picked in this pass.
            for (View item : views) {
                if (item instanceof Spinner) {
                    Spinner spinner = (Spinner) item;
                    continue;
                } else if (item instanceof EditText) {
                    EditText editText = (EditText) item;
                    String text = editText.getText().toString();
                    if (StringUtils.isEmpty(text)) {
                        view = item;
                        break;
                    }
                } else {
                    continue;
                }
            }
        }

        // For a list of 3 views this picks index 2; for a single view, size - 1 is 0, so index 0
        // is taken, which is the same last view.
        if (null == view) {
            int size = views.size();
            if (size - 1 > 0) {
                view = views.get(size - 1);
            } else {
                view = views.get(0);
            }
        }

        return handleCode(scanRule, view, barcode);
    }

    /**
     * Returns handled=false when the rule has no classification or the view is neither a Spinner
     * nor an EditText. Otherwise handled stays true, and found is true only when a lookup matched
     * or the raw code was written to a text field.
     */
    private ScanResult handleCode(ScanRuleVO scanRule, View view, String barcode) {
        boolean found = false;
        boolean handled = true;
        // The do-while(false) lets each failed check break out to the single return at the end.
        do {
            if (null == scanRule || StringUtils.isEmpty(scanRule.getClassification()) || null == view) {
                handled = false;
                break;
            }
            Spinner spinner = null;
            EditText editText = null;
            if (view instanceof Spinner) {
                spinner = (Spinner) view;
            } else if (view instanceof EditText) {
                editText = (EditText) view;
            } else {
                handled = false;
                break;
            }

            final String classification = scanRule.getClassification();
            BasicDataOperator basicDataOperator = BasicDataFactory.createrBasicDataOperator(AppContext.getAppContext());
            // Some classifications look up the number between prefix and postfix under field id;
            // others look up the whole code under key.
            if ("CODE0006".equals(classification)) {
                String filed = "id";
                // When the middle part is not numeric, select is empty, and that empty value is
                // still passed to the query.
                String select = extractNumber(barcode, scanRule);
                ExpressContentVO expressContentVO = basicDataOperator.queryVOByField(filed, select, ExpressContentVO.class);
                if (expressContentVO != null) {
                    handleSpninner(expressContentVO.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0007".equals(classification)) {
                EffectiveTypeVO typeVo = basicDataOperator.queryVOByField("key", barcode, EffectiveTypeVO.class);
                if (typeVo != null) {
                    handleSpninner(typeVo.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0009".equals(classification)) {
                BusinessTypeVO typeVo = basicDataOperator.queryVOByField("id", extractNumber(barcode, scanRule), BusinessTypeVO.class);
                if (typeVo != null) {
                    handleSpninner(typeVo.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0010".equals(classification)) {
                // With a PackageInput as the listener, an org code only sounds a warning and
                // counts as found, leaving the field untouched.
                if (settingInterface instanceof PackageInput) {
                    SoundUtils.getInstance().warn();
                    found = true;
                } else {
                    OrgVO orgVo = basicDataOperator.queryVOByField("key", extractNumber(barcode, scanRule), OrgVO.class);
                    if (orgVo != null) {
                        // The listener is notified before the field is filled, so it sees the view
                        // with its old contents.
                        if (settingInterface != null) {
                            settingInterface.onSettingComplete(editText, barcode);
                        }
                        handleEditText(editText, orgVo, orgVo.getValue());
                        found = true;
                    }
                }
            } else if ("CODE0011".equals(classification)) {
                CusVO cusVO = basicDataOperator.queryVOByField("key", barcode, CusVO.class);
                if (cusVO != null) {
                    handleEditText(editText, cusVO, cusVO.getValue());
                    found = true;
                }
            } else if ("CODE0015".equals(classification)) {
                DataDictVO dataDictVO = basicDataOperator.queryVOByField("key", barcode, DataDictVO.class);
                if (dataDictVO != null) {
                    handleSpninner(dataDictVO.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0016".equals(classification)) {
                TransportTypeVO typeVo = basicDataOperator.queryVOByField("key", barcode, TransportTypeVO.class);
                if (typeVo != null) {
                    handleSpninner(typeVo.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0021".equals(classification)) {
                LineVO lineVo = basicDataOperator.queryVOByField("key", barcode, LineVO.class);
                if (lineVo != null) {
                    // Line spinner items are cast to LineVO and matched on key rather than on
                    // their display text.
                    int count = spinner.getCount();
                    for (int i = 0; i < count; i++) {
                        LineVO item = (LineVO) spinner.getItemAtPosition(i);
                        if (lineVo.getKey().equals(item.getKey())) {
                            // reset the remembered row id so the selection is reported even if unchanged
                            try {
                                // If the field is missing or cannot be written, the error is
                                // logged and the selection is still set below.
                                Field keyField = AdapterView.class.getDeclaredField("mOldSelectedRowId");
                                keyField.setAccessible(true);
                                keyField.setInt(spinner, Integer.MIN_VALUE);
                            } catch (NoSuchFieldException e) {
                                LogUtils.e("BarcodeAdapter", e);
                            } catch (IllegalAccessException e) {
                                LogUtils.e("BarcodeAdapter", e);
                            } catch (IllegalArgumentException e) {
                                LogUtils.e("BarcodeAdapter", e);
                            }
                            // Every row with a matching key is selected in turn, so with duplicate
                            // keys the last one stays selected.
                            spinner.setSelection(i);
                        }
                    }
                    handleFocus(spinner);
                    found = true;
                }
            } else if ("CODE0022".equals(classification)) {
                LineFreqVO lineFreqVo = basicDataOperator.queryVOByField("key", barcode, LineFreqVO.class);
                if (lineFreqVo != null) {
                    handleSpninner(lineFreqVo.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0024".equals(classification)) {
                EffectiveTypeVO typeVo = basicDataOperator.queryVOByField("key", barcode, EffectiveTypeVO.class);
                if (typeVo != null) {
                    handleSpninner(typeVo.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0025".equals(classification)) {
                DriverVO driverVO = basicDataOperator.queryVOByField("key", barcode, DriverVO.class);
                if (driverVO != null) {
                    handleEditText(editText, driverVO, driverVO.getValue());
                    found = true;
                }
            } else if ("CODE0026".equals(classification)) {
                OpFrequencyVO opFrequencyVO = basicDataOperator.queryVOByField("key", barcode, OpFrequencyVO.class);
                if (opFrequencyVO != null) {
                    handleSpninner(opFrequencyVO.getValue(), spinner);
                    found = true;
                }
            } else if ("CODE0012".equals(classification)) {
                EmpVO vo = basicDataOperator.queryVOByField("key", barcode, EmpVO.class);
                if (vo != null) {
                    if (settingInterface != null) {
                        settingInterface.onSettingComplete(editText, barcode);
                    }
                    handleEditText(editText, vo, vo.getValue());
                    found = true;
                }
            } else if (editText != null) {
                ViewUtils.initEditText(editText, barcode);
                found = true;
            }
        } while (false);
        return new ScanResult(handled, found, scanRule);
    }

    /**
     * Example: with prefix "AB", postfix "Z" and code "AB123Z", substring(2, 5) gives "123". The
     * middle part must parse as an int, so "AB12XZ", or digits beyond the int range, give an empty
     * string.
     */
    private String extractNumber(String barcode, ScanRuleVO scanRule) {
        String select = "";
        if (StringUtils.isEmpty(barcode) || null == scanRule || StringUtils.isEmpty(scanRule.getClassification())) {
            return select;
        }
        String prefix = scanRule.getPrefix();
        String postfix = scanRule.getPostfix();
        int pLen = (StringUtils.isEmpty(prefix) ? 0 : prefix.length());
        // poLen is the end index: the full code length, minus the postfix length when there is a
        // postfix.
        int poLen = (StringUtils.isEmpty(postfix) ? barcode.length() : barcode.length() - postfix.length());
        select = barcode.substring(pLen, poLen);
        try {
            Integer.parseInt(select);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            select = "";
        }
        return select;
    }

    /**
     * Selects the last item whose toString equals text and then moves focus; an empty text or a
     * null spinner does nothing.
     */
    private void handleSpninner(final String text, final Spinner spinner) {
        if (StringUtils.isEmpty(text) || null == spinner) {
            return;
        }
        int count = spinner.getCount();
        for (int i = 0; i < count; i++) {
            Object o = spinner.getItemAtPosition(i);
            if (text.equals(o.toString())) {
                spinner.setSelection(i);
            }
        }
        handleFocus(spinner);
    }

    /**
     * The matched record is stored as the view's tag alongside the value shown in it.
     */
    private void handleEditText(EditText editText, Object vo, String value) {
        ViewUtils.initEditText(editText, value);
        editText.setTag(vo);
        handleFocus(editText);
    }

    /**
     * Moves focus only when the view already has it, trying the next view downward, then to the
     * right, then to the left. Focus stays where it is if none is found.
     */
    private void handleFocus(View view) {
        if (!view.hasFocus()) {
            return;
        }
        View v = view.focusSearch(View.FOCUS_DOWN);
        if (null == v) {
            v = view.focusSearch(View.FOCUS_RIGHT);
        }
        if (null == v) {
            v = view.focusSearch(View.FOCUS_LEFT);
        }
        if (null != v) {
            v.requestFocus();
        }
    }

    /**
     * handled means a usable rule and view were present, and isSuccess means a value was found and
     * applied. scanRule is null for results built with the one-argument constructor.
     */
    public static class ScanResult {
        public boolean handled;
        public boolean isSuccess;
        public ScanRuleVO scanRule;

        public ScanResult(boolean handled) {
            this.handled = handled;
        }

        public ScanResult(boolean handled, boolean isSuccess, ScanRuleVO scanRule) {
            this.handled = handled;
            this.isSuccess = isSuccess;
            this.scanRule = scanRule;
        }
    }
}

/*
 * Binds one barcode input view to its owning ScanBaseActivity, with optional rule and logic
 * validators and message resource ids for empty, failed and accepted scans. A hardware Enter on an
 * EditText, or the activity's own scan routing, calls onScan, which validates the barcode and then
 * writes it into the view. getBarcode reads the current view text back, trimmed and by default
 * upper-cased.
 */
package com.ixnevik.express.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

public class BarcodeInputEntity {
    /**
     * Upper-casing is on by default, so getBarcode returns upper-case text unless this is switched
     * off.
     */
    private boolean             toUpperCase          = true;
    private TextView            view;
    private String              barcode;
    private ScanBaseActivity    activity;
    /**
     * Ids left at 0 produce no prompt, because the activity shows a prompt only for ids above 0.
     */
    private int                 emptyTextId;
    private int                 ruleFailedTextId;
    private int                 ruleSuccessTextId;
    private ValidateListener    onRuleValidateListener;
    private ValidateListener    onLogicValidateListener;

    /**
     * Constructor
     *
     * @param activity
     */
    public BarcodeInputEntity(ScanBaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Barcode
     *
     * @return
     */
    public String getBarcode() {
        if (view != null) {
            // When a view is set, the stored barcode is replaced by the view's trimmed text on
            // every call.
            barcode = view.getText().toString().trim();
        }
        if (barcode != null && toUpperCase) {
            barcode = barcode.toUpperCase(Locale.US);
        }
        return barcode;
    }

    /**
     * @return the view
     */
    public TextView getTextView() {
        return view;
    }

    /**
     * Barcode Input View
     *
     * @param view
     */
    public void setView(TextView view) {
        this.view = view;
        if (view != null) {
            // Only EditText views get this key listener; other TextViews get no key handling here.
            if (view instanceof EditText) {
                view.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View view, int keyCode, KeyEvent event) {

                        // Enter and D-pad center are consumed on both key down and key up, so they
                        // neither insert text nor move focus. Only the down event starts a scan,
                        // which gives one onScan call per press.
                        if (keyCode == KeyEvent.KEYCODE_ENTER
                                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                                // The activity receives this entity, so it validates against this
                                // entity alone instead of searching its list.
                                activity.onScan(getBarcode(), BarcodeInputEntity.this);
                            }
                            return true;
                        } else {
                            return false;
                        }
                    }
                });
            }
        }
    }

    public boolean onScan(String barcode) {
        // OK starts true, so without a rule validator every barcode is accepted.
        boolean OK = true;
        if (onRuleValidateListener != null) {
            OK = onRuleValidateListener.validate(barcode);
        }
        if (OK) {
            if (onLogicValidateListener != null) {
                // The logic validator runs only after the rule check passes, and its return value
                // does not change the result.
                onLogicValidateListener.validate(barcode);
            }
        }

        // The text is set even when the rule check fails. setView must have been given a non-null
        // view first, since it is dereferenced here without a check.
        view.setText(barcode);

        return OK;
    }

    /**
     * @return the toUpperCase
     */
    public boolean isToUpperCase() {
        return toUpperCase;
    }

    /**
     * @param toUpperCase the toUpperCase to set
     */
    public void setToUpperCase(boolean toUpperCase) {
        this.toUpperCase = toUpperCase;
    }

    /**
     * @param emptyTextId the emptyTextId to set
     */
    public void setEmptyTextId(int emptyTextId) {
        this.emptyTextId = emptyTextId;
    }

    /**
     * @return the emptyTextId
     */
    public int getEmptyTextId() {
        return emptyTextId;
    }

    /**
     * @return the ruleFailedTextId
     */
    public int getRuleFailedTextId() {
        return ruleFailedTextId;
    }

    /**
     * @param ruleFailedTextId the ruleFailedTextId to set
     */
    public void setRuleFailedTextId(int ruleFailedTextId) {
        this.ruleFailedTextId = ruleFailedTextId;
    }

    /**
     * @return the ruleSuccessTextId
     */
    public int getRuleSuccessTextId() {
        return ruleSuccessTextId;
    }

    /**
     * @param ruleSuccessTextId the ruleSuccessTextId to set
     */
    public void setRuleSuccessTextId(int ruleSuccessTextId) {
        this.ruleSuccessTextId = ruleSuccessTextId;
    }

    /**
     * @param onRuleValidateListener the onRuleValidateListener to set
     */
    public void setOnRuleValidateListener(ValidateListener onRuleValidateListener) {
        this.onRuleValidateListener = onRuleValidateListener;
    }

    /**
     * @param onLogicValidateListener the onLogicValidateListener to set
     */
    public void setOnLogicValidateListener(ValidateListener onLogicValidateListener) {
        this.onLogicValidateListener = onLogicValidateListener;
    }

    public interface ValidateListener {
        public boolean validate(String barcode);
    }
}

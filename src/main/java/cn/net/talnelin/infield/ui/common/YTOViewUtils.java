/*
 * Static helpers for Android spinners and barcode text fields. The initSpinner overloads all end
 * in the position-based version: the key-based ones first find the starting index by calling a
 * named getter on each element through reflection in getSpinnerIndex. The core version sets a
 * YtoSpAdapter, preselects the index when it is in range, and wraps the caller's listener so that
 * each selection also moves focus to the next view below. A static timestamp shared by all
 * spinners is reset on every setup and is only read for a debug log.
 */
package cn.net.talnelin.infield.ui.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import cn.net.talnelin.infield.R;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Locale;

public class YTOViewUtils {

    private static final String TAG = "ViewUtils";

    /**
     * Set 100 ms ahead at class load and 150 ms ahead on each initSpinner call. Its only use is
     * the logged delta in moveFocus, so it does not affect behaviour.
     */
    private static long sLastSpinnerFocusMoveTimeMs = System.currentTimeMillis() + 100;
    private static Handler sHandler = new Handler(Looper.getMainLooper());


    public static <T> ArrayAdapter<T> initSpinner(
            Context context,
            final Spinner spinner,
            final List<T> dataset,
            final int selectPosition,
            final AdapterView.OnItemSelectedListener l) {
        sLastSpinnerFocusMoveTimeMs = System.currentTimeMillis() + 150;
        // A null dataset returns null before any change, so the spinner keeps its old adapter and
        // listener.
        if (dataset == null) return null;
        ArrayAdapter<T> adapter = new YtoSpAdapter<T>(context, R.layout.spinner_item, dataset);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Out-of-range indexes are ignored. For example, with 3 items, index 3 or -1 leaves the
        // spinner on the adapter's default first item.
        if (selectPosition > -1 && dataset.size() > selectPosition) spinner.setSelection(selectPosition);
        // This wrapper replaces any listener already on the spinner. The caller's listener, which
        // may be null, runs first, and then focus is moved.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (l != null) l.onItemSelected(parent, view, position, id);
                moveFocus(parent);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (l != null) l.onNothingSelected(parent);
            }

            private void moveFocus(final View view) {
                try {
                    Log.d(TAG, "moveFocus");
                    Log.d(TAG, "time delta:" + (System.currentTimeMillis() - sLastSpinnerFocusMoveTimeMs));
                    // An index of -1 turns off focus moving. From the key-based overloads that
                    // happens only for an empty list, because a key that is not found gives 0.
                    if (selectPosition != -1) {
                        // focusSearch picks the nearest focusable view below. If there is none,
                        // focus stays on the spinner.
                        View next = view.focusSearch(View.FOCUS_DOWN);
                        if (next != null) {
                            Log.i("TEST", "spinnerId " + view.getId() + " NextDownId " + next.getNextFocusDownId());
                            next.requestFocus();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

        return adapter;
    }

    /**
     * 初始化spinner控件
     */

    public static <T> ArrayAdapter<T> initSpinner(
            Context context,
            final Spinner spinner,
            final List<T> dataset,
            final String keyMethod,
            final Object key,
            final AdapterView.OnItemSelectedListener l) {
        // Example: no element's getter returns the key, so index 0 is used and the first item is
        // selected.
        int selectPosition = getSpinnerIndex(dataset, keyMethod, key);
        return initSpinner(context, spinner, dataset, selectPosition, l);

    }

    public static <T> ArrayAdapter<T> initSpinner(
            Context context,
            final Spinner spinner,
            final List<T> dataset,
            final String key,
            final AdapterView.OnItemSelectedListener l) {
        // Elements must have a public no-argument getKey(); elements without one are skipped while
        // the index is searched.
        return initSpinner(context, spinner, dataset, "getKey", key, l);
    }

    /**
     * 从编辑框中获取条码: 去除空格并转为大写
     */
    public static String getBarcodeFromEditText(EditText edtCode) {
        // Example: " ab12 " becomes "AB12". Locale.ENGLISH keeps the case mapping the same
        // whatever the device's language.
        return edtCode.getText().toString().trim().toUpperCase(Locale.ENGLISH);
    }

    /**
     * 获取指定类型对象集合中指定对象的位置索引
     *
     * @param dataset     指定的类型对象集合
     * @param methodName 方法名称，传入指定类型的属性的get方法名即可，比如getId()或者getName()等
     * @param Obj         指定属性的值
     * @return 集合为空时返回-1，未找到时返回0
     */
    public static <T> int getSpinnerIndex(List<T> dataset, String methodName, Object Obj) {
        // Both a null list and an empty list give -1, which the core initSpinner treats as "no
        // preselection".
        if (dataset == null || dataset.size() <= 0) {
            return -1;
        }
        try {
            for (int i = 0; i < dataset.size(); i++) {
                try {
                    T curElem = dataset.get(i);
                    // getMethod only finds public methods, and this call passes no arguments. An
                    // element without the method throws NoSuchMethodException, which is caught for
                    // that element alone.
                    Object curObj = curElem.getClass().getMethod(methodName)
                            .invoke(curElem);
                    // The getter's value must be non-null and equal to Obj by its own equals, so a
                    // null Obj never matches, and Integer 5 does not equal Long 5.
                    if (curObj != null
                            && curObj.equals(Obj)) {
                        return i;
                    }
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // 0 is returned both when no element matches and when the search stops on an exception.
        return 0;
    }

    /**
     * Adds nothing to ArrayAdapter, so each item is shown as its toString() in the given layouts.
     */
    private static class YtoSpAdapter<T> extends ArrayAdapter<T> {

        public YtoSpAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
        }

    }

}

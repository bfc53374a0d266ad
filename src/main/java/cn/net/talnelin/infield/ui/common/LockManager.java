/*
 * Keeps form input values between visits to a screen. Each screen class has one shared manager,
 * and the manager holds one group per lock checkbox id. A group pairs that checkbox with a target
 * input (spinner, radio group, checkbox or text view) and stores the target's last captured value.
 * Callers register each input with addLockItem. If a group already exists for that id, the call
 * reattaches the new views and writes the stored value back through iniState; either way it then
 * captures the current value with updateState. While a lock box is checked, updateState and
 * release copy the input's value into its group, and release also drops the view references so the
 * values outlive the views. reset clears only the inputs whose lock was unchecked at the last
 * capture.
 */
package cn.net.talnelin.infield.ui.common;

import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 锁定管理器
 * 
 * @param <T>
 */
public class LockManager<T> {
    /**
     * Holds one manager per screen class. It is filled on first request, and nothing in this class
     * removes entries, so groups and their captured values survive when the screen's views are
     * rebuilt.
     */
    private static Map<Class, LockManager> sManagerMap = new HashMap<>();
    /**
     * Keyed by the lock checkbox's id, or by the target view's own id when no lock box is given.
     */
    private SparseArray<LockGroup> mLockMap;

    private LockManager() {
        mLockMap = new SparseArray<LockGroup>();
    }

    /**
     * 获取单例管理器
     * 
     * @param clazz 界面class类
     * @return
     */
    public static <T> LockManager<T> getInstance(Class<T> clazz) {
        // Every caller passing the same Class object gets the same manager instance.
        if (!sManagerMap.containsKey(clazz)) {
            sManagerMap.put(clazz, new LockManager());
        }
        return sManagerMap.get(clazz);
    }

    /**
     * 根据Id 更新状态
     * 
     * @param viewId
     */
    public void updateState(int viewId) {
        if (mLockMap == null) {
            return;
        }
        // Ids with no registered group are ignored.
        LockGroup lockGroup = mLockMap.get(viewId);
        if (lockGroup == null) {
            return;
        }

        lockGroup.updateState();
    }

    /**
     * 更新所有的控件状态
     * 
     */
    public void updateStateAll() {
        if (mLockMap == null) {
            return;
        }

        // Walks the values by index; null entries are skipped.
        int count = mLockMap.size();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            LockGroup lockGroup = mLockMap.valueAt(i);
            if (lockGroup == null) {
                continue;
            }
            lockGroup.updateState();
        }
    }

    /**
     * 重置界面
     */
    public void reset() {
        if (mLockMap == null) {
            return;
        }

        // Each group decides for itself whether to clear. See LockGroup.reset for the rule.
        int count = mLockMap.size();
        if (count == 0) {
            return;
        }

        for (int i = 0; i < count; i++) {
            int viewId = mLockMap.keyAt(i);
            LockGroup lockGroup = mLockMap.get(viewId);
            lockGroup.reset();
        }
    }

    /**
     * 释放所有锁定控件
     */
    public void release() {
        if (mLockMap == null) {
            return;
        }

        // Captures each locked group's value and detaches its views, so the manager can outlive
        // the screen's views. A later addLockItem with the same id reattaches them.
        int count = mLockMap.size();
        for (int i = 0; i < count; i++) {
            int viewId = mLockMap.keyAt(i);
            LockGroup lockGroup = mLockMap.get(viewId);
            lockGroup.release();
        }
    }

    /**
     * 添加需要锁定的控件
     * 
     * @param view
     */
    public void addLockItem(View view) {
        if (view == null) {
            return;
        }

        // 获取锁定控件Id
        int lockId = view.getId();
        // -1 is View.NO_ID; a view without an id cannot be used as a key.
        if (-1 == lockId) {
            return;
        }

        // 初始化Map
        if (mLockMap == null) {
            mLockMap = new SparseArray<LockGroup>();
            return;
        }

        // 判读Id在Map中是否已经存在
        if (mLockMap.get(lockId) != null) {
            LockGroup group = mLockMap.get(lockId);
            group.setTaget(view);
            group.iniState();
        } else {
            LockGroup group = new LockGroup(null, view);
            mLockMap.put(lockId, group);
        }

        // Runs after iniState, so a restored value is the one captured. For a new group, this
        // records the value currently shown if the group counts as locked.
        updateState(lockId);
    }

    public void addLockItem(CheckBox checkBox, View view) {
        if (checkBox == null || view == null) {
            return;
        }

        // 获取锁定控件Id
        int lockId = checkBox.getId();
        if (-1 == lockId) {
            return;
        }

        // 初始化Map
        if (mLockMap == null) {
            mLockMap = new SparseArray<LockGroup>();
            return;
        }

        // 判读Id在Map中是否已经存在
        if (mLockMap.get(lockId) != null) {
            LockGroup group = mLockMap.get(lockId);
            // The new screen's box replaces the old one before iniState. If the group was locked
            // at its last capture, iniState checks the new box and writes the saved value back. If
            // it was unlocked, iniState returns at once and the new box keeps its own state.
            group.setLock(checkBox);
            group.setTaget(view);
            group.iniState();
        } else {
            LockGroup group = new LockGroup(checkBox, view);
            mLockMap.put(checkBox.getId(), group);
        }
        updateState(lockId);
    }

    /**
     * 添加需要锁定的下拉框
     * 
     * @param spinner 下拉框
     * @param selectionIndex 默认选中项索引
     */
    public void addLockItem(CheckBox checkBox, Spinner spinner, int selectionIndex) {
        if (checkBox == null || spinner == null) {
            return;
        }

        // 获取锁定控件Id
        int lockId = checkBox.getId();
        if (-1 == lockId) {
            return;
        }

        // 初始化Map
        if (mLockMap == null) {
            mLockMap = new SparseArray<LockGroup>();
            return;
        }

        // 判读Id在Map中是否已经存在
        if (mLockMap.get(lockId) != null) {
            LockGroup group = mLockMap.get(lockId);
            group.setLock(checkBox);
            group.setTaget(spinner);
            // The given index replaces any stored index before iniState applies it, so a locked
            // spinner is set to selectionIndex. A new group does not store the index; updateState
            // reads the spinner's current position instead.
            group.setSelectionIndex(selectionIndex);
            group.iniState();
        } else {
            LockGroup group = new LockGroup(checkBox, spinner);
            mLockMap.put(checkBox.getId(), group);
        }
        updateState(lockId);
    }

    /**
     * 添加需要锁定的RadioGroup控件
     * 
     * @param checkBox 锁定选项
     * @param group RadioGroup
     * @param checkedId 默认选中项Id
     */
    public void addLockItem(CheckBox checkBox, RadioGroup group, int checkedId) {
        if (checkBox == null || group == null) {
            return;
        }

        // 获取锁定控件Id
        int lockId = checkBox.getId();
        if (-1 == lockId) {
            return;
        }

        // 初始化Map
        if (mLockMap == null) {
            mLockMap = new SparseArray<LockGroup>();
            return;
        }

        // 判读Id在Map中是否已经存在
        if (mLockMap.get(lockId) != null) {
            LockGroup lockGroup = mLockMap.get(lockId);
            lockGroup.setLock(checkBox);
            lockGroup.setTaget(group);
            // As with the spinner, checkedId replaces the stored id before iniState applies it.
            lockGroup.setSelectionId(checkedId);
            lockGroup.iniState();
        } else {
            LockGroup lockGroup = new LockGroup(checkBox, group);
            mLockMap.put(checkBox.getId(), lockGroup);
        }
        updateState(lockId);
    }

    /**
     * 添加需要锁定的TextView 控件中的内容
     * 
     * @param checkBox 锁定选项
     * @param textView
     * @param content TextView默认内容
     */
    public void addLockItem(CheckBox checkBox, TextView textView, String content) {
        if (checkBox == null || textView == null) {
            return;
        }

        // 获取锁定控件Id
        int lockId = checkBox.getId();
        if (-1 == lockId) {
            return;
        }

        // 初始化Map
        if (mLockMap == null) {
            mLockMap = new SparseArray<LockGroup>();
            return;
        }

        // 查找并更新Map中对应的控件
        if (mLockMap.get(lockId) != null) {
            LockGroup lockGroup = mLockMap.get(lockId);
            lockGroup.setLock(checkBox);
            lockGroup.setTaget(textView);
            // The given content replaces the stored text before iniState writes it to the view.
            lockGroup.setSelectionText(content);
            lockGroup.iniState();
        } else {
            LockGroup lockGroup = new LockGroup(checkBox, textView);
            mLockMap.put(checkBox.getId(), lockGroup);
        }
        updateState(lockId);
    }

    /**
     * Holds one lock box, its target view and the target's last captured value. Only the field
     * that matches the target's type is used.
     */
    private class LockGroup {
        private String mSelectionText; // 选中值
        /**
         * -1 means no radio button is checked. This matches RadioGroup.check(-1) and
         * getCheckedRadioButtonId() when nothing is selected.
         */
        private int mSelectionId = -1; // 选中值
        private int mSelectionIndex; // 选中值
        private boolean mIsChecked; // 选中值
        private boolean mIsLocked; // 锁定选项 true:锁定，false：未锁定

        private View mTaget; // 锁定控件
        private CheckBox mLock; // 锁定选项
        /**
         * The text view's tag, captured and restored together with its text.
         */
        private Object mTag;

        LockGroup(CheckBox lock, View taget) {
            this.mLock = lock;
            mTaget = taget;
        }

        /**
         * Writes the stored value back to the target. It does nothing when there is no target, or
         * when a lock box exists and the group was unlocked at its last capture.
         */
        void iniState() {
            if (mTaget == null) {
                return;
            }

            if (mLock != null && !mIsLocked) {
                return;
            }

            // 初始化下拉框选中项
            if (mTaget instanceof Spinner) {
                ((Spinner)mTaget).setSelection(mSelectionIndex);
            }
            // 初始化RadioGroup选中项
            else if (mTaget instanceof RadioGroup) {
                ((RadioGroup)mTaget).check(mSelectionId);
            }
            // 初始化CheckBox选中项
            else if (mTaget instanceof CheckBox) {
                ((CheckBox)mTaget).setChecked(mIsChecked);
            } else if (mTaget instanceof TextView) {
                ((TextView)mTaget).setText(mSelectionText);
                // The tag is restored only if one was captured; otherwise the view keeps its
                // current tag.
                if (mTag != null) {
                    mTaget.setTag(mTag);
                }
            }

            // 初始化锁定选项
            if (mLock != null) {
                // With a lock box, this point is reached only while the group is locked, so the
                // new box ends up checked.
                mLock.setChecked(mIsLocked);
            }
        }

        /**
         * Reads the lock box into mIsLocked; a group without a box always counts as locked. Only
         * when locked does it copy the target's current value into the matching field. An unlocked
         * group keeps what it captured earlier.
         */
        void updateState() {
            if (mTaget == null) {
                return;
            }

            // 更新锁定选项
            if (mLock != null) {
                mIsLocked = mLock.isChecked();
            } else {
                mIsLocked = true;
            }
            if (!mIsLocked) {
                return;
            }

            // 更新下拉框选中数值
            if (mTaget instanceof Spinner) {
                // Returns -1 (INVALID_POSITION) when nothing is selected.
                mSelectionIndex = ((Spinner)mTaget).getSelectedItemPosition();
            }
            // 更新RadioGroup选中数值
            else if (mTaget instanceof RadioGroup) {
                mSelectionId = ((RadioGroup)mTaget).getCheckedRadioButtonId();
            }
            // 更新CheckBox选中数值
            else if (mTaget instanceof CheckBox) {
                // Tested before the TextView branch because CheckBox is a TextView subclass.
                // Swapping the order would capture its text instead of its checked state.
                mIsChecked = ((CheckBox)mTaget).isChecked();
            } else if (mTaget instanceof TextView) {
                mSelectionText = ((TextView)mTaget).getText().toString();
                mTag = mTaget.getTag();
            }
        }

        /**
         * Clears the target to a blank state: first spinner item, no radio button, unchecked, or
         * empty text. This happens only for groups that have a lock box and were unlocked at the
         * last capture; groups without a box are never cleared. The decision uses the stored
         * mIsLocked rather than the box's live state, so call updateState first if the box may
         * have changed.
         */
        void reset() {
            if (mLock != null && !mIsLocked) {
                if (mTaget instanceof Spinner) {
                    ((Spinner)mTaget).setSelection(0);
                } else if (mTaget instanceof RadioGroup) {
                    ((RadioGroup)mTaget).check(-1);
                } else if (mTaget instanceof CheckBox) {
                    ((CheckBox)mTaget).setChecked(false);
                } else if (mTaget instanceof TextView) {
                    ((TextView)mTaget).setText("");
                }
            }
        }

        boolean getLockState() {
            return mIsLocked;
        }

        void setTaget(View taget) {
            mTaget = taget;
        }

        void setLock(CheckBox lock) {
            mLock = lock;
        }

        /**
         * Works like updateState, except that an unchecked box leaves mIsLocked and both view
         * references as they are and returns at once. When the box is checked, or there is no box,
         * the value is captured and the views are dropped.
         */
        void release() {
            if (mTaget == null) {
                return;
            }

            // 判断是否锁定
            if (mLock != null) {
                if (!mLock.isChecked()) {
                    return;
                }
                mIsLocked = mLock.isChecked();
            }

            if (mTaget instanceof Spinner) {
                mSelectionIndex = ((Spinner)mTaget).getSelectedItemPosition();
            }
            // 更新RadioGroup选中数值
            else if (mTaget instanceof RadioGroup) {
                mSelectionId = ((RadioGroup)mTaget).getCheckedRadioButtonId();
            }
            // 更新CheckBox选中数值
            else if (mTaget instanceof CheckBox) {
                mIsChecked = ((CheckBox)mTaget).isChecked();
            } else if (mTaget instanceof TextView) {
                mSelectionText = ((TextView)mTaget).getText().toString();
                mTag = mTaget.getTag();
            }

            // After this, iniState and updateState do nothing until setTaget attaches a view
            // again; only the values are kept.
            mLock = null;
            mTaget = null;
        }

        public String getSelectionText() {
            return mSelectionText;
        }

        public void setSelectionText(String selectionText) {
            this.mSelectionText = selectionText;
        }

        public int getSelectionId() {
            return mSelectionId;
        }

        public void setSelectionId(int selectionId) {
            this.mSelectionId = selectionId;
        }

        public int getSelectionIndex() {
            return mSelectionIndex;
        }

        public void setSelectionIndex(int selectionIndex) {
            this.mSelectionIndex = selectionIndex;
        }
    }
}

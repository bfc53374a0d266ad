/*
 * Deletes the selected record in the scan list, or the last one if none is selected; an empty list
 * does nothing.
 */
package cn.net.talnelin.infield.ui.common;

import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;

public class OfflineScanListFragment extends CommonScanListFragment {
    @Override
    protected void onDelete() {
        BaseOpRecord tag = (BaseOpRecord) mListView.getSelectedObject();
        if (tag == null) {
            tag = (BaseOpRecord) mListView.getLastObject();
        }

        if (tag == null) {
            return;
        }

        mManager.removeOp(tag);
    }
}

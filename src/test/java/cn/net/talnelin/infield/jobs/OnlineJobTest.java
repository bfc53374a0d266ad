package cn.net.talnelin.infield.jobs;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** What the job tests of the online screens read back: the kept records, the header count, a view of a tab. */
abstract class OnlineJobTest extends JobSupport {

    /** The kept records live in memory for the life of the process: each test starts with none, as after a start. */
    @Before
    public void forgetKeptRecords() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BizFactory.class, "sManagerMap")).clear();
    }

    /** The records the app keeps for this kind, newest first. */
    @SuppressWarnings("unchecked")
    static <T extends BaseOpRecord> List<T> listed(Class<T> kind) {
        return BizFactory.createEntityOperateManager(kind).getOpList();
    }

    /** Waits until the app keeps this many records of the kind. */
    static <T extends BaseOpRecord> List<T> waitForListed(Class<T> kind, int size) {
        waitFor(size + " listed " + kind.getSimpleName(), () -> listed(kind).size() == size);
        return listed(kind);
    }

    /** What the server stored under the message type for this number, or null. */
    static JsonObject stored(String mty, String waybill) {
        for (JsonObject record : server.records(mty)) {
            if (waybill.equals(record.get("waybillNo").getAsString())) {
                return record;
            }
        }
        return null;
    }

    /** A field of a kept record, read as the list columns read it. */
    static Object field(Object record, String name) {
        try {
            Field f = record.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(record);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the page takes scans and buttons again, once the replies to its uploads have come. */
    static void waitForInput(Fragment page) {
        waitFor("the page to take input", () -> (Boolean) field(page, "mCanScan"));
    }

    static String count(BaseFragmentActivity screen) {
        return ((TextView) screen.findViewById(R.id.count)).getText().toString();
    }

    static String text(Fragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(Fragment page, int id) {
        return (V) page.getView().findViewById(id);
    }
}

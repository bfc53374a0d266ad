package cn.net.talnelin.infield.jobs;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.common.LockManager;

/** Operation screens opened from the main menu, and what the app and the server hold after a scan. */
abstract class OperationJobs extends JobSupport {

    /** Each test starts as a fresh app would: no screens left open by an earlier test, no records or locked values in memory. */
    @Before
    public void freshApp() throws Exception {
        for (Class<?> keeper : new Class<?>[] {BizFactory.class, LockManager.class}) {
            Field managers = keeper.getDeclaredField("sManagerMap");
            managers.setAccessible(true);
            ((Map<?, ?>) managers.get(null)).clear();
        }
    }

    @After
    public void closeScreens() {
        while (!screens.isEmpty()) {
            close();
        }
    }

    /** Logs in, opens the job's menu item and shows the tab at this position. */
    protected BaseFragmentActivity openJob(int label, int inputTab) {
        loginOnline();
        BaseFragmentActivity screen = openMenu(label);
        tab(screen, inputTab);
        return screen;
    }

    /** Scans the code and waits until the app has no upload in flight. */
    protected static void scanAndWait(String code) {
        scan(code);
        settle();
    }

    /** Waits until the app's TCP client is closed, which it is after each reply has been handled. */
    protected static void settle() {
        waitFor("the replies", () -> {
            Field con = BizFactory.createNetActionManager().getClass().getDeclaredField("con");
            con.setAccessible(true);
            return con.get(BizFactory.createNetActionManager()) == null;
        });
    }

    /** Answers yes to the question that shows and waits for the upload it starts. */
    protected static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
        settle();
    }

    /** Deletes the record of this code on the screen's Delete tab, as the operator does. */
    protected static void deleteOnTab(BaseFragmentActivity screen, int deleteTab, String code) {
        tab(screen, deleteTab);
        scan(code);
        confirm();
    }

    /** Presses the button of the page's view and waits for the upload it starts. */
    protected static void press(Fragment page, int button) {
        page.getView().findViewById(button).performClick();
        settle();
    }

    protected static View field(Fragment page, int id) {
        return page.getView().findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String count(BaseFragmentActivity screen) {
        return text(screen.findViewById(R.id.count));
    }

    /** The record of this opCode and waybill number that the server stored, or null. */
    protected static JsonObject stored(String mty, int opCode, String waybillNo) {
        for (JsonObject r : server.records(mty)) {
            if (r.get("opCode").getAsInt() == opCode && waybillNo.equals(r.get("waybillNo").getAsString())) {
                return r;
            }
        }
        return null;
    }

    /** The app's list of records of this kind, newest first. */
    protected static <T extends BaseOpRecord> List<T> listed(Class<T> type) {
        return BizFactory.createEntityOperateManager(type).getOpList();
    }
}

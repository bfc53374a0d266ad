package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * What the tests of the loading, unloading, seal and cage jobs share. The server and the app's lists live as long as
 * the test class, so the tests look records up by their numbers.
 */
abstract class OnlineJobSupport extends JobSupport {

    /** Closes the test's screens: the app's scanner outlives a test and would still hand scans to them. */
    @After
    public void closeScreens() {
        while (!screens.isEmpty()) {
            close();
        }
    }

    /** Opens the job from its menu item and lets the screen settle, as an operator looks at it before the first scan. */
    <T extends BaseFragmentActivity> T openJob(int label) {
        T screen = openMenu(label);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /** The last record of this opCode and number that the server holds under the message type, or null. */
    static JsonObject stored(String mty, int opCode, String waybill) {
        JsonObject found = null;
        for (JsonObject r : server.records(mty)) {
            if (r.get("opCode").getAsInt() == opCode && waybill.equals(r.get("waybillNo").getAsString())) {
                found = r;
            }
        }
        return found;
    }

    /** The numbers of the records in the app's list of the type, newest first. */
    static List<String> listed(Class<? extends BaseOpRecord> type) {
        List<String> numbers = new ArrayList<>();
        for (BaseOpRecord row : BizFactory.createEntityOperateManager(type).getOpList()) {
            numbers.add(new Gson().toJsonTree(row).getAsJsonObject().get("waybillNo").getAsString());
        }
        return numbers;
    }

    /** How often the number stands in the app's list of the type. */
    static int times(Class<? extends BaseOpRecord> type, String waybill) {
        return Collections.frequency(listed(type), waybill);
    }

    /** Scans the number and waits until the reply has put one more record of it into the app's list of the type. */
    static void scanListed(Class<? extends BaseOpRecord> type, String waybill) {
        int before = times(type, waybill);
        scan(waybill);
        waitFor(waybill + " listed", () -> times(type, waybill) > before);
    }

    static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    static String count(BaseFragmentActivity screen) {
        return text(screen.getWindow().getDecorView(), R.id.count);
    }

    /** Chooses the row of the number in the scan list tab, deletes it as the operator confirms, and waits until it has gone. */
    static void deleteFromList(BaseFragmentActivity screen, int listTab, Class<? extends BaseOpRecord> type, String waybill) {
        View page = tab(screen, listTab).getView();
        ListView list = (ListView) page.findViewById(R.id.list);
        int row = listed(type).indexOf(waybill);
        int before = times(type, waybill);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        page.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(waybill + " deleted", () -> times(type, waybill) < before);
    }

    /** Types the number into the delete tab, confirms, and waits until the record has left the app's list. */
    static void deleteByCode(BaseFragmentActivity screen, int deleteTab, Class<? extends BaseOpRecord> type, String waybill) {
        int before = times(type, waybill);
        type(tab(screen, deleteTab).getView().findViewById(R.id.barcode_edit), waybill);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor(waybill + " deleted", () -> times(type, waybill) < before);
    }

    /** Closes the visible screen, which has finished, and hands its result to the screen that started it. */
    void returnResult() {
        Activity done = top();
        assertTrue(done.isFinishing());
        int code = shadowOf(done).getResultCode();
        Intent data = shadowOf(done).getResultIntent();
        close();
        shadowOf((Activity) top()).receiveResult(done.getIntent(), code, data);
        idle();
    }
}

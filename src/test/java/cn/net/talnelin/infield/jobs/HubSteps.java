package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;

/** Operator steps that the tests of jobs 11 to 21 share. */
abstract class HubSteps extends JobSupport {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The header count of an operation screen. */
    static String count(Activity screen) {
        return text(screen, R.id.count);
    }

    /** The rows of this waybill (or vehicle) number in the app's list of this kind of record. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> rows(Class<?> vo, String number) {
        List<JsonObject> rows = new ArrayList<>();
        for (Object rec : BizFactory.createEntityOperateManager((Class) vo).getOpList()) {
            JsonObject row = new Gson().toJsonTree(rec).getAsJsonObject();
            if (number(row).equals(number)) rows.add(row);
        }
        return rows;
    }

    static int listed(Class<?> vo, String number) {
        return rows(vo, number).size();
    }

    /** The header count shows the app's total of this kind of record (after "n/" where a tab shows both counts). */
    @SuppressWarnings("unchecked")
    static void assertCounted(Activity screen, Class<?> vo) {
        String total = String.valueOf(BizFactory.createEntityOperateManager((Class) vo).getTotalOpCount());
        assertTrue(count(screen), count(screen).equals(total) || count(screen).endsWith("/" + total));
    }

    /** The record of this number that the server stored under the message type, or null. */
    static JsonObject find(String mty, String number) {
        for (JsonObject rec : server.records(mty)) {
            if (number(rec).equals(number)) return rec;
        }
        return null;
    }

    /** Waits until the server has stored a record of this number under the message type, and returns it. */
    static JsonObject stored(String mty, String number) {
        waitFor(number + " on the server", () -> find(mty, number) != null);
        return find(mty, number);
    }

    private static String number(JsonObject rec) {
        return rec.has("waybillNo") ? str(rec, "waybillNo") : rec.has("vehicleNo") ? str(rec, "vehicleNo") : "";
    }

    /** Presses a button of the visible tab and confirms the dialog it opens. */
    static void pressAndConfirm(View button) {
        button.performClick();
        idle();
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** A reading of the Bluetooth scale, handed to the listeners that the open screens registered. */
    @SuppressWarnings("unchecked")
    static void weigh(String weight) throws Exception {
        Field listeners = ElectronicScaleManager.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        for (ElectronicScaleManager.ElectronicScaleListener l : new ArrayList<>(
                (List<ElectronicScaleManager.ElectronicScaleListener>) listeners.get(ElectronicScaleManager.getInstance()))) {
            l.onWeightChanged(weight);
        }
        idle();
    }

    static String str(JsonObject record, String name) {
        return record.get(name).getAsString();
    }
}

/*
 * Drives the online air jobs, which send each scan to the test server at once, and checks the
 * stored records, the screen totals and the lists. scanInto is the common path. It waits until the
 * container field shows the scanned container, then scans the waybill and waits for the list to
 * grow by one, because the server round trip finishes later. Deletes are checked on both sides:
 * the list shrinks, and the server's records no longer hold the waybill.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.view.YtoListView;

/** The online jobs of the air menu: handovers, exception clearance, clearance loading and unloading. */
public class AirOnlineJobsTest extends AirJobSupport {

    /** Scans the container, then the waybill, on the visible Input tab; returns the list once it holds the waybill. */
    private YtoListView<?> scanInto(BaseFragmentActivity screen, int containerField, String container, String waybill) {
        scan(container);
        TextView field = (TextView) screen.findViewById(containerField);
        // Without this wait the waybill could be scanned before the container is accepted, and be
        // refused for having no container.
        waitFor("the container", () -> field.getText().toString().equals(container));
        YtoListView<?> list = (YtoListView<?>) screen.findViewById(R.id.list);
        // The count is read after the container is accepted, so only the waybill's new row is
        // waited for.
        int before = list.getCount();
        scan(waybill);
        waitFor("the listed waybill", () -> list.getCount() == before + 1);
        return list;
    }

    @Test
    public void airReceiveHandoverStoresListsAndDeletesFromTheList() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.air_receive_handover);
        int before = total(screen);
        tab(screen, 1);
        YtoListView<?> list = scanInto(screen, R.id.car_tag_number_et, "CQ20000001", "YT2000000001");
        JsonObject rec = stored("0160", "YT2000000001");
        assertEquals("CQ20000001", rec.get("containerNo").getAsString());
        assertEquals(236, rec.get("opCode").getAsInt());
        assertEquals(before + 1, total(screen));

        // Deleting the selected row also removes the record from the server, and stored returns
        // null once it is gone.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        screen.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the deleted row", () -> list.getCount() == before);
        assertEquals(null, stored("0160", "YT2000000001"));
    }

    @Test
    public void airSendHandoverStoresListsAndDeletesOnTheDeleteTab() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.air_send_handover);
        tab(screen, 1);
        YtoListView<?> list = scanInto(screen, R.id.car_tag_number_et, "CQ20000002", "YT2000000002");
        int listed = list.getCount();
        assertEquals(231, stored("0160", "YT2000000002").get("opCode").getAsInt());
        // The send handover also stores the container as its own record, under a different op code
        // from its waybill.
        assertEquals(230, stored("0160", "CQ20000002").get("opCode").getAsInt());

        // The Delete tab takes a typed barcode and a Yes. The wait compares against the count read
        // right after the scan.
        tab(screen, 2);
        type(screen.findViewById(R.id.barcode_edit), "YT2000000002");
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the deleted row", () -> list.getCount() == listed - 1);
        assertEquals(null, stored("0160", "YT2000000002"));
    }

    @Test
    public void exceptionClearanceSwitchesTheContainerLocallyAndStoresTheWaybill() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.exception_clearance_module);
        tab(screen, 1);
        scanInto(screen, R.id.car_tag_number_et, "BG20000003", "YT2000000003");
        // The container is only switched on the screen, and the server gets no record for it.
        assertEquals(null, stored("0260", "BG20000003"));
        JsonObject rec = stored("0260", "YT2000000003");
        assertEquals(444, rec.get("opCode").getAsInt());
        assertEquals("BG20000003", rec.get("containerNo").getAsString());
    }

    @Test
    public void clearanceLoadingStoresTheWaybillWithTheForm() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.clearance_upload);
        int before = total(screen);
        tab(screen, 1);
        // The vehicle option is chosen before the route code is scanned. The stored record then
        // holds the plate MOT and next org 210001 taken from that code.
        screen.findViewById(R.id.radio_btn_vehicle).performClick();
        scan("MOT210045TO210001");
        scanInto(screen, R.id.auto_number, "CQ20000004", "YT2000000004");
        JsonObject rec = stored("0260", "YT2000000004");
        assertEquals(531, rec.get("opCode").getAsInt());
        assertEquals("210001", rec.get("nextOrgCode").getAsString());
        assertEquals("MOT", rec.get("vehiclePlateNo").getAsString());
        assertEquals("CQ20000004", rec.get("containerNo").getAsString());
        assertEquals(before + 1, total(screen));
    }

    @Test
    public void clearanceUnloadingStoresTheWaybillWithTheForm() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.clearance_unload);
        int before = total(screen);
        tab(screen, 1);
        // With the air option chosen and a next org typed, the record carries that org and the
        // effective type read below.
        screen.findViewById(R.id.radio_btn_air).performClick();
        type(screen.findViewById(R.id.next_org), "210002");
        scanInto(screen, R.id.auto_number, "CQ20000005", "YT2000000005");
        JsonObject rec = stored("0260", "YT2000000005");
        assertEquals(571, rec.get("opCode").getAsInt());
        assertEquals("210002", rec.get("nextOrgCode").getAsString());
        assertEquals("T006", rec.get("effectiveTypeCode").getAsString());
        assertEquals(before + 1, total(screen));
    }

    @Test
    public void aWaybillNeedsItsContainerAndARepeatIsSentAgainOnlyWhenConfirmed() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.air_receive_handover);
        tab(screen, 1);
        // A waybill scanned before any container is refused with the container prompt.
        scan("YT2000000006");
        assertEquals(app().getString(R.string.plz_input_vehiclee_code), lastPrompt());
        YtoListView<?> list = scanInto(screen, R.id.car_tag_number_et, "CQ20000006", "YT2000000006");
        int listed = list.getCount();

        // The repeat raises a question, and Yes adds a second list row; the server still holds one
        // record for the waybill.
        scan("YT2000000006");
        waitFor("the question", () -> dialogMessage() != null);
        assertEquals("重复扫描," + app().getString(R.string.whether_upload_again), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitFor("the repeat in the list", () -> list.getCount() == listed + 1);
        assertEquals(1, server.records("0160").stream()
                .filter(r -> r.get("waybillNo").getAsString().equals("YT2000000006")).count()); // the repeat replaced it
    }
}

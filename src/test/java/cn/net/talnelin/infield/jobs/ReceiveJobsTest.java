/*
 * Drives the collect, receive scan and receive jobs through their screens and checks what the test
 * server stored for each waybill under type 0220, with operation 310 or 311. An employee number or
 * a station code that is scanned fills its field, while a scanned waybill sends the record, so
 * field values must be in place before the waybill. The receive test also walks the parent-child
 * switch on the additional tab. It then shows that the repeat check still holds after the screen
 * is closed and reopened.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ReceiveScanVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Receive and collect, receive scan. */
public class ReceiveJobsTest extends JobSupport {

    @Test
    public void collect() {
        BaseFragmentActivity screen = openJob(R.string.lanshou_module, 1);
        Fragment page = tab(screen, 1);
        // The screen's title must name the collect job.
        assertEquals(screen.getString(R.string.lanshou_module), text(screen.findViewById(R.id.module)));
        type(view(page, R.id.quantity), "1");
        scan("21004502");                                 // employee
        scan("330106");                                   // destination
        scanAndWait("YT3000000001");
        JsonObject rec = stored("0220", 310, "YT3000000001");
        assertEquals("21004502", rec.get("empCode").getAsString());
        assertEquals("330106", rec.get("desOrgCode").getAsString());
        // The listed row must carry the same id as the server's record.
        assertEquals(rec.get("id").getAsString(), listed(ReceiveVO.class).get(0).getId());
        assertEquals("1", count(screen));
    }

    @Test
    public void receiveScanThenDeleteItOnTheDeleteTab() {
        BaseFragmentActivity screen = openJob(R.string.receive_scan_module, 0);
        Fragment page = tab(screen, 0);
        type(view(page, R.id.weight_edit), "1.5");
        scan("330106");
        scanAndWait("YT3000000002");
        JsonObject rec = stored("0220", 311, "YT3000000002");
        assertEquals("330106", rec.get("desOrgCode").getAsString());
        // The typed weight is sent as a number, so it is compared with a small tolerance.
        assertEquals(1.5, rec.get("weighWeight").getAsDouble(), 0.001);
        assertEquals("YT3000000002", listed(ReceiveScanVO.class).get(0).getWaybillNo());
        assertEquals("1", count(screen));

        // Deleting on tab 2 removes both the server record and the listed row.
        deleteOnTab(screen, 2, ReceiveScanVO.class, "YT3000000002");
        assertNull(stored("0220", 311, "YT3000000002"));
        assertEquals(0, listed(ReceiveScanVO.class).size());
    }

    /**
     * Receive: the employee is required, the destination must be one the basic data holds, a waybill must fit its rule,
     * the parent of a parent-child item is scanned on the additional page, and a waybill the server holds is refused.
     */
    @Test
    public void receiveRules() {
        BaseFragmentActivity screen = openJob(R.string.receive_module, 1);
        Fragment page = tab(screen, 1);
        type(view(page, R.id.quantity), "1");
        scan("YT3000000003");
        assertEquals(screen.getString(R.string.emp_no_empty), lastPrompt());
        scan("21004502");
        type(view(page, R.id.desOrg), "999999");
        // An unknown destination is refused as soon as it is typed, and with that field refused
        // the waybill scan asks for a station.
        assertEquals(screen.getString(R.string.tips_orgcode_not_exist), lastPrompt());
        scan("YT3000000003");
        assertEquals(screen.getString(R.string.plz_input_org_code_and_enter), lastPrompt());
        type(view(page, R.id.desOrg), "330106");
        scan("YT30000");
        // A waybill too short for the rule is refused, so no record exists yet.
        assertEquals(screen.getString(R.string.tips_barcode_error), lastPrompt());
        assertNull(stored("0220", 310, "YT3000000003"));

        view(page, R.id.tab_additional).performClick();
        View parentChild = view(page, R.id.parent_child);
        // The parent-child switch is clicked three times. While it is first on, the scanned
        // waybill fills the parent field, and it is on again when the main tab sends the waybill,
        // so the record carries the flag and the parent.
        parentChild.performClick();
        scan("YT3000000009");                             // the parent waybill
        parentChild.performClick();
        scan("YT3000000008");                             // no parent field any more
        assertEquals("YT3000000009", text(view(page, R.id.parent_waybill_no)));
        parentChild.performClick();
        view(page, R.id.tab_main).performClick();
        scanAndWait("YT3000000003");
        JsonObject rec = stored("0220", 310, "YT3000000003");
        assertEquals("1", rec.get("parentchildFlag").getAsString());
        assertEquals("YT3000000009", rec.get("parentWaybillNo").getAsString());

        close();                                          // a new screen takes the values back (LockManager)
        tab(openMenu(R.string.receive_module), 1);
        scanAndWait("YT3000000003");
        // The reopened screen refuses the repeat with a prompt, and the list still holds only one
        // entry.
        assertEquals(screen.getString(R.string.small_system_tips) + "重复扫描", lastPrompt());
        assertEquals(1, listed(ReceiveVO.class).size());
    }
}

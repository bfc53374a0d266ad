/*
 * Covers the center sort, detraining, main package and load bind screens after an online login.
 * Each test types or scans the fields a screen needs and then scans a waybill, bag or vehicle
 * code. It waits for the record the test server keeps under "0140" and for the matching row in the
 * screen's list, because both arrive after the scan returns. Repeats are handled differently per
 * screen: center sort asks and resends, load bind replaces its row, and the main package modify
 * tab sends an UPDATE.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.CenterSortVO;
import cn.net.talnelin.infield.model.opRecord.DetrainingVO;
import cn.net.talnelin.infield.model.opRecord.LoadBindVO;
import cn.net.talnelin.infield.model.opRecord.MainPackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * Center sort, detraining, main package interface and its modify tab, load bind; then the center sort's resend
 * after COMFIRM and the load bind's required fields.
 */
public class SortBindJobsTest extends JobSupport {

    @Test
    public void centerSortStoresWaybillAndBagCountsBagsAndDeleteTabRemoves() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.center_sort_module);
        tab(screen, 0);
        View station = screen.findViewById(R.id.next_station_edit);
        // The next station has to be typed before the scan so the stored record carries it as
        // nextOrgCode.
        type(station, "210001");
        scan("YT2000000014");
        JsonObject rec = waitForStored("0140", "YT2000000014");
        assertEquals(128, rec.get("opCode").getAsInt());
        assertEquals("210001", str(rec, "nextOrgCode"));
        // frequencyNo is never typed here. It must come out of the scan of a waybill for station
        // 210001.
        assertEquals("FC99999909", str(rec, "frequencyNo"));
        waitForListed(CenterSortVO.class, "YT2000000014", 1);

        // The station is typed again before the bag scan, so the bag's record does not depend on
        // what the screen kept after the waybill.
        type(station, "210001");
        scan("BG20000014");
        // The BG bag code is stored with expType "20", unlike the waybill scanned before it.
        assertEquals("20", str(waitForStored("0140", "BG20000014"), "expType"));
        waitForListed(CenterSortVO.class, "BG20000014", 1);
        assertCounted(screen, CenterSortVO.class);
        // After the bag the container count is positive, and the clear button resets both it and
        // the screen's count to "0".
        assertTrue(Integer.parseInt(text(screen, R.id.tv_container_count)) > 0);
        screen.findViewById(R.id.clear).performClick();
        assertEquals("0", text(screen, R.id.tv_container_count));
        assertEquals("0", count(screen));

        deleteOnTab(screen, 2, CenterSortVO.class, "YT2000000014");
        // The delete is polled until the server no longer holds the waybill.
        waitFor("the delete", () -> stored("0140", "YT2000000014") == null);
    }

    @Test
    public void centerSortResendsARepeatWhenTheOperatorConfirms() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.center_sort_module);
        tab(screen, 0);
        type(screen.findViewById(R.id.next_station_edit), "210002");
        scan("YT2000000114");
        // The first scan must be listed before the repeat, so the repeat is judged against a
        // recorded original.
        waitForListed(CenterSortVO.class, "YT2000000114", 1);
        type(screen.findViewById(R.id.next_station_edit), "210002");
        scan("YT2000000114");
        // The repeat raises a question dialog instead of sending at once, and its message must
        // begin with the repeat-scan text.
        waitFor("the question", () -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith("重复扫描,"));
        // Confirming resends the waybill: the list then shows two rows while the server still
        // holds a single record for it.
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(CenterSortVO.class, "YT2000000114", 2);
        assertEquals(1, records("0140", "YT2000000114").size());
    }

    @Test
    public void detrainingChecksTheVehicleThenStoresItsWaybillsAndListDeleteRemovesOne() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.detraining_module);
        // On tab 1 the vehicle is scanned first and must show in car_sign_number, because the
        // waybills scanned after it are stored with it as containerNo.
        tab(screen, 1);
        scan("CQ20000016");
        waitFor("the vehicle", () -> text(screen, R.id.car_sign_number).equals("CQ20000016"));
        // The vehicle scan is uploaded on its own, with an op code that differs from the waybills'
        // 162.
        assertEquals(161, waitForStored("0140", "CQ20000016").get("opCode").getAsInt());

        scan("YT2000000016");
        JsonObject rec = waitForStored("0140", "YT2000000016");
        assertEquals(162, rec.get("opCode").getAsInt());
        assertEquals("CQ20000016", str(rec, "containerNo"));
        waitForListed(DetrainingVO.class, "YT2000000016", 1);
        assertCounted(screen, DetrainingVO.class);

        // Detraining deletes from its list tab through deleteFromList rather than through a delete
        // tab.
        deleteFromList(screen, 2, DetrainingVO.class, "YT2000000016");
        waitFor("the delete", () -> stored("0140", "YT2000000016") == null);
    }

    @Test
    public void mainPackageBindsBagToLatticeAndChipAndModifyMovesAWaybill() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.main_package_interface_module);
        tab(screen, 0);
        ((TextView) screen.findViewById(R.id.et_line)).setText("12");
        scan("012*210001");
        assertEquals("杭州转运中心", text(screen, R.id.et_station));
        ((TextView) screen.findViewById(R.id.entity_barcode)).setText("YT2000000119");
        type(screen.findViewById(R.id.chip_number_edit), "96ABCDEF01234567");
        assertEquals("", text(screen, R.id.entity_barcode));
        assertNull(stored("0140", "YT2000000119"));

        // The bag's record joins the lattice "012" from the earlier scan, the typed line and the
        // chip number.
        scan("BG20000019");
        JsonObject rec = waitForStored("0140", "BG20000019");
        assertEquals("012", str(rec, "lattice"));
        assertEquals("12", str(rec, "line"));
        assertEquals("96ABCDEF01234567", str(rec, "chipNo"));
        waitForListed(MainPackageVO.class, "BG20000019", 1);
        assertCounted(screen, MainPackageVO.class);

        tab(screen, 2);
        // On the modify tab a target bag is typed before the waybill is scanned. The waybill's
        // record then carries auxOpCode UPDATE with that bag as container, and the bag field is
        // emptied.
        type(screen.findViewById(R.id.package_barcode_edit), "BG20000020");
        scan("YT2000000020");
        waitForPrompt("修改完成");
        rec = waitForStored("0140", "YT2000000020");
        assertEquals("UPDATE", str(rec, "auxOpCode"));
        assertEquals("BG20000020", str(rec, "containerNo"));
        assertEquals("", text(screen, R.id.package_barcode_edit));
    }

    @Test
    public void loadBindStoresTheVehicleAndABindAgainReplacesItsRow() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.module_loadbind_title);
        tab(screen, 0);
        // "012*MOT210045TO210001" gives the platform before the star and the line after it, and
        // next_org then shows the name looked up for the line.
        scan("012*MOT210045TO210001");
        assertEquals("杭州转运中心", text(screen, R.id.next_org));
        scan("CQ20000021");
        JsonObject rec = waitForStored("0140", "CQ20000021");
        assertEquals(278, rec.get("opCode").getAsInt());
        assertEquals("LF00000001", str(rec, "frequencyNo"));
        waitForListed(LoadBindVO.class, "CQ20000021", 1);

        // Binding the same vehicle to platform "013" on another line must replace the earlier
        // binding.
        scan("013*MOT210045TO210002");
        scan("CQ20000021");
        // The server record and the list row are each waited for, since they change separately.
        waitFor("the new binding", () -> "013".equals(str(stored("0140", "CQ20000021"), "latticeNo")));
        waitFor("the list", () -> str(listed(LoadBindVO.class, "CQ20000021").get(0), "latticeNo").equals("013"));
        // A single row remains, so the second binding replaced the row instead of adding one.
        assertEquals(1, listed(LoadBindVO.class, "CQ20000021").size());
        assertCounted(screen, LoadBindVO.class);
    }

    @Test
    public void loadBindNeedsAPlatformALineAndANextStation() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.module_loadbind_title);
        tab(screen, 0);
        // The checks run in order: platform first, then line, then next station. Each step below
        // satisfies one check so that the next prompt appears.
        scan("CQ20000121");
        assertEquals(screen.getString(R.string.tips_input_yuetai), lastPrompt());
        // "014" with no star sets only the platform, leaving the line missing.
        scan("014");
        scan("CQ20000121");
        assertEquals(screen.getString(R.string.tips_input_lineno), lastPrompt());
        scan("014*MOT210045TO210001");
        ((TextView) screen.findViewById(R.id.next_org)).setText("");
        scan("CQ20000121");
        assertEquals(screen.getString(R.string.plz_input_next_org_code_and_enter), lastPrompt());
        // None of the refused scans stored a record.
        assertNull(stored("0140", "CQ20000121"));
    }
}

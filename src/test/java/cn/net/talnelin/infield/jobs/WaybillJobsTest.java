/*
 * Drives each waybill job through its screen the way a user would: log in online, open the job
 * from the menu, fill fields or pick options on one tab, scan a barcode, then wait until a record
 * of the job's type appears in the list. Each test then fetches the JSON record kept under a
 * message type and the waybill number, and checks the fields sent and the count shown on the
 * screen. The order matters throughout: fields are filled and options chosen before the scan, and
 * stored records are read only after waitForListed has returned. All helpers and constants come
 * from JobSupport.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.CarAirSwitchVO;
import cn.net.talnelin.infield.model.opRecord.DispatchVO;
import cn.net.talnelin.infield.model.opRecord.ExceptionSignVO;
import cn.net.talnelin.infield.model.opRecord.LeaveVO;
import cn.net.talnelin.infield.model.opRecord.RegularSignVO;
import cn.net.talnelin.infield.model.opRecord.ReturnExpressVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** The waybill jobs of the first menu page: each scan on the Input tab is sent, stored by the server and listed. */
public class WaybillJobsTest extends JobSupport {

    @Test
    public void keepInWarehouseSendsTheReasonAndBothStations() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.keep_warehouse_scan);
        Fragment input = tab(screen, 0);
        // Both station codes are typed before the scan, because the record checked below is
        // expected to carry them as sourceOrgCode and desOrgCode.
        type(view(input, R.id.start_org_code_et), "210001");
        type(view(input, R.id.dec_org_code_et), "330106");
        scan("YT2000000001");
        waitForListed(LeaveVO.class, 1);

        // The record is looked up by message type 0120 and waybill number, and comes back as a
        // JsonObject of the fields as they were kept.
        JsonObject sent = stored("0120", "YT2000000001");
        assertEquals("YT2000000001", sent.get("waybillNo").getAsString());
        assertEquals("8", sent.get("stayType").getAsString()); // the default reason
        assertEquals("210001", sent.get("sourceOrgCode").getAsString());
        assertEquals("330106", sent.get("desOrgCode").getAsString());
        // count returns the figure on the screen as a string, so one accepted scan shows "1".
        assertEquals("1", count(screen));
        // An accepted scan leaves the barcode field empty, ready for the next scan.
        assertEquals("", text(input.getView(), R.id.waybill_barcode_et));
    }

    @Test
    public void keepInWarehouseTakesAMultiPieceWaybill() {
        loginOnline();
        Fragment input = tab(openMenu(R.string.keep_warehouse_scan), 0);
        type(view(input, R.id.start_org_code_et), "210001");
        type(view(input, R.id.dec_org_code_et), "330106");
        scan("YD2000000004");
        waitForListed(LeaveVO.class, 1);
        // Only the destination is checked: finding it in the record stored under 0120 shows the
        // multi-piece number was accepted just like a single waybill.
        assertEquals("330106", stored("0120", "YD2000000004").get("desOrgCode").getAsString());
    }

    @Test
    public void dispatchToACourierCarriesTheScannedSectionCode() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.dispatch_module);
        Fragment input = tab(screen, 1); // 0 is Options
        type(view(input, R.id.express_man), "21004502");
        // This first scan fills the child section field instead of being sent as a waybill. Its
        // value then rides on the next waybill's record as containerNo, which is checked below.
        scan("123"); // a child section code
        assertEquals("123", text(input.getView(), R.id.et_child_section_code));
        scan("YT2000000002");
        waitForListed(DispatchVO.class, 1);

        JsonObject sent = stored("0160", "YT2000000002");
        assertEquals(710, sent.get("opCode").getAsInt());
        // Only the courier code was typed; the name and frequency number checked below come from
        // no field this test filled.
        assertEquals("21004502", sent.get("empCode").getAsString());
        assertEquals("李四", sent.get("empName").getAsString());
        assertEquals("FC99999905", sent.get("frequencyNo").getAsString());
        assertEquals("123", sent.get("containerNo").getAsString());
        assertEquals("1", count(screen));
    }

    @Test
    public void regularSignListsTheRecordTheServerEchoes() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.regular_sign);
        Fragment input = tab(screen, 0);
        type(view(input, R.id.edit_express_man), "21004502");
        ((TextView) view(input, R.id.edit_signer)).setText("王小姐");
        ((TextView) view(input, R.id.edit_purchase_to_pay)).setText("12.5");
        ((TextView) view(input, R.id.edit_intead_pay)).setText("0");
        scan("YT2000000003");
        // The list holds exactly one record here, so get(0) is the one for this scan. Its fields
        // are read by name with ReflectionHelpers.getField, which also reaches non-public fields.
        RegularSignVO listed = waitForListed(RegularSignVO.class, 1).get(0);

        JsonObject sent = stored("0200", "YT2000000003");
        assertEquals(740, sent.get("opCode").getAsInt());
        // No field in this test set SELF; it is what the screen sends when no sign-off type is
        // chosen.
        assertEquals("SELF", sent.get("signoffTypeCode").getAsString());
        // A delta of 0 asks for an exact match, which holds because 12.5 is exactly representable
        // as a double.
        assertEquals(12.5, sent.get("amountCollected").getAsDouble(), 0);
        assertEquals("王小姐", sent.get("receiverSignoff").getAsString());
        assertEquals("YT2000000003", getField(listed, "waybillNo"));
        // The listed record carries a courier name that was never typed, so the list shows the
        // record as it came back rather than the screen's own input.
        assertEquals("李四", getField(listed, "empName"));
        assertEquals("1", count(screen));
    }

    @Test
    public void exceptionSignSendsTheContactAndTheReason() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.exception_sign_module);
        Fragment input = tab(screen, 0);
        type(view(input, R.id.operator), "21004502");
        ((TextView) view(input, R.id.edit_contact)).setText("13800000000");
        ((TextView) view(input, R.id.text_view_connect_result)).setText("无人接听");
        scan("YT2000000004");
        waitForListed(ExceptionSignVO.class, 1);

        JsonObject sent = stored("0200", "YT2000000004");
        assertEquals(741, sent.get("opCode").getAsInt());
        assertEquals("21004502", sent.get("empCode").getAsString());
        assertEquals("13800000000", sent.get("contact").getAsString());
        assertEquals("64", sent.get("deliveryFailReasonCode").getAsString());
        // Only the suffix is checked, so any time whose seconds and milliseconds are zero passes,
        // such as one ending in 12:34:00.000.
        assertTrue(sent.get("contactTime").getAsString().endsWith(":00.000"));
        assertEquals("1", count(screen));
    }

    @Test
    public void returnExpressIsListedAndTheScanListDeleteRemovesIt() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.return_express_module);
        // The returned fragment is not kept, since this job needs no field filled before the scan.
        tab(screen, 0);
        scan("YT2000000005");
        waitForListed(ReturnExpressVO.class, 1);
        JsonObject sent = stored("0160", "YT2000000005");
        assertEquals(831, sent.get("opCode").getAsInt());
        // No station was typed, so the source station is expected to be the STATION constant.
        assertEquals(STATION, sent.get("sourceOrgCode").getAsString());
        assertEquals("1", count(screen));

        // Deleting through the list on tab 1 must also remove the stored record, which the null
        // lookup below confirms.
        deleteFromList(screen, 1, ReturnExpressVO.class, "YT2000000005");
        assertNull(stored("0160", "YT2000000005"));
    }

    @Test
    public void airToCarSwitchOfAPackageIsStoredAndListed() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.car_air_switch_module);
        Fragment input = tab(screen, 0);
        // The direction is chosen before the scan; it shows up below as transitType "0" and as
        // handonType.
        view(input, R.id.rb_air_to_car).performClick();
        scan("BG20000006"); // a package label, rule CODE0002
        waitForListed(CarAirSwitchVO.class, 1);

        JsonObject sent = stored("0160", "BG20000006");
        assertEquals("BG20000006", sent.get("waybillNo").getAsString());
        assertEquals(237, sent.get("opCode").getAsInt());
        assertEquals("0", sent.get("transitType").getAsString());
        // handonType holds the label text, so it is compared with the string resource rather than
        // with a literal.
        assertEquals(app().getString(R.string.type_air_to_car), sent.get("handonType").getAsString());
        assertEquals("1", count(screen));
    }
}

/*
 * Checks, through the screens and against the test server, that jobs refuse codes that break their
 * rules or that lack a required field, and that a repeated scan is resent only after the user
 * confirms. Each step reopens a job through input(), which returns the chosen tab's fragment. The
 * checks then compare the last prompt and count the records the server stored for each operation
 * type and code.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ArrivalVO;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.model.opRecord.CarAirSwitchVO;
import cn.net.talnelin.infield.model.opRecord.DispatchVO;
import cn.net.talnelin.infield.model.opRecord.ReturnExpressVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;

/** The checks that the departure, arrival, warehouse, dispatch, sign, return and switch screens make before and after a send. */
public class OperationRulesTest extends JobSupport {

    /**
     * Compares the latest prompt with the given string resource, so it must run right after the
     * step that raised the prompt.
     */
    private static void assertPrompted(int message) {
        assertEquals(app().getString(message), lastPrompt());
    }

    /** Goes back to the main menu, opens the job and shows its Input tab. */
    private <F extends Fragment> F input(int job, int position) {
        // Only one screen is closed, so this relies on the job screen opened by the previous
        // input() being the only screen above the main menu.
        if (!(top() instanceof MainMenuTabActivity)) {
            close();
        }
        return tab((BaseFragmentActivity) openMenu(job), position);
    }

    @Test
    public void codesOutsideTheScreensRuleOrAlreadyListedAreNotSent() {
        loginOnline();
        input(R.string.arrival_module, 0);
        scan("CQ123"); // too short for a vehicle label
        assertPrompted(R.string.tips_plz_input_barcode_again);
        scan("CQ30000001");
        waitForListed(ArrivalVO.class, 1);
        scan("CQ30000001");
        assertPrompted(R.string.tips_data_already_exist);
        // Two scans of one code leave one server record, because the second is stopped as already
        // listed.
        assertEquals(1, records("0100", "CQ30000001").size());

        input(R.string.return_express_module, 0);
        scan("BG30000002"); // a package label, where return express takes waybills only
        assertPrompted(R.string.tips_plz_input_barcode_again);
        assertNull(stored("0160", "BG30000002"));
    }

    @Test
    public void aMissingRequiredFieldOrAnUnknownStationOrCourierStopsTheScan() {
        loginOnline();
        Fragment page = input(R.string.departure_module, 1);
        // The test treats 999999 as a station the basic data does not hold, so the scan stops at
        // the station check.
        type(view(page, R.id.next_org_code), "999999");
        scan("CQ30000003");
        assertPrompted(R.string.plz_input_org_code_and_enter);

        page = input(R.string.keep_warehouse_scan, 0);
        type(view(page, R.id.start_org_code_et), "999999");
        scan("YT3000000004");
        assertPrompted(R.string.plz_input_org_code_and_enter);
        // A known start station passes the first check, so the missing destination is the next
        // check that fails.
        type(view(page, R.id.start_org_code_et), "210001");
        scan("YT3000000004");
        assertPrompted(R.string.org_no_empty); // the destination

        page = input(R.string.dispatch_module, 1);
        type(view(page, R.id.express_man), "29999999");
        scan("YT3000000004");
        assertPrompted(R.string.input_emp_tips);

        page = input(R.string.regular_sign, 0);
        type(view(page, R.id.edit_express_man), "21004502");
        scan("YT3000000004");
        assertPrompted(R.string.tips_plz_input_signer);

        page = input(R.string.exception_sign_module, 0);
        type(view(page, R.id.operator), "21004502");
        ((TextView) view(page, R.id.text_view_connect_result)).setText("无人接听");
        scan("YT3000000004");
        assertPrompted(R.string.contact_no_empty);

        // None of the refused scans may reach the server under any of these operation types.
        assertEquals(0, records("0100", "CQ30000003").size() + records("0120", "YT3000000004").size()
                + records("0160", "YT3000000004").size() + records("0200", "YT3000000004").size());
    }

    /** Scans the code twice, confirms the question that the repeat brings, and waits for the resend to be listed. */
    private static void scanTwiceAndUploadAgain(String code, Class<? extends BaseOpRecord> kind) {
        scan(code);
        waitForListed(kind, 1);
        scan(code);
        // The question appears asynchronously, so the test waits for its message before comparing
        // it.
        waitFor("the question", () -> dialogMessage() != null);
        assertEquals("重复扫描," + app().getString(R.string.whether_upload_again), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(kind, 2);
        // The list shows both sends, while the server keeps a single record under 0160 for the
        // code, for each of the three jobs.
        assertEquals(1, records("0160", code).size());
    }

    @Test
    public void aRepeatedScanIsStoredOnlyWhenResentAfterTheQuestion() {
        loginOnline();
        input(R.string.return_express_module, 0);
        scanTwiceAndUploadAgain("YT3000000005", ReturnExpressVO.class);

        input(R.string.car_air_switch_module, 0);
        scanTwiceAndUploadAgain("YT3000000006", CarAirSwitchVO.class);

        Fragment page = input(R.string.dispatch_module, 1);
        type(view(page, R.id.express_man), "21004502");
        scanTwiceAndUploadAgain("YT3000000007", DispatchVO.class);
    }
}

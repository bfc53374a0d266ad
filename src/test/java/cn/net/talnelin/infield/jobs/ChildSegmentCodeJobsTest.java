/*
 * Checks the three-segment code screens A and B. A scanned waybill is looked up on the server, its
 * label is written to the Bluetooth printer socket, and a record is listed and stored. B also
 * uploads a print report afterwards. Every test pairs the printer first, then reads what reached
 * the printer with received(printer()) and reads what reached the server with stored(...).
 * Failures are covered too: a printer that is off, an unknown waybill, and a repeated scan that is
 * uploaded again only after the operator confirms it.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowBluetoothDevice;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOB;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import com.ixnevik.utils.SharedPreferenceUtils;

/**
 * Three-segment codes A and B: the waybill is looked up, its label printed on the Bluetooth label printer (the
 * printer port stand-in over Robolectric's Bluetooth), and the record stored; B then reports the print.
 */
public class ChildSegmentCodeJobsTest extends Devices {
    /** A paired label printer, saved as the printer tab saves it. */
    @Before
    public void pairPrinter() {
        // Each test starts from a saved device name and the printer address MAC. printer() fetches
        // its socket by the same address, so the two values must stay in step.
        SharedPreferenceUtils.getInstance(app()).putString("deviceName", "QR");
        ParamterSetManager.getInstance().setBlueToothPrintAddress(MAC);
    }

    /** Waits until the page takes scans and buttons again, once the replies to its uploads have come. */
    private static void waitForInput(Fragment page) {
        // Reads the page's private mCanScan flag by reflection, and waitFor polls until the flag
        // is true.
        waitFor("the page to take input", () -> getField(page, "mCanScan"));
    }

    @Test
    public void segmentCodeAPrintsTheLabelOfTheLookedUpWaybillAndReprintsOnThePrintButton() throws Exception {
        BaseFragmentActivity screen = openSegmentCode(R.id.tv_three_section_a);
        tab(screen, 0);
        scan("YT1000000001");
        // Waits until one A record is listed and takes it, so the assertions below run only after
        // the lookup and print have finished.
        ChildSegmentCodeVOA listed = waitForListed(ChildSegmentCodeVOA.class, 1).get(0);

        assertEquals("330106-A01", getField(listed, "matchCode"));
        // The same match code must appear on the listed record and in the upload the server stored
        // under code 0333 for this waybill.
        assertEquals("330106-A01", stored("0333", "YT1000000001").get("matchCode").getAsString());
        String label = received(printer());
        // Both label commands are checked: the match code line and the waybill line that comes
        // right before PRINT.
        assertTrue(label, label.contains("TEXT 4 0 20 40 330106-A01\r\n") && label.contains(" YT1000000001\r\nPRINT"));
        assertEquals("1", count(screen));

        screen.findViewById(R.id.print).performClick();
        // A reprint counts as a new operation, so the list grows to two records.
        waitForListed(ChildSegmentCodeVOA.class, 2);
        // received() returns only bytes written since the last read, so this finds the reprinted
        // label and not the first one.
        assertTrue(received(printer()).contains("330106-A01"));
    }

    @Test
    public void segmentCodeAListsNothingWhenThePrinterIsOff() throws Exception {
        BaseFragmentActivity screen = openSegmentCode(R.id.tv_three_section_a);
        tab(screen, 0);
        // Closing the shared socket before the scan makes the app's connect fail. The test then
        // expects the printer-not-found prompt and an empty list, so nothing is listed unless the
        // print succeeded.
        printer().close();                                  // the printer is off: connecting fails
        scan("YT1000000002");
        waitForPrompt("无法找到打印机");
        assertEquals(0, listed(ChildSegmentCodeVOA.class).size());
    }

    @Test
    public void segmentCodeBShowsTheAddressesPrintsAndReportsThePrint() throws Exception {
        BaseFragmentActivity screen = openSegmentCode(R.id.tv_three_section_b);
        Fragment input = tab(screen, 0);
        scan("YT1000000002");
        ChildSegmentCodeVOB listed = waitForListed(ChildSegmentCodeVOB.class, 1).get(0);
        // B reports the print in a separate upload that carries printTime. The test waits for it,
        // and for the page to take input again, before checking fields that could still change.
        waitFor("the print report", () -> stored("0366", "YT1000000002").has("printTime"));
        waitForInput(input);

        assertEquals("科苑路8号", text(input.getView(), R.id.tv_input_sender_address));
        assertEquals("江苏省南京市玄武区新街口街道", text(input.getView(), R.id.tv_input_receipt_pro_city_dis));
        assertEquals("南京玄武网点", getField(listed, "branchOrgName"));
        // The reported print time must equal the creation time of the listed record.
        assertEquals(getField(listed, "createTime"), stored("0366", "YT1000000002").get("printTime").getAsString());
        assertTrue(received(printer()).contains("TEXT 4 0 70 40 320102-B02"));

        screen.findViewById(R.id.print).performClick();
        waitForListed(ChildSegmentCodeVOB.class, 2);
        assertTrue(received(printer()).contains("320102-B02"));
    }

    @Test
    public void anUnknownWaybillPrintsNothingAndARepeatedLookUpPrintsOnlyWhenConfirmed() throws Exception {
        tab(openSegmentCode(R.id.tv_three_section_a), 0);
        scan("YT1000000009"); // the server knows nothing of it
        waitForPrompt("查无该运单信息");
        // An empty string means not one byte reached the printer for the unknown waybill.
        assertEquals("", received(printer()));
        scan("YT1000000003");
        waitForListed(ChildSegmentCodeVOA.class, 1);
        scan("YT1000000003");
        // A second scan of a waybill that was already printed must ask before uploading.
        waitFor("the question", () -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith("该运单已打印过三段码"));
        answer(DialogInterface.BUTTON_POSITIVE); // upload again
        waitForListed(ChildSegmentCodeVOA.class, 2);
        // Counts occurrences of the match code by splitting on it. For example, "xCODEyCODEz"
        // splits into three pieces, so the count is 2: once for the first print and once for the
        // confirmed reprint.
        assertEquals(2, received(printer()).split("310101-C03").length - 1);
        close();                                            // A's printer link closes with its screen
        ShadowBluetoothDevice.reset();                      // and the printer takes a new one

        // After A closes, the three-segment menu is on top again, and B is opened from it without
        // logging in again.
        top().findViewById(R.id.tv_three_section_b).performClick(); // back on the three-segment menu
        Fragment input = tab(follow(), 0);
        scan("YT1000000003");
        waitForListed(ChildSegmentCodeVOB.class, 1);
        waitFor("the print report", () -> stored("0366", "YT1000000003").has("printTime"));
        // The repeated scan waits until the page takes input again, so it reaches the repeat check
        // and is not sent while the print report is still outstanding.
        waitForInput(input);
        scan("YT1000000003");
        waitFor("the question", () -> dialogMessage() != null);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(ChildSegmentCodeVOB.class, 2);
    }
}

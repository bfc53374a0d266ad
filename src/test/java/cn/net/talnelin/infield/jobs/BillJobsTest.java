/*
 * Drives three bill jobs. Each scan goes to the server's 0180 records and to a local list, and the
 * tests wait for both because the sends finish later. The base bill and receipt destroy tests
 * share one path. That path takes the menu, record class, waybill, op code and frequency number to
 * expect, and types the courier before scanning. The last tests cover two cases: a failed list
 * delete keeps the bill, and the courier and waybill checks run before a scan is sent.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.model.opRecord.ReceiptCancelVO;
import cn.net.talnelin.infield.model.opRecord.ReceiptSignVO;
import cn.net.talnelin.infield.model.opRecord.StubBillVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * Sign bill back, base bill and receipt destroy: each stores a bill in its own list, whose delete
 * removes it again; then the courier and scan rules and a refused upload.
 */
public class BillJobsTest extends JobSupport {

    @Test
    public void signBillBackStoresTheBillAndListDeleteRemovesIt() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.sign_bill_back);
        tab(screen, 1);
        scan("QD1234567890");
        // The scan is waited for on the server first, then in the local list.
        assertEquals(750, waitForStored("0180", "QD1234567890").get("opCode").getAsInt());
        waitForListed(ReceiptSignVO.class, "QD1234567890", 1);
        assertCounted(screen, ReceiptSignVO.class);

        deleteFromList(screen, 1, ReceiptSignVO.class, "QD1234567890");
        waitFor("the delete", () -> stored("0180", "QD1234567890") == null);
        assertCounted(screen, ReceiptSignVO.class);
    }

    @Test
    public void aListDeleteThatFailsLeavesTheBillListedAfterTheNextScan() throws Exception {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.sign_bill_back);
        View page = tab(screen, 1).getView();
        scan("QD1234567891");
        waitForListed(ReceiptSignVO.class, "QD1234567891", 1);
        // The real port is kept so it can be restored. With a closed port the delete cannot reach
        // the server, and settle lets that attempt finish first.
        int port = server.getTcpPort();
        ParamterSetManager.getInstance().setServicePort(closedPort());   // the server is down during the delete
        page.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        settle();

        ParamterSetManager.getInstance().setServicePort(port);
        // The next scan refreshes the list. The earlier bill is still listed once and still
        // stored, so the failed delete removed it from neither side.
        scan("QD1234567892");
        waitForListed(ReceiptSignVO.class, "QD1234567892", 1);
        assertEquals(1, listed(ReceiptSignVO.class, "QD1234567891").size());
        assertNotNull(stored("0180", "QD1234567891"));
    }

    @Test
    public void baseBillStoresTheCouriersBillAndListDeleteRemovesIt() {
        courierBillIsStoredAndListDeleteRemovesIt(R.string.base_bill_scan, StubBillVO.class, "YT2000000017", 320, "FC99999907");
    }

    @Test
    public void receiptDestroyStoresTheCouriersBillAndListDeleteRemovesIt() {
        courierBillIsStoredAndListDeleteRemovesIt(R.string.receipt_destory, ReceiptCancelVO.class, "YT2000000018", 730, "FC99999905");
    }

    private void courierBillIsStoredAndListDeleteRemovesIt(int menu, Class<? extends BaseOpRecord> vo, String waybill,
            int opCode, String frequency) {
        loginOnline();
        BaseFragmentActivity screen = openMenu(menu);
        tab(screen, 1);
        // The courier code is typed before the scan, and the record must carry it as empCode along
        // with the given frequency number.
        type(screen.findViewById(R.id.express_man_et), "21004502");
        scan(waybill);
        JsonObject rec = waitForStored("0180", waybill);
        assertEquals(opCode, rec.get("opCode").getAsInt());
        assertEquals("21004502", str(rec, "empCode"));
        assertEquals(frequency, str(rec, "frequencyNo"));
        waitForListed(vo, waybill, 1);
        // The waybill field is emptied after a stored scan, ready for the next bill.
        assertEquals("", text(screen, R.id.ship_bill_number_et));
        assertCounted(screen, vo);

        deleteFromList(screen, 1, vo, waybill);
        waitFor("the delete", () -> stored("0180", waybill) == null);
        assertCounted(screen, vo);
    }

    @Test
    public void aBillNeedsAKnownCourierAWaybillByTheRuleAndTheServersYes() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.base_bill_scan);
        tab(screen, 1);
        ((TextView) screen.findViewById(R.id.express_man_et)).setText(""); // the courier stays from an earlier bill
        // With no courier the scan is refused. An unknown code is refused as it is typed, and the
        // scan after it asks for a courier again, so the bad code was not kept.
        scan("YT2000000019");
        assertEquals(screen.getString(R.string.emp_no_empty), lastPrompt());
        type(screen.findViewById(R.id.express_man_et), "99999999");
        assertEquals(screen.getString(R.string.plz_input_error_emp_code), lastPrompt());
        scan("YT2000000019");
        assertEquals(screen.getString(R.string.plz_input_emp_code_and_enter), lastPrompt());

        type(screen.findViewById(R.id.express_man_et), "21004501");
        // This shorter waybill breaks the waybill rule, and neither it nor the valid one has
        // reached the server.
        scan("YT20000019");
        assertEquals(screen.getString(R.string.tips_waybill_no_illegal), lastPrompt());
        assertNull(stored("0180", "YT20000019"));
        assertNull(stored("0180", "YT2000000019"));

        scan("YT2000000019");
        waitForListed(StubBillVO.class, "YT2000000019", 1);
        // After the bill is listed, a repeat scan with the same courier is refused with a prompt
        // ending in the repeat message, and the bill stays listed once.
        type(screen.findViewById(R.id.express_man_et), "21004501");
        scan("YT2000000019");
        waitFor("the refusal", () -> lastPrompt().endsWith("重复扫描"));
        assertEquals(1, listed(StubBillVO.class, "YT2000000019").size());
    }
}

package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;

import android.widget.TextView;

import org.junit.Test;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ReceiptCancelVO;
import cn.net.talnelin.infield.model.opRecord.ReceiptSignVO;
import cn.net.talnelin.infield.model.opRecord.StubBillVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/**
 * Jobs 15 sign bill back, 17 base bill and 18 receipt destroy: each stores a bill in its own list, whose delete
 * removes it again; then the courier and scan rules and a refused upload.
 */
public class BillJobsTest extends HubSteps {

    @Test
    public void signBillBackStoresTheBillAndListDeleteRemovesIt() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.sign_bill_back);
        tab(screen, 1);
        scan("QD1234567890");
        assertEquals(750, stored("0180", "QD1234567890").get("opCode").getAsInt());
        waitFor("the list", () -> listed(ReceiptSignVO.class, "QD1234567890") == 1);
        assertCounted(screen, ReceiptSignVO.class);

        pressAndConfirm(screen.findViewById(R.id.delete));
        waitFor("the delete", () -> find("0180", "QD1234567890") == null);
        waitFor("the list", () -> listed(ReceiptSignVO.class, "QD1234567890") == 0);
        assertCounted(screen, ReceiptSignVO.class);
    }

    @Test
    public void baseBillStoresTheCouriersBillAndListDeleteRemovesIt() {
        courierBillIsStoredAndListDeleteRemovesIt(R.string.base_bill_scan, StubBillVO.class, "YT2000000017", 320, "FC99999907");
    }

    @Test
    public void receiptDestroyStoresTheCouriersBillAndListDeleteRemovesIt() {
        courierBillIsStoredAndListDeleteRemovesIt(R.string.receipt_destory, ReceiptCancelVO.class, "YT2000000018", 730, "FC99999905");
    }

    private void courierBillIsStoredAndListDeleteRemovesIt(int menu, Class<?> vo, String waybill, int opCode, String frequency) {
        loginOnline();
        BaseFragmentActivity screen = openMenu(menu);
        tab(screen, 1);
        type(screen.findViewById(R.id.express_man_et), "21004502");
        scan(waybill);
        JsonObject rec = stored("0180", waybill);
        assertEquals(opCode, rec.get("opCode").getAsInt());
        assertEquals("21004502", str(rec, "empCode"));
        assertEquals(frequency, str(rec, "frequencyNo"));
        waitFor("the list", () -> listed(vo, waybill) == 1);
        assertEquals("", text(screen, R.id.ship_bill_number_et));
        assertCounted(screen, vo);

        pressAndConfirm(screen.findViewById(R.id.delete));
        waitFor("the delete", () -> find("0180", waybill) == null);
        waitFor("the list", () -> listed(vo, waybill) == 0);
        assertCounted(screen, vo);
    }

    @Test
    public void aBillNeedsAKnownCourierAWaybillByTheRuleAndTheServersYes() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.base_bill_scan);
        tab(screen, 1);
        ((TextView) screen.findViewById(R.id.express_man_et)).setText(""); // the courier stays from an earlier bill
        scan("YT2000000019");
        assertEquals(screen.getString(R.string.emp_no_empty), lastPrompt());
        type(screen.findViewById(R.id.express_man_et), "99999999");
        assertEquals(screen.getString(R.string.plz_input_error_emp_code), lastPrompt());
        scan("YT2000000019");
        assertEquals(screen.getString(R.string.plz_input_emp_code_and_enter), lastPrompt());

        type(screen.findViewById(R.id.express_man_et), "21004501");
        scan("YT20000019");
        assertEquals(screen.getString(R.string.tips_waybill_no_illegal), lastPrompt());
        assertNull(find("0180", "YT20000019"));
        assertNull(find("0180", "YT2000000019"));

        scan("YT2000000019");
        waitFor("the list", () -> listed(StubBillVO.class, "YT2000000019") == 1);
        type(screen.findViewById(R.id.express_man_et), "21004501");
        scan("YT2000000019");
        waitFor("the refusal", () -> lastPrompt().endsWith("重复扫描"));
        assertEquals(1, listed(StubBillVO.class, "YT2000000019"));
    }
}

/*
 * Covers the load goods and unload goods screens. Each test logs in, opens the job, scans a
 * vehicle tag and then waybills, and checks the records the server stored by operation code and
 * record type. It also covers the list and tab deletes, the unload screen's refusals, the
 * difference tab after submit, and the repair code screen that a scan can start. startUnloading
 * sets the choices the unload screen requires before any vehicle scan. returnResult passes a
 * finished activity's result back to the screen below it.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;


import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.LoadGoodsVO;
import cn.net.talnelin.infield.model.opRecord.UnloadGoodsVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.unLoad.autoSort.UnloadRepairCodeInput;
import cn.net.talnelin.infield.ui.online.unLoad.diff.DiffDataDetail;

/** Load goods, unload goods, its difference tab and its repair code. */
public class LoadUnloadJobsTest extends JobSupport {

    @Test
    public void loadingSendsTheVehicleThenTheItemAndTheListDeletesIt() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.load_goods_module);
        tab(screen, 1);
        // The operation count is read before scanning. The screen's counter must then end in one
        // more: with 5 operations beforehand, it ends in "/6".
        int total = BizFactory.createEntityOperateManager(LoadGoodsVO.class).getTotalOpCount();
        scan("CQ10000001");
        scanListed(LoadGoodsVO.class, "YT1000000001");

        // Vehicle and item are separate records of different types. The item must carry the
        // vehicle's container number, line and next station.
        JsonObject vehicle = stored("0140", 130, "CQ10000001");
        JsonObject item = stored("0140", 131, "YT1000000001");
        assertEquals("CQ10000001", item.get("containerNo").getAsString());
        assertEquals(vehicle.get("lineNo"), item.get("lineNo"));
        assertEquals(vehicle.get("nextOrgCode"), item.get("nextOrgCode"));
        assertEquals("1", item.get("transportTypeCode").getAsString());
        assertTrue(count(screen).endsWith("/" + (total + 1)));

        // Deleting from the list on tab 2 must also remove the item's record on the server.
        deleteFromList(screen, 2, LoadGoodsVO.class, "YT1000000001");
        assertNull(stored("0140", 131, "YT1000000001"));
    }

    @Test
    public void aRepeatedLoadIsSentAgainOnlyWhenTheOperatorConfirmsIt() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.load_goods_module);
        tab(screen, 1);
        scan("CQ10000007");
        scanListed(LoadGoodsVO.class, "YT2000000007");
        // The expected question is built from the same string resource the screen uses.
        String question = "重复扫描," + screen.getString(R.string.whether_upload_again);

        scan("YT2000000007");
        waitFor("the question", () -> question.equals(dialogMessage()));
        // Declining uploads nothing. The scan is repeated so that the confirmed answer uploads
        // once more.
        answer(DialogInterface.BUTTON_NEGATIVE);
        scan("YT2000000007");
        waitFor("the question", () -> question.equals(dialogMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(LoadGoodsVO.class, "YT2000000007", 2);
        // The list holds two entries after the confirmed repeat, but the server keeps a single
        // record for the waybill.
        assertEquals(1, records("0140", "YT2000000007").size());
    }

    @Test
    public void unloadingTakesTheNextStationFromTheReplyAndTheDeleteTabRemovesTheItem() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.unload_goods_module);
        View page = startUnloading(screen, "CQ10000002");
        scanListed(UnloadGoodsVO.class, "YT1000000001");
        // The next station shown in the small dialog comes from the server's reply to the first
        // waybill. The second waybill's stored nextOrgCode must match it.
        assertEquals("330106", shownStation());
        assertEquals("杭州西湖网点", text(page, R.id.next_org));
        scanListed(UnloadGoodsVO.class, "YT1000000002");
        JsonObject second = stored("0140", 177, "YT1000000002");
        assertEquals("CQ10000002", second.get("containerNo").getAsString());
        assertEquals("330106", second.get("nextOrgCode").getAsString());

        // Here the delete goes through tab 4 rather than the list, and it must also remove the
        // server's record.
        deleteOnTab(screen, 4, UnloadGoodsVO.class, "YT1000000001");
        assertNull(stored("0140", 177, "YT1000000001"));
    }

    @Test
    public void unloadingRefusesScansWithoutABillingAgingOrWithAStationTheBasicDataLacks() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.unload_goods_module);
        View page = tab(screen, 1).getView();
        ((Spinner) page.findViewById(R.id.eff_type)).setSelection(0);
        // With the billing-aging spinner at position 0, a vehicle scan is refused with the
        // empty-aging prompt.
        scan("CQ10000008");
        assertEquals(screen.getString(R.string.tips_calculate_effect_is_empty), lastPrompt());
        // A station code missing from the basic data is refused.
        scan("999999*1");
        assertEquals(screen.getString(R.string.tips_orgcode_not_exist), lastPrompt());
        ((Spinner) page.findViewById(R.id.eff_type)).setSelection(1);
        ((RadioGroup) page.findViewById(R.id.radio_group_transport)).check(R.id.radio_btn_vehicle);
        // With aging and transport set but no next station entered, the vehicle scan asks for the
        // station, and nothing is stored.
        scan("CQ10000008");
        assertEquals(screen.getString(R.string.plz_input_next_org_code_and_enter), lastPrompt());
        assertNull(stored("0140", 170, "CQ10000008"));
    }

    @Test
    public void theDifferenceTabListsWhatWasLoadedButNotUnloadedAndTheOpposite() {
        loginOnline();
        tab(openJob(R.string.load_goods_module), 1);
        scan("CQ10000003");
        scanListed(LoadGoodsVO.class, "YT1000000003");
        close();
        BaseFragmentActivity screen = openJob(R.string.unload_goods_module);
        // Submitting before any vehicle is scanned only prompts for the vehicle tag.
        tab(screen, 1).getView().findViewById(R.id.submit).performClick();
        waitForPrompt("请先扫描车签");

        View page = startUnloading(screen, "CQ10000003");
        scanListed(UnloadGoodsVO.class, "YT1000000001");
        // Vehicle CQ10000003 was loaded with 003, but 001 was unloaded, so the counter shows
        // "0/1".
        assertEquals("0/1", count(screen));
        page.findViewById(R.id.submit).performClick();
        // Submit moves the pager to the difference tab, index 3.
        waitFor("the difference shown", () -> screen.mViewPager.getCurrentItem() == 3);
        View diff = visiblePage(screen).getView();
        assertEquals("少件1票", text(diff, R.id.little));
        assertEquals("多件1票", text(diff, R.id.much));
        ListAdapter rows = ((ListView) diff.findViewById(R.id.list)).getAdapter();
        assertEquals(2, rows.getCount());
        // The missing item (loaded, not unloaded) comes first, then the extra one.
        assertEquals("YT1000000003", ((DiffDataDetail) rows.getItem(0)).getWaybillNo());
        assertEquals("YT1000000001", ((DiffDataDetail) rows.getItem(1)).getWaybillNo());
    }

    @Test
    public void anItemTheServerCannotSortAsksForARepairCodeAndIsSentAgainWithIt() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.unload_goods_module);
        startUnloading(screen, "CQ10000004");
        scan("YT1000000099");
        // The server's reply for this waybill starts the repair code screen, so the test waits
        // until Robolectric records the start.
        waitFor("the repair code screen", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Activity repair = follow();
        assertTrue(repair instanceof UnloadRepairCodeInput);
        repair.findViewById(R.id.btn_comfirm).performClick();
        // An empty repair code is refused, and the screen stays open.
        assertEquals(repair.getString(R.string.repair_code_input_error), lastPrompt());
        assertFalse(repair.isFinishing());
        ((TextView) repair.findViewById(R.id.repair_code)).setText("12");
        repair.findViewById(R.id.btn_comfirm).performClick();
        returnResult();

        // After the result returns, the item is uploaded again with the repair code, which then
        // appears in the stored record and in the station dialog.
        waitForListed(UnloadGoodsVO.class, "YT1000000099", 1);
        JsonObject item = stored("0140", 177, "YT1000000099");
        assertEquals("12", item.get("repairCode").getAsString());
        assertEquals("1", item.get("type").getAsString());
        assertEquals("12", shownStation());
    }

    /** Closes the visible screen, which has finished, and hands its result to the screen that started it. */
    private void returnResult() {
        // The screen must already be finishing, which shows it set a result.
        Activity done = top();
        assertTrue(done.isFinishing());
        int code = shadowOf(done).getResultCode();
        Intent data = shadowOf(done).getResultIntent();
        // The finished screen is closed first, so top() below is the screen that started it.
        close();
        // The finished screen's own intent is passed as the request to answer, then idle() lets
        // onActivityResult run.
        shadowOf((Activity) top()).receiveResult(done.getIntent(), code, data);
        idle();
    }

    /** Chooses and locks what the unload screen requires (billing aging, transport), sets the next station, scans the vehicle. */
    private static View startUnloading(BaseFragmentActivity screen, String vehicle) {
        View page = tab(screen, 1).getView();
        ((Spinner) page.findViewById(R.id.eff_type)).setSelection(1);
        ((RadioGroup) page.findViewById(R.id.radio_group_transport)).check(R.id.radio_btn_vehicle);
        ((CheckBox) page.findViewById(R.id.eff_lock)).setChecked(true);
        ((CheckBox) page.findViewById(R.id.transport_lock)).setChecked(true);
        // The next station is typed after the locks are set, and only then is the vehicle scanned.
        type(page.findViewById(R.id.next_org), "210001");
        scan(vehicle);
        // The vehicle counts as accepted once the screen shows it in the vehicle number field.
        waitFor("the vehicle accepted", () -> text(page, R.id.auto_number).equals(vehicle));
        return page;
    }

    /** The station that the unload screen shows in its small dialog after a reply. */
    private static String shownStation() {
        // Reads the text of the most recent alert dialog. The station must therefore be read
        // before any other dialog opens.
        return text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.text_1);
    }
}

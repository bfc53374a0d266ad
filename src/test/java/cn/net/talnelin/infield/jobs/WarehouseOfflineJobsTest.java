/*
 * Exercises the offline warehouse menu after an offline login. The receive and unload screens keep
 * each scanned waybill as a local row rather than sending it, and the offline upload screen sends
 * those rows later. Rows the server accepted are removed, while rows that failed or were refused
 * are kept. saved reads a local row and stored reads the server's copy. Totals are taken before
 * each scan so that only the change is checked.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.model.opRecord.ReceiveOfflineVO;
import cn.net.talnelin.infield.model.opRecord.UnloadOfflineVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.view.YtoListView;

/** The jobs of the offline warehouse menu: receive, unload and the upload of their records. */
public class WarehouseOfflineJobsTest extends AirJobSupport {

    /** Fills the receive form (courier, destination, quantity) on the visible Input tab. */
    private static void fillReceiveForm(BaseFragmentActivity screen) {
        // The courier code is scanned before the destination, and the quantity is typed because it
        // is not scanned.
        scan("21004501");
        scan("210001");
        ((TextView) screen.findViewById(R.id.quantity)).setText("1");
    }

    @Test
    public void offlineReceiveKeepsTheWaybillWithTheForm() {
        loginOffline(R.string.warehouse_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.lanshou_module);
        // The total is read before the form is used, so both the list and the total can be checked
        // as one more.
        int before = total(screen);
        tab(screen, 1);
        fillReceiveForm(screen);
        scan("YT4000000001");
        JsonObject saved = saved(ReceiveOfflineVO.class, "YT4000000001");
        // The kept row holds op code 310 together with the form's destination and courier.
        assertEquals(310, saved.get("opCode").getAsInt());
        assertEquals("210001", saved.get("desOrgCode").getAsString());
        assertEquals("21004501", saved.get("empCode").getAsString());
        // The list on tab 2 also grows by one, showing the local row there as well as in the
        // total.
        YtoListView<?> list = (YtoListView<?>) tab(screen, 2).getView().findViewById(R.id.list);
        assertEquals(before + 1, list.getCount());
        assertEquals(before + 1, total(screen));
    }

    @Test
    public void offlineUnloadKeepsTheWaybillInItsContainer() {
        loginOffline(R.string.warehouse_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.unload_goods_module);
        int before = total(screen);
        tab(screen, 1);
        // The vehicle option is picked before the scans, so "CQ40000002" is taken as the container
        // code.
        screen.findViewById(R.id.radio_btn_vehicle).performClick();
        // "210001*" has nothing after the star, and its station becomes the row's nextOrgCode.
        scan("210001*");
        scan("CQ40000002");
        scan("YT4000000002");
        JsonObject saved = saved(UnloadOfflineVO.class, "YT4000000002");
        assertEquals("CQ40000002", saved.get("containerNo").getAsString());
        assertEquals("210001", saved.get("nextOrgCode").getAsString());
        assertEquals(before + 1, total(screen));
    }

    @Test
    public void aReceivedWaybillIsRefusedAgainAndTheUntickedParentBoxLeavesWaybillsToTheForm() {
        loginOffline(R.string.warehouse_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.lanshou_module);
        tab(screen, 1);
        fillReceiveForm(screen);
        screen.findViewById(R.id.tab_additional).performClick();
        // idle lets the additional tab finish showing before its parent box is clicked.
        idle();
        // Two clicks leave the parent box unticked, so the waybill is kept through the form as in
        // the plain receive.
        screen.findViewById(R.id.parent_child).performClick();
        screen.findViewById(R.id.parent_child).performClick();
        scan("YT4000000003");
        assertNotNull(saved(ReceiveOfflineVO.class, "YT4000000003"));
        // The row count is taken after the first receive, and the refused second scan must leave
        // it unchanged.
        int received = rows(ReceiveOfflineVO.class).size();
        scan("YT4000000003");
        assertEquals(app().getString(R.string.air_already_receive), lastPrompt());
        assertEquals(received, rows(ReceiveOfflineVO.class).size());
    }

    @Test
    public void anUnloadedWaybillNeedsAValidContainer() {
        loginOffline(R.string.warehouse_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.unload_goods_module);
        tab(screen, 1);
        screen.findViewById(R.id.radio_btn_vehicle).performClick();
        scan("210001*");
        TextView container = (TextView) screen.findViewById(R.id.auto_number);
        container.setText(""); // the screen keeps the last container of the process
        scan("YT4000000004");
        assertEquals(app().getString(R.string.plz_input_vehiclee_code), lastPrompt());
        // "CQ4" is too short and gets the same prompt as an empty field, so the waybill is never
        // kept.
        container.setText("CQ4");
        scan("YT4000000004");
        assertEquals(app().getString(R.string.plz_input_vehiclee_code), lastPrompt());
        assertNull(saved(UnloadOfflineVO.class, "YT4000000004"));
    }

    /** Receives the waybills on the offline menu, which is visible. */
    private void receive(String... waybills) {
        // The form is filled again before every waybill. The screen is closed at the end so the
        // next menu opens from the menu screen.
        BaseFragmentActivity screen = openMenu(R.string.lanshou_module);
        tab(screen, 1);
        for (String w : waybills) {
            fillReceiveForm(screen);
            scan(w);
        }
        close();
    }

    /**
     * The list_count text of an upload page, compared with "0" after a full upload and "1" after
     * querying refused rows.
     */
    private static String listCount(View page) {
        return ((TextView) page.findViewById(R.id.list_count)).getText().toString();
    }

    @Test
    public void offlineUploadSendsTheReceivedAndTheUnloadedWaybills() {
        loginOffline(R.string.warehouse_offline_scan);
        receive("YT4000000005");
        tab(openMenu(R.string.unload_goods_module), 1);
        // top() is the unload screen now shown, because the result of tab was not kept.
        top().findViewById(R.id.radio_btn_vehicle).performClick();
        scan("210001*");
        scan("CQ40000006");
        scan("YT4000000006");
        close();
        BaseFragmentActivity upload = openMenu(R.string.offline_upload_module);
        View page = tab(upload, 0).getView();
        // Tab 0 uploads the received rows: the count drops to "0" and the server stores them under
        // "0220". Tab 1 then uploads the unloaded rows under "0140", and neither local row
        // remains.
        upload(page.findViewById(R.id.offline_upload));
        assertEquals(app().getString(R.string.operate_success), lastPrompt());
        assertEquals("0", listCount(page));
        assertEquals(310, stored("0220", "YT4000000005").get("opCode").getAsInt());
        page = tab(upload, 1).getView();
        upload(page.findViewById(R.id.offline_upload));
        assertEquals(177, stored("0140", "YT4000000006").get("opCode").getAsInt());
        assertNull(saved(ReceiveOfflineVO.class, "YT4000000005"));
        assertNull(saved(UnloadOfflineVO.class, "YT4000000006"));
    }

    @Test
    public void offlineUploadKeepsWhatTheServerDidNotGetOrRefused() throws IOException {
        loginOffline(R.string.warehouse_offline_scan);
        receive("YT4000000007");
        BaseFragmentActivity upload = openMenu(R.string.offline_upload_module);
        View page = tab(upload, 0).getView();
        // Pointing the service port at a closed port makes this upload fail. The failure is
        // reported twice, so the test waits for the second toast before reading the final prompt.
        ParamterSetManager.getInstance().setServicePort(closedPort());
        upload(page.findViewById(R.id.offline_upload));
        waitFor("the second report of the failure", () -> ShadowToast.shownToastCount() == 2);
        assertEquals(app().getString(R.string.tips_network_error), lastPrompt());
        // The failed row stays saved, and the retry on the server's port sends it and removes it.
        assertNotNull(saved(ReceiveOfflineVO.class, "YT4000000007"));
        ParamterSetManager.getInstance().setServicePort(server.getTcpPort());
        upload(page.findViewById(R.id.offline_upload));
        assertEquals(app().getString(R.string.operate_success), lastPrompt());
        assertNull(saved(ReceiveOfflineVO.class, "YT4000000007"));
        close();

        // The same waybill is received and uploaded again, and the server refuses it as a repeat.
        // The row is kept with the server's message stored in respMessage.
        receive("YT4000000007");
        page = tab(openMenu(R.string.offline_upload_module), 0).getView();
        upload(page.findViewById(R.id.offline_upload));
        assertEquals("重复上传", saved(ReceiveOfflineVO.class, "YT4000000007").get("respMessage").getAsString());
        ((Spinner) page.findViewById(R.id.offline_upload_spinner)).setSelection(1);
        idle();
        page.findViewById(R.id.offline_query_btn).performClick();
        assertEquals("1", listCount(page));
        page.findViewById(R.id.offline_delete).performClick();
        assertNull(saved(ReceiveOfflineVO.class, "YT4000000007"));
    }
}

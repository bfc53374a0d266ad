/*
 * Drives the offline air jobs through the app's screens with scans, tab switches and dialog
 * answers. The tests check the rows the app keeps in its local tables and the totals it shows. The
 * upload tests then send those rows from the upload screen and check several things. The server
 * must hold each record under its op code, and uploaded rows must leave the local tables. Rows the
 * server refuses must stay behind for the exception and fail-list tabs. Every test starts with the
 * shared offline login, which logs in online first.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import java.io.IOException;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.model.opRecord.AirFetchVO;
import cn.net.talnelin.infield.model.opRecord.AirShipContainerVO;
import cn.net.talnelin.infield.model.opRecord.AirShipEntityVO;
import cn.net.talnelin.infield.model.opRecord.AirportContainerVO;
import cn.net.talnelin.infield.model.opRecord.ExcAirportVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.online.AirDataUploadMain;
import cn.net.talnelin.infield.ui.view.AirFetchExceptionList;
import cn.net.talnelin.infield.ui.view.AirFetchFailList;
import cn.net.talnelin.infield.ui.view.YtoListView;

/**
 * The jobs of the offline air menu (loading onto and collecting from the aircraft, airport exceptions, the scale item)
 * and the upload of their records from the air menu, with its exception and fail-list tabs.
 */
public class AirOfflineJobsTest extends AirJobSupport {

    @Test
    public void aircraftLoadingKeepsTheContainerAndTheWaybillAndListsThem() {
        loginOffline(R.string.aviation_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.air_ship);
        int before = total(screen);
        ((TextView) screen.findViewById(R.id.auto_number)).setText(""); // the screen keeps the last container of the process
        scan("210001");
        // With no container yet, this waybill is refused with the container prompt and nothing is
        // saved.
        scan("YT3000000009");
        assertEquals(app().getString(R.string.plz_input_vehiclee_code), lastPrompt());
        assertNull(saved(AirShipEntityVO.class, "YT3000000009"));
        // Once the container is scanned, the waybill is saved with that container and the
        // container gets its own row.
        scan("CQ30000001");
        scan("YT3000000001");
        assertEquals("CQ30000001", saved(AirShipEntityVO.class, "YT3000000001").get("containerNo").getAsString());
        assertEquals(135, saved(AirShipContainerVO.class, "CQ30000001").get("opCode").getAsInt());
        // Container and waybill together raise the header total by one.
        assertEquals(before + 1, total(screen));
        // A second scan of the same waybill only prompts that it is already loaded; the total
        // stays the same.
        scan("YT3000000001");
        assertEquals(app().getString(R.string.air_already_shiped_entity), lastPrompt());
        assertEquals(before + 1, total(screen));

        // Tab 1 lists the scans, and its row count matches the header total.
        View scanList = tab(screen, 1).getView();
        YtoListView<?> list = (YtoListView<?>) scanList.findViewById(R.id.list);
        assertEquals(before + 1, list.getCount());
        // Clicking row 0 selects it for Delete, and the confirmation is answered Yes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        scanList.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertNull(saved(AirShipEntityVO.class, "YT3000000001"));
        assertEquals(before, list.getCount());
    }

    @Test
    public void aircraftCollectionKeepsTheWaybillAndTheDeleteTabRemovesIt() {
        loginOffline(R.string.aviation_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.air_fetch);
        int before = total(screen);
        // Collection needs no container: one waybill scan saves one row.
        scan("YT3000000002");
        assertEquals(176, saved(AirFetchVO.class, "YT3000000002").get("opCode").getAsInt());
        assertEquals(before + 1, total(screen));
        // Tab 2 deletes by a typed barcode, which the Yes answer confirms.
        tab(screen, 2);
        type(visiblePage(screen).getView().findViewById(R.id.barcode_edit), "YT3000000002");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.operate_success), lastPrompt());
        assertNull(saved(AirFetchVO.class, "YT3000000002"));
    }

    @Test
    public void airportExceptionKeepsTheContainerAndTheWaybill() {
        loginOffline(R.string.aviation_offline_scan);
        BaseFragmentActivity screen = openMenu(R.string.airport_exc);
        int before = total(screen);
        // Container and waybill are scanned on tab 1, where this job takes its input.
        tab(screen, 1);
        scan("CQ30000003");
        scan("YT3000000003");
        assertEquals(137, saved(AirportContainerVO.class, "CQ30000003").get("opCode").getAsInt());
        assertEquals("CQ30000003", saved(ExcAirportVO.class, "YT3000000003").get("containerNo").getAsString());
        assertEquals(before + 1, total(screen));
        tab(screen, 2);                                   // the Delete tab removes the local row
        type(visiblePage(screen).getView().findViewById(R.id.barcode_edit), "YT3000000003");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app().getString(R.string.operate_success), lastPrompt());
        assertNull(saved(ExcAirportVO.class, "YT3000000003"));
    }

    @Test
    public void theScaleItemOpensAndClosesTheScale() {
        // Bluetooth is enabled and a scale address is set before login, so the scale item has an
        // adapter and a device to use.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ParamterSetManager.getInstance().setElectronicScaleAddress("00:11:22:33:44:55");
        BaseFragmentActivity menu = loginOffline(R.string.aviation_offline_scan);
        GridView grid = grid(menu);
        openMenu(R.string.open_e_scale);
        // The grid is taken from the menu screen. Its item changes from the open label to the
        // close label once the scale opens, and back once it closes, which the waits look for.
        waitFor("the scale to open", () -> menuItem(grid, R.string.close_e_scale) >= 0);
        openMenu(R.string.close_e_scale);
        waitFor("the scale to close", () -> menuItem(grid, R.string.open_e_scale) >= 0);
    }

    @Test
    public void theUploadScreenSendsTheFiveKindsOfOfflineRecords() {
        loginOffline(R.string.aviation_offline_scan);
        openMenu(R.string.air_ship);
        // One record of each offline kind is made: a container and waybill loaded onto the
        // aircraft, a collected waybill, and an airport-exception container and waybill.
        scan("210001");
        scan("CQ30000011");
        scan("YT3000000011");
        close();
        openMenu(R.string.air_fetch);
        scan("YT3000000012");
        close();
        tab(openMenu(R.string.airport_exc), 1);
        scan("CQ30000013");
        scan("YT3000000013");
        close();
        // The second close leaves the offline menu, so the online login can follow.
        close();
        loginOnline(USER, PASSWORD);
        BaseFragmentActivity upload = openMenu(R.string.air_data_upload);
        ListView details = (ListView) upload.findViewById(R.id.upload_list);
        int before = details.getCount();
        int[] buttons = {R.id.btn_car_tag_upload, R.id.btn_ship_upload, R.id.btn_fetch_upload,
                R.id.btn_exception_airport_container_upload, R.id.btn_exception_airport_upload};
        // Each button sends one kind of record, and the detail list gains one row per finished
        // upload. With before at 4, for example, the third button (i = 2) is done when the list
        // reaches 7 rows.
        for (int i = 0; i < buttons.length; i++) {
            upload.findViewById(buttons[i]).performClick();
            int rows = before + i + 1;
            waitFor("the upload", () -> details.getCount() == rows);
        }
        // codes, ops and tables line up by index. The i-th code must be stored under the i-th op
        // code and must be gone from the i-th local table.
        String[] codes = {"CQ30000011", "YT3000000011", "YT3000000012", "CQ30000013", "YT3000000013"};
        int[] ops = {135, 136, 176, 137, 138};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(ops[i], stored("0140", codes[i]).get("opCode").getAsInt());
        }
        Class<?>[] tables = {AirShipContainerVO.class, AirShipEntityVO.class, AirFetchVO.class,
                AirportContainerVO.class, ExcAirportVO.class};
        for (int i = 0; i < codes.length; i++) {
            assertNull(saved(tables[i], codes[i]));
        }
        // With the collection table empty, pressing again only prompts that there is nothing to
        // upload.
        upload.findViewById(R.id.btn_fetch_upload).performClick();
        assertEquals(app().getString(R.string.no_air_fetch_data_upload), lastPrompt());
    }

    /** Collects the waybills from the aircraft on the offline menu, which is visible. */
    private void fetch(String... waybills) {
        // Each argument is scanned as one waybill, and close returns to the menu so the next step
        // starts there.
        openMenu(R.string.air_fetch);
        for (String w : waybills) scan(w);
        close();
    }

    /** The upload screen, as the air menu's upload item opens it. */
    private BaseFragmentActivity uploadScreen() {
        // The screen is opened straight from an intent, so it works from whichever screen is on
        // top.
        return open(new Intent(app(), AirDataUploadMain.class));
    }

    private static <V extends View> V child(View parent, Class<V> type) {
        // Searches depth first and returns the first view of the type, parent included; it returns
        // null when none is found.
        if (type.isInstance(parent)) return type.cast(parent);
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                V found = child(((ViewGroup) parent).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list of rejected collections on the exception tab, which it shows. */
    private static YtoListView<?> exceptionList(BaseFragmentActivity screen) {
        View exceptions = tab(screen, 1).getView();
        // Clicking the collection tab shows its list, and idle() lets the switch finish before the
        // list is searched.
        exceptions.findViewById(R.id.tab_fetch).performClick();
        idle();
        return (YtoListView<?>) child(exceptions, AirFetchExceptionList.class).findViewById(R.id.list);
    }

    @Test
    public void anUploadWithoutNetworkOrServerKeepsTheRecordsForTheNextUpload() throws IOException {
        loginOffline(R.string.aviation_offline_scan);
        fetch("YT3000000021");
        BaseFragmentActivity screen = uploadScreen();
        // With no network the upload stops at once with a prompt, so no wait is needed.
        noNetwork();
        screen.findViewById(R.id.btn_fetch_upload).performClick();
        assertEquals(app().getString(R.string.no_active_network), lastPrompt());

        setWifi(true);
        // A closed port makes the connection fail, and the record must stay in the local table.
        ParamterSetManager.getInstance().setServicePort(closedPort());
        upload(screen.findViewById(R.id.btn_fetch_upload));
        assertEquals(app().getString(R.string.tips_connect_server_error), lastPrompt());
        assertNotNull(saved(AirFetchVO.class, "YT3000000021"));

        // Restoring the test server's port lets the same record go up and leave the table.
        ParamterSetManager.getInstance().setServicePort(server.getTcpPort());
        upload(screen.findViewById(R.id.btn_fetch_upload));
        assertEquals(176, stored("0140", "YT3000000021").get("opCode").getAsInt());
        assertNull(saved(AirFetchVO.class, "YT3000000021"));
    }

    @Test
    public void rejectedRecordsAreListedDeletedClearedAndUploadedAgain() {
        loginOffline(R.string.aviation_offline_scan);
        // The first upload puts 031 and 032 on the server. Collecting them again with 033 gives a
        // batch of 3, of which 1 succeeds and 2 are refused as repeats.
        fetch("YT3000000031", "YT3000000032");
        upload(uploadScreen().findViewById(R.id.btn_fetch_upload));
        close();
        fetch("YT3000000031", "YT3000000032", "YT3000000033");
        BaseFragmentActivity screen = uploadScreen();
        upload(screen.findViewById(R.id.btn_fetch_upload));
        assertEquals(String.format(app().getString(R.string.uploaded_total_success_fail), 3, 1, 2), lastPrompt());
        // Refused rows stay in the local table with the server's message, while the accepted 033
        // leaves it.
        assertEquals("重复上传", saved(AirFetchVO.class, "YT3000000032").get("resMessage").getAsString());
        assertNull(saved(AirFetchVO.class, "YT3000000033"));
        assertEquals(2, exceptionList(screen).getCount());
        View failPages = tab(screen, 2).getView();
        failPages.findViewById(R.id.tab_fetch).performClick();
        idle();
        ListView failed = (ListView) child(failPages, AirFetchFailList.class).findViewById(R.id.fail_list);
        assertEquals(2, failed.getCount());
        // Each fail-list item is text: the waybill directly followed by the server's message.
        assertEquals("YT3000000031重复上传", failed.getAdapter().getItem(0));
        close();

        // A fresh record 034 is added, so it can be checked to survive the exception-tab work and
        // go up only through the main upload.
        fetch("YT3000000034");
        screen = uploadScreen();
        ListView details = (ListView) screen.findViewById(R.id.upload_list);
        int before = details.getCount();
        YtoListView<?> list = exceptionList(screen);
        // The list's grandparent is the tab page holding its delete, upload and clear buttons.
        View page = (View) list.getParent().getParent();
        assertEquals(2, list.getCount());
        // Row 1 is selected and deleted, which leaves one refused row.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        page.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, list.getCount());
        // Sending the exception list again sends that one row, and it is refused again: a total of
        // 1, with 0 succeeded and 1 failed.
        upload(page.findViewById(R.id.upload_exceptionr));
        assertEquals(String.format(app().getString(R.string.uploaded_total_success_fail), 1, 0, 1), lastPrompt());
        // Clear removes the listed refused row from the local table, while 034, which is not on
        // the list, stays.
        page.findViewById(R.id.clear).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
        assertNull(saved(AirFetchVO.class, "YT3000000031"));
        assertNotNull(saved(AirFetchVO.class, "YT3000000034"));

        // Back on tab 0, the main upload sends 034 and adds one detail row.
        tab(screen, 0);
        upload(screen.findViewById(R.id.btn_fetch_upload));
        assertEquals(before + 1, details.getCount());
        assertNull(saved(AirFetchVO.class, "YT3000000034"));
    }
}

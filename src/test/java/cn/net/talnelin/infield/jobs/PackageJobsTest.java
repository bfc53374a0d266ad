/*
 * Drives the package jobs through their screens against the test server and checks the records it
 * stores, looked up through stored() by operation type, operation code and barcode. A typical flow
 * scans a station and effective pair joined by '*', then a package label, then waybills.
 * scanAndWait lets the server round trip finish before the next step, while plain scan is used
 * where only a local prompt or field change follows. Deletions are checked both on the server and
 * in the local list. The confirm tests show that a resend after the repeat question adds a second
 * list entry or rebinds the package.
 */
package cn.net.talnelin.infield.jobs;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.PackageVO;
import cn.net.talnelin.infield.model.opRecord.QuickBuildPackageVO;
import cn.net.talnelin.infield.model.opRecord.ReceivePackageVO;
import cn.net.talnelin.infield.model.opRecord.UnpackageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

import com.ixnevik.yto.utils.PromptUtils;

/** Build package, quick build package, receive package, env-bag package and its chip tab, unpackage. */
public class PackageJobsTest extends JobSupport {

    @Test
    public void buildPackageThenDeleteItFromTheList() {
        BaseFragmentActivity screen = openJob(R.string.package_scan, 1);
        scan("210001*C005");                              // destination * dispatch effective
        scanAndWait("BG00000001");                        // 113 asks the server about the package
        scanAndWait("YT2000000001");                      // 110 binds the package, then 111 adds the waybill
        // The package binding record keeps the first waybill as its auxRouteCode.
        assertEquals("YT2000000001", stored("0140", 110, "BG00000001").get("auxRouteCode").getAsString());
        JsonObject item = stored("0140", 111, "YT2000000001");
        assertEquals("BG00000001", item.get("containerNo").getAsString());
        // Both halves of the 210001*C005 scan reach the waybill record: the station as desOrgCode
        // and C005 as vehiclePlateNo.
        assertEquals("210001", item.get("desOrgCode").getAsString());
        assertEquals("C005", item.get("vehiclePlateNo").getAsString());
        assertEquals(1, listed(PackageVO.class).size());
        assertEquals("1/1", count(screen));

        // Deletion goes through the list on tab 2 and must remove the server record as well as the
        // list row.
        deleteFromList(screen, 2, PackageVO.class, "YT2000000001");
        assertNull(stored("0140", 111, "YT2000000001"));
        assertEquals(0, listed(PackageVO.class).size());
    }

    @Test
    public void quickBuildPackageThenDeleteItOnTheDeleteTab() {
        BaseFragmentActivity screen = openJob(R.string.quick_bulid_package_module, 1);
        scanAndWait("BG00000002");                        // 115: a new package, its station stays open
        scan("210001*C005");                              // unpackage station * effective
        scanAndWait("YT2000000002");                      // 110, then 114
        JsonObject item = stored("0290", 114, "YT2000000002");
        assertEquals("BG00000002", item.get("containerNo").getAsString());
        assertEquals("210001", item.get("nextOrgCode").getAsString());
        assertEquals(1, listed(QuickBuildPackageVO.class).size());

        // Quick build deletes on a separate tab, tab 3, and again both copies must go.
        deleteOnTab(screen, 3, QuickBuildPackageVO.class, "YT2000000002");
        assertNull(stored("0290", 114, "YT2000000002"));
        assertEquals(0, listed(QuickBuildPackageVO.class).size());
    }

    @Test
    public void receivePackage() {
        BaseFragmentActivity screen = openJob(R.string.receive_package, 1);
        scanAndWait("BG00000003");                        // 115; the open station field takes the focus
        scan("210001*C005");                              // into the focused station
        scan("330106*C005");                              // effective and destination
        scanAndWait("YT2000000003");
        JsonObject item = stored("0290", 114, "YT2000000003");
        assertEquals("210001", item.get("nextOrgCode").getAsString());
        assertEquals("330106", item.get("desOrgCode").getAsString());
        assertEquals(1, listed(ReceivePackageVO.class).size());
        // Receive package shows a single count figure, not a pair like build package's 1/1.
        assertEquals("1", count(screen));
    }

    @Test
    public void envBagPackageWithAChip() {
        BaseFragmentActivity screen = openJob(R.string.env_bag, 1);
        // A chip typed before any package label is refused with a prompt.
        type(view(visiblePage(screen), R.id.env_package_edit), "9600000000000004");
        assertEquals(screen.getString(R.string.plz_package_code), lastPrompt());   // a chip needs its package first
        scan("210001*C005");
        scanAndWait("BG00000004");
        type(view(visiblePage(screen), R.id.env_package_edit), "9600000000000004");  // typed as scanned: the
        answer(BUTTON_POSITIVE);                          // station is no env-bag org, confirm
        scanAndWait("YT2000000004");
        // The chip is appended to the user name after '#' in the package record's modifyUserName.
        assertEquals("张三#9600000000000004", stored("0140", 110, "BG00000004").get("modifyUserName").getAsString());
        assertEquals("BG00000004", stored("0140", 111, "YT2000000004").get("containerNo").getAsString());
        assertEquals(1, listed(PackageVO.class).size());
    }

    /** An env-bag organisation (the SPECIALORG basic data) takes the chip without asking, and needs it. */
    @Test
    public void envBagOrganisationNeedsTheChip() {
        BaseFragmentActivity screen = openJob(R.string.env_bag, 1);
        // 310101 is held as an env-bag organisation, so the waybill is held back with a prompt
        // until a chip is scanned, and is then scanned again to send it.
        scan("310101*C005");
        scanAndWait("BG00000008");
        scan("YT2000000008");
        assertEquals(screen.getString(R.string.plz_input_env_package_code), lastPrompt());
        scan("9600000000000008");
        scanAndWait("YT2000000008");
        assertEquals("张三#9600000000000008", stored("0140", 110, "BG00000008").get("modifyUserName").getAsString());
        assertEquals("310101", stored("0140", 111, "YT2000000008").get("desOrgCode").getAsString());
    }

    @Test
    public void envBagChipModifiedAndDeleted() {
        // Opening on tab 3 and fetching that tab gives the chip page, where a package and a chip
        // are scanned and then changed with buttons.
        BaseFragmentActivity screen = openJob(R.string.env_bag, 3);
        Fragment page = tab(screen, 3);
        scan("BG00000005");
        scan("9700000000000005");
        view(page, R.id.modify_btn).performClick();
        // settle lets the button's request finish before the stored record is read.
        settle();
        assertEquals("张三#9700000000000005", stored("0140", 110, "BG00000005").get("modifyUserName").getAsString());
        view(page, R.id.delete_chip).performClick();
        settle();
        // Deleting the chip leaves the user name alone in modifyUserName.
        assertEquals("张三", stored("0140", 110, "BG00000005").get("modifyUserName").getAsString());
    }

    @Test
    public void unpackage() {
        BaseFragmentActivity screen = openJob(R.string.unpackage_scan, 1);
        scan("210045");                                   // organisation codes fill the previous, then the next station
        scan("210001");
        scanAndWait("BG00000006");                        // 180
        scanAndWait("YT1000000001");                      // 181; the server answers the waybill's station
        JsonObject item = stored("0140", 181, "YT1000000001");
        assertEquals("BG00000006", item.get("containerNo").getAsString());
        assertEquals("210045", item.get("previousOrgCode").getAsString());
        assertEquals("210001", item.get("nextOrgCode").getAsString());
        assertEquals(1, listed(UnpackageVO.class).size());
        assertTrue(count(screen).startsWith("1/"));
        // The station the server answered for the waybill appears in the text_1 view of the latest
        // alert dialog.
        assertEquals("330106", text(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_1)));
    }

    /** Build package: codes that break the scan rules, a missing or unknown destination, and the package-rule service. */
    @Test
    public void packageLabelRules() {
        BaseFragmentActivity screen = openJob(R.string.package_scan, 1);
        Fragment page = visiblePage(screen);
        // A label too short for the rules is refused with a prompt.
        scan("BG123");
        assertEquals(screen.getString(R.string.tips_plz_input_barcode_again), lastPrompt());
        // A waybill with no destination yet asks for one, an unknown destination is refused, and a
        // waybill after that refused destination asks for a station to be entered.
        scan("YT2000000010");
        assertEquals(screen.getString(R.string.org_no_empty), lastPrompt());
        scan("999999*C005");
        assertEquals(screen.getString(R.string.tips_orgcode_not_exist), lastPrompt());
        scan("YT2000000010");
        assertEquals(screen.getString(R.string.plz_input_org_code_and_enter), lastPrompt());
        // None of these waybills reached the server.
        assertNull(stored("0140", 111, "YT2000000010"));

        scan("BZB000000009");                             // a label the package-rule service does not know
        // The rule service answers behind a progress dialog, so prompts are read only once it has
        // closed.
        waitFor("the package rule", () -> !PromptUtils.isDialogShowing());
        assertEquals("包签号不可用,请更换", lastPrompt());
        // A refused label is cleared from the container field.
        assertEquals("", text(view(page, R.id.container_barcode_edit)));
        scan("BZB000000001");
        waitFor("the package rule", () -> !PromptUtils.isDialogShowing());
        // A known label fills the unpackage station with the name the rule service returns, and
        // the waybill record then takes 210001 as its destination.
        assertEquals("杭州转运中心", text(view(page, R.id.unpackage_station_edit)));
        scanAndWait("YT2000000010");
        assertEquals("210001", stored("0140", 111, "YT2000000010").get("desOrgCode").getAsString());
    }

    /** A waybill the server already holds: it asks to confirm, and the confirmed resend is answered and listed. */
    @Test
    public void repeatedWaybillIsResentAfterConfirming() {
        BaseFragmentActivity screen = openJob(R.string.package_scan, 1);
        scan("210001*C005");
        scanAndWait("BG00000007");
        scanAndWait("YT2000000007");
        // The second scan of the same waybill, after the server round trip, brings the repeat
        // question.
        scanAndWait("YT2000000007");
        assertEquals("重复扫描," + screen.getString(R.string.whether_upload_again), dialogMessage());
        confirm();
        // After confirming, the list holds both sends and the count reads 2/2.
        assertEquals(2, listed(PackageVO.class).size());
        assertEquals("2/2", count(screen));
    }

    /** Quick build: a package bound for another destination asks to confirm; the resend binds it and adds the waybill. */
    @Test
    public void quickBuildPackageSentElsewhereAfterConfirming() {
        BaseFragmentActivity screen = openJob(R.string.quick_bulid_package_module, 1);
        scanAndWait("BG00000012");
        scan("210001*C005");
        scanAndWait("YT2000000012");                      // bound for its station 210001
        scanAndWait("BG00000013");
        scanAndWait("BG00000012");                        // the server names its station again
        // A new destination is typed before the next waybill, so the package, already bound for
        // its earlier station, would now go elsewhere.
        type(view(visiblePage(screen), R.id.desOrg), "210002");
        scanAndWait("YT2000000013");
        // The question names the package's earlier station, as the server gave it, before asking
        // whether to resend.
        assertEquals("该包已发往杭州转运中心," + screen.getString(R.string.whether_upload_again), dialogMessage());
        confirm();
        // After confirming, the package record carries the new destination, and the 114 record
        // ties the second waybill to the same package.
        assertEquals("210002", stored("0290", 110, "BG00000012").get("desOrgCode").getAsString());
        assertEquals("BG00000012", stored("0290", 114, "YT2000000013").get("containerNo").getAsString());
    }

    /** Receive package: the same, through its own states. */
    @Test
    public void receivedPackageSentElsewhereAfterConfirming() {
        BaseFragmentActivity screen = openJob(R.string.receive_package, 1);
        scanAndWait("BG00000022");
        scan("210001*C005");
        scan("330106*C005");
        scanAndWait("YT2000000022");
        scanAndWait("BG00000023");
        scanAndWait("BG00000022");
        // With the station already filled, this scan supplies the new destination for the repeated
        // package.
        scan("320102*C005");
        scanAndWait("YT2000000023");
        assertEquals("该包已发往杭州西湖网点," + screen.getString(R.string.whether_upload_again), dialogMessage());
        confirm();
        // As in quick build, confirming rebinds the package to 320102 and adds the second waybill
        // to it.
        assertEquals("320102", stored("0290", 110, "BG00000022").get("desOrgCode").getAsString());
        assertEquals("BG00000022", stored("0290", 114, "YT2000000023").get("containerNo").getAsString());
    }
}

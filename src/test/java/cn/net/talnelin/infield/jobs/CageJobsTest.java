/*
 * Drives the cage and uncage jobs online. A destination, or a previous and next station, is typed,
 * the cage is scanned and accepted, and then items are scanned into it. The tests check the
 * server's 0140 records by op code and barcode, and that each item carries its cage. They also
 * check that a reopened screen keeps the cage, so later items need no new cage scan.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;


import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.CageVO;
import cn.net.talnelin.infield.model.opRecord.UncageVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Cage and uncage. */
public class CageJobsTest extends JobSupport {

    @Test
    public void cagingSendsTheCageThenItsItemsAndTheReopenedScreenKeepsTheCage() {
        loginOnline();
        View page = tab(openJob(R.string.cage_scan), 1).getView();
        type(page.findViewById(R.id.dest_station_edit), "210001");
        scan("LC10000001");
        // The cage is accepted once the container field shows it, and only then are items scanned.
        waitFor("the cage accepted", () -> text(page, R.id.container_barcode_edit).equals("LC10000001"));
        scanListed(CageVO.class, "YT1000000001");
        // The cage record carries the destination; the item record carries both the cage and the
        // destination.
        assertEquals("210001", stored("0140", 120, "LC10000001").get("desOrgCode").getAsString());
        JsonObject item = stored("0140", 121, "YT1000000001");
        assertEquals("LC10000001", item.get("containerNo").getAsString());
        assertEquals("210001", item.get("desOrgCode").getAsString());

        close();
        // The reopened screen keeps the cage, so the next item is stored with it without a new
        // cage scan.
        tab(openJob(R.string.cage_scan), 1);
        scanListed(CageVO.class, "YT1000000002");
        assertEquals("LC10000001", stored("0140", 121, "YT1000000002").get("containerNo").getAsString());
    }

    @Test
    public void aCageNeedsAKnownDestinationAndARepeatedItemIsSentAgainOnlyWhenConfirmed() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.cage_scan);
        View page = tab(screen, 1).getView();
        // An unknown destination is refused as it is typed. A cage scanned afterwards only asks
        // for a destination and is not sent.
        type(page.findViewById(R.id.dest_station_edit), "999999");
        assertEquals(screen.getString(R.string.tips_orgcode_not_exist), lastPrompt());
        scan("LC10000003");
        assertEquals(screen.getString(R.string.plz_input_org_code_and_enter), lastPrompt());
        assertNull(stored("0140", 120, "LC10000003"));

        type(page.findViewById(R.id.dest_station_edit), "210002");
        scan("LC10000003");
        waitFor("the cage accepted", () -> text(page, R.id.container_barcode_edit).equals("LC10000003"));
        scanListed(CageVO.class, "YT1000000003");
        // Answering Yes to the repeat question sends the item again, so it is listed twice.
        String question = "重复扫描," + screen.getString(R.string.whether_upload_again);
        scan("YT1000000003");
        waitFor("the question", () -> question.equals(dialogMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(CageVO.class, "YT1000000003", 2);
    }

    @Test
    public void uncagingSendsTheCageThenItsItemsAndTheListDeletesThem() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.uncage_scan);
        View page = tab(screen, 1).getView();
        type(page.findViewById(R.id.pre_station_edit), "210001");
        type(page.findViewById(R.id.next_station_edit), "330106");
        scan("LC10000002");
        waitFor("the cage accepted", () -> text(page, R.id.container_barcode_edit).equals("LC10000002"));
        scanListed(UncageVO.class, "YT1000000003");
        // When uncaging, the cage record carries the previous station and each item carries the
        // next station.
        assertEquals("210001", stored("0140", 190, "LC10000002").get("previousOrgCode").getAsString());
        JsonObject item = stored("0140", 191, "YT1000000003");
        assertEquals("LC10000002", item.get("containerNo").getAsString());
        assertEquals("330106", item.get("nextOrgCode").getAsString());

        close();
        screen = openJob(R.string.uncage_scan);
        tab(screen, 1);
        scanListed(UncageVO.class, "YT1000000001");
        assertEquals("LC10000002", stored("0140", 191, "YT1000000001").get("containerNo").getAsString());
        // Here deleteFromList is given tab 2, and the delete also removes the item's record from
        // the server.
        deleteFromList(screen, 2, UncageVO.class, "YT1000000003");
        assertNull(stored("0140", 191, "YT1000000003"));
    }
}

/*
 * Runs the close car and open seal screens after an online login. startClosing picks a line, a
 * plate and a volume on the Input tab, then a back seal and a vehicle code are scanned, and the
 * record the test server stored for that code is checked field by field. Refusals are checked
 * through the last prompt and the absence of a stored record. On-screen counts are compared with
 * the operate manager's totals instead of fixed numbers.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.model.opRecord.CloseCarVO;
import cn.net.talnelin.infield.model.opRecord.DisCloseVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Close car, open and close seal. */
public class SealJobsTest extends JobSupport {

    @Test
    public void closingACarSendsItsLineAndSealsAndTheReopenedScreenCountsIt() {
        loginOnline();
        // Line, plate and volume are set before the seal and vehicle scans, since the stored
        // record must already carry them.
        View page = startClosing(openJob(R.string.closecar_module));
        scan("QF10000001");
        // The back seal is scanned first and the vehicle code second, and scanListed waits until
        // the vehicle appears in the list.
        scanListed(CloseCarVO.class, "CQ10000005");

        // frequencyNo and nextOrgCode were never typed. They come with the line
        // "MOT210045TO210001" that startClosing scanned.
        JsonObject car = stored("0100", 139, "CQ10000005");
        assertEquals("MOT210045TO210001", car.get("lineNo").getAsString());
        assertEquals("LF00000001", car.get("frequencyNo").getAsString());
        assertEquals("210001", car.get("nextOrgCode").getAsString());
        assertEquals("QF10000001", car.get("backGateSealNo").getAsString());
        assertEquals("HU123456", car.get("vehiclePlateNo").getAsString());
        assertEquals(12, car.get("volume").getAsInt());
        // After a car is sent, the back seal field is emptied for the next one.
        assertEquals("", text(page, R.id.back_gate_seal));
        close();
        // The reopened screen's count must equal the manager's total, whatever earlier records
        // that total includes.
        assertEquals(String.valueOf(BizFactory.createEntityOperateManager(CloseCarVO.class).getTotalOpCount()),
                count(openJob(R.string.closecar_module)));
    }

    @Test
    public void closingACarRefusesABadCodeAMissingBackSealAndABrokenOne() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.closecar_module);
        View page = startClosing(screen);
        // A vehicle code of the wrong form is refused before the back seal is checked.
        scan("CQ123");
        assertEquals(screen.getString(R.string.tips_plz_input_barcode_again), lastPrompt());
        // A well-formed code with an empty back seal field is refused with the back seal prompt.
        scan("CQ10000009");
        assertEquals(screen.getString(R.string.tips_plz_input_back_gate_seal), lastPrompt());
        ((TextView) page.findViewById(R.id.back_gate_seal)).setText("QF12");
        // The short seal "QF12" is refused as illegal and then cleared from its field, and nothing
        // is stored for the vehicle.
        scan("CQ10000009");
        assertEquals(screen.getString(R.string.tips_back_gate_seal_illegal), lastPrompt());
        assertEquals("", text(page, R.id.back_gate_seal));
        assertNull(stored("0100", 139, "CQ10000009"));
    }

    @Test
    public void openingASealSendsItOnceAndTheDeleteTabRemovesIt() {
        loginOnline();
        BaseFragmentActivity screen = openJob(R.string.disclose_module);
        // The total is read before any scan so the count can be checked as exactly one more.
        int total = BizFactory.createEntityOperateManager(DisCloseVO.class).getTotalOpCount();
        scan("QF10000002");
        scanListed(DisCloseVO.class, "CQ10000006");
        JsonObject seal = stored("0100", 169, "CQ10000006");
        assertEquals("QF10000002", seal.get("backGateSealNo").getAsString());
        assertEquals("ST10", seal.get("sealStatus").getAsString());
        assertEquals(String.valueOf(total + 1), count(screen));

        // Scanning the same seal and vehicle again is refused as already present, which shows the
        // record was sent only once.
        scan("QF10000002");
        scan("CQ10000006");
        assertEquals(screen.getString(R.string.tips_data_already_exist), lastPrompt());
        // The row is deleted on tab 2, after which the server no longer holds the record.
        deleteOnTab(screen, 2, DisCloseVO.class, "CQ10000006");
        assertNull(stored("0100", 169, "CQ10000006"));
    }

    /** Chooses the line (which gives its frequency and next station), the plate and the volume. */
    private static View startClosing(BaseFragmentActivity screen) {
        // Tab 1 is the page whose view holds the seal and volume fields the tests read and set.
        View page = tab(screen, 1).getView();
        scan("MOT210045TO210001");
        scan("HU123456");
        ((TextView) page.findViewById(R.id.volume)).setText("12");
        return page;
    }
}

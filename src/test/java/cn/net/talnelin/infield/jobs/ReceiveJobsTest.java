package cn.net.talnelin.infield.jobs;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.Test;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.opRecord.ReceiveScanVO;
import cn.net.talnelin.infield.model.opRecord.ReceiveVO;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Jobs 7 and 8: receive and collect, receive scan. */
public class ReceiveJobsTest extends OperationJobs {

    @Test
    public void collect() {
        BaseFragmentActivity screen = openJob(R.string.lanshou_module, 1);
        Fragment page = tab(screen, 1);
        assertEquals(screen.getString(R.string.lanshou_module), text(screen.findViewById(R.id.module)));
        type(field(page, R.id.quantity), "1");
        scan("21004502");                                 // employee
        scan("330106");                                   // destination
        scanAndWait("YT3000000001");
        JsonObject rec = stored("0220", 310, "YT3000000001");
        assertEquals("21004502", rec.get("empCode").getAsString());
        assertEquals("330106", rec.get("desOrgCode").getAsString());
        assertEquals(rec.get("id").getAsString(), listed(ReceiveVO.class).get(0).getId());
        assertEquals("1", count(screen));
    }

    @Test
    public void receiveScanThenDeleteItOnTheDeleteTab() {
        BaseFragmentActivity screen = openJob(R.string.receive_scan_module, 0);
        Fragment page = tab(screen, 0);
        type(field(page, R.id.weight_edit), "1.5");
        scan("330106");
        scanAndWait("YT3000000002");
        JsonObject rec = stored("0220", 311, "YT3000000002");
        assertEquals("330106", rec.get("desOrgCode").getAsString());
        assertEquals(1.5, rec.get("weighWeight").getAsDouble(), 0.001);
        assertEquals("YT3000000002", listed(ReceiveScanVO.class).get(0).getWaybillNo());
        assertEquals("1", count(screen));

        tab(screen, 2);
        scan("YT3000000002");
        answer(BUTTON_POSITIVE);
        settle();
        assertNull(stored("0220", 311, "YT3000000002"));
        assertEquals(0, listed(ReceiveScanVO.class).size());
    }
}

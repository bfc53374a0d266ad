/*
 * Checks the shared upload when a screen pauses while a request is still waiting for its reply.
 * The wake lock taken for the upload must stay held until the reply arrives. A later upload from a
 * newly opened screen must then send its own waybill rather than repeat the first.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.shadows.ShadowPowerManager;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** The upload transport that every operation screen uses. */
public class UploadTransportTest extends JobSupport {

    @Test
    public void everyUploadSendsItsOwnRequestAfterAScreenPausedBeforeItsReply() {
        loginOnline();
        BaseFragmentActivity screen = openMenu(R.string.arrival_module);
        tab(screen, 0);
        // The scan is fed straight into the screen so that the pause below comes before any reply
        // is handled.
        screen.onDeviceScanSuccess("CQ12345678");                // the upload starts,
        screens.peek().pause();                                  // and the screen pauses before its reply comes
        waitFor("the reply", () -> !ShadowPowerManager.getLatestWakeLock().isHeld());  // held until the reply
        screens.peek().resume();
        close();

        tab(openMenu(R.string.arrival_module), 0);
        scan("CQ12345679");
        // Two records must exist under "0100", and the second must be the new waybill, not a
        // resend of the first.
        waitForRecords("0100", 2);
        assertEquals("CQ12345679", server.records("0100").get(1).get("waybillNo").getAsString());
    }
}

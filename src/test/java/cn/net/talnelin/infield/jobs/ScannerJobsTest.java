/*
 * Checks that a barcode from the device scanner reaches the login screen exactly once, both for
 * the default scanner and for a model whose scanner reports through a broadcast. It also checks
 * that the scanner firmware update screen runs to its success message. The model test swaps a
 * static field of DeviceUtils and restores it in finally, so no later test sees the changed model.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;
import java.util.List;

import cn.net.talnelin.infield.R;
import com.ixnevik.share.utils.DeviceUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ScanUpdateUtil;

public class ScannerJobsTest extends Devices {

    @Test
    public void aScanReachesTheLoginScreenOnce() {
        Activity login = startApp();                       // its onResume enables the scanner twice
        // Every text the username field is given is collected, so a single entry proves the
        // doubled enabling did not deliver the scan twice.
        List<String> users = texts((TextView) login.findViewById(R.id.username_e));
        scan(USER);
        assertEquals(Collections.singletonList(USER), users);
    }

    @Test
    public void aScanOnANewlandModelReachesTheLoginScreenOnce() {
        // The current model is kept so finally can put it back even when an assertion fails. The
        // field is static and would otherwise carry over into later tests.
        Object model = ReflectionHelpers.getStaticField(DeviceUtils.class, "model");
        ReflectionHelpers.setStaticField(DeviceUtils.class, "model", "nft10");   // its scanner: FMTScanBroadcast
        try {
            Activity login = startApp();
            List<String> users = texts((TextView) login.findViewById(R.id.username_e));
            // The result goes out as an app broadcast carrying the barcode and an ok state. idle
            // then runs the main looper so the receiver has handled it before the check.
            app().sendBroadcast(new Intent("nlscan.action.SCANNER_RESULT").putExtra("SCAN_BARCODE1", USER)
                    .putExtra("SCAN_STATE", "ok"));
            idle();
            assertEquals(Collections.singletonList(USER), users);
        } finally {
            ReflectionHelpers.setStaticField(DeviceUtils.class, "model", model);
        }
    }

    @Test
    public void scannerFirmwareUpdateRunsItsSteps() {
        // The screen copies the firmware to the device's memory card, a fixed path: on a test machine that lets it,
        // what the test made there is removed again.
        File firmware = new File(ScanUpdateUtil.DATABASE_PATH + ScanUpdateUtil.DATABASE_FILENAME);
        // Whether the card folder and the file existed beforehand decides what finally may delete,
        // so anything the machine already had is left in place.
        boolean card = firmware.getParentFile().exists();
        boolean had = firmware.exists();
        try {
            Activity update = openMaintenance(R.string.scanner_update);
            press(update, R.string.scanner_update_start);
            // The update shows a dialog while it works, and that dialog closing marks the end of
            // every step.
            waitFor("the update", () -> !PromptUtils.isDialogShowing());
            // The log must hold exactly the check line and the flash success line, each ending in
            // CR LF.
            assertEquals("start check update version.\r\nFlashScanner succeed!\r\n",
                    ((TextView) update.findViewById(R.id.tv_display_msg)).getText().toString());
            assertTrue(firmware.length() > 0);                // the app's firmware asset was copied and flashed
        } finally {
            if (!had) {
                firmware.delete();
            }
            if (!card) {
                firmware.getParentFile().delete();
            }
        }
    }
}

/*
 * Logs in through JobSupport against the in-process server, then builds every activity that the
 * package manager lists for the app, each from a plain intent with no extras. Each activity is set
 * up to resumed, the main looper is drained, and the activity is then torn down. Failures are
 * collected together with their stack traces, so a single run reports every screen that fails, not
 * only the first one.
 */
package cn.net.talnelin.infield;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Every activity that the manifest declares opens for a logged-in operator, as the app opens it. */
public class EveryScreenOpensTest extends JobSupport {

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();   // the handheld's camera, which the photo screen opens
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as a back camera, so a screen that opens the camera finds one
        // under Robolectric.
        ShadowCamera.addCameraInfo(0, back);
        loginOnline();
        StringBuilder failures = new StringBuilder();
        for (ActivityInfo screen : app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            ActivityController<? extends Activity> controller = null;
            try {
                // Loading the class by the manifest name means a declared activity missing from
                // the build is reported as a failure.
                Class<? extends Activity> type = Class.forName(screen.name).asSubclass(Activity.class);
                controller = Robolectric.buildActivity(type, new Intent(app(), type));
                controller.setup();
                idle();
            } catch (Throwable e) {
                StringWriter trace = new StringWriter();
                e.printStackTrace(new PrintWriter(trace));
                failures.append(screen.name).append(" does not open: ").append(trace).append('\n');
            }
            try {   // closed even when it failed, so that its window does not fail the next screen's frames
                if (controller != null) {
                    controller.pause().stop().destroy();
                }
                idle();
            } catch (Throwable ignored) {
                // the failure to open is already reported
            }
        }
        // The assertion message is the list of all failures; an empty list means every screen
        // opened.
        assertTrue(failures.toString(), failures.length() == 0);
    }
}

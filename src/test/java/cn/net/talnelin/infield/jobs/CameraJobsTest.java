/*
 * Checks that, with camera monitoring on, the package, load, unload and dispatch screens log in to
 * the camera their operation names in the basic data and send each scan to it as a line of screen
 * text. Each step reads the latest message that the camera code logged under the HCNetUtils tag
 * and compares it with what the step should have caused. Both tests switch monitoring on before
 * logging in: the first through the maintenance parameter screen, the second by writing the shared
 * preference directly.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.model.basicdata.LineVO;
import com.ixnevik.utils.SharedPreferenceUtils;

/** Camera monitoring: the operation screens find their camera in the basic data and lay their scans over its picture. */
public class CameraJobsTest extends Devices {
    /**
     * Common start of every expected login message; the text after "screen: " is the operator
     * shown on the camera, so each assertion appends the expected screen text to it.
     */
    private static final String LOGIN = "login camera 127.0.0.1:0 channel 0, screen: ";

    /** The last thing the camera stand-in was asked to do. */
    private static String camera() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("HCNetUtils");
        // Returns null when nothing has been logged yet, so a screen that never reached the camera
        // makes assertEquals fail rather than throw on an empty list.
        return items.isEmpty() ? null : items.get(items.size() - 1).msg;
    }

    @Test
    public void packageScreenSendsItsScansToTheCamera() {
        openMaintenance(R.string.parameter_setting).findViewById(R.id.cameraMonitoring).performClick();
        // Two closes unwind the parameter setting screen and the maintenance screen, so the login
        // that follows runs from the login screen.
        close();
        close();
        loginOnline(USER, PASSWORD);

        tab(openMenu(R.string.package_scan), 1);
        assertEquals(LOGIN + "张三 ", camera());
        scan("210001*C005");
        scan("BG00000001");
        // Only the start is compared because the message goes on past the waybill. The message is
        // also passed as the failure text, so a mismatch shows what the camera actually got.
        assertTrue(camera(), camera().startsWith("screen: 111 张三 BG00000001 20"));
    }

    @Test
    public void eachScreenFindsTheCameraOfItsOperation() {
        SharedPreferenceUtils.getInstance(app()).putBoolean("CAMERA_MONITORING", true);
        loginOnline();
        Fragment load = tab(openMenu(R.string.load_goods_module), 1);
        Spinner lines = (Spinner) load.getView().findViewById(R.id.line_code);
        // The first line must log the camera in and the second must log it out, so both directions
        // of the lookup are covered on the same screen.
        for (String line : new String[] {"MOT210045TO210001", "FLT210045TO210003"}) {
            for (int i = 0; i < lines.getCount(); i++) {
                // The spinner is searched by key rather than by position, because the order of
                // lines depends on the downloaded basic data.
                if (line.equals(((LineVO) lines.getItemAtPosition(i)).getKey())) {
                    lines.setSelection(i);
                }
            }
            // Lets the spinner's selection listener and the camera call it starts run before the
            // log is read.
            idle();
            assertEquals(line.startsWith("MOT") ? LOGIN + "张三 " : "logout camera 127.0.0.1", camera());
        }
        close();

        tab(openMenu(R.string.unload_goods_module), 1);
        assertEquals(LOGIN + "张三 张三", camera());
        close();

        Fragment dispatch = tab(openMenu(R.string.dispatch_module), 1);
        // Entering the courier code is what makes the dispatch screen log in to its camera, so the
        // login assertion follows it.
        type(dispatch.getView().findViewById(R.id.express_man), "21004502");
        assertEquals(LOGIN + "李四 李四", camera());
        scan("YT2000000002");
        assertTrue(camera(), camera().startsWith("screen: 711 李四 YT2000000002 20"));
    }
}

/*
 * Checks that the app starts on its login screen the way a device launcher would start it. A
 * launcher intent is resolved through the package manager and the resolved activity is built. The
 * activity that it starts next is resolved and built the same way. That screen must be the login
 * activity, and its version label must show the version text after two spaces.
 */
package cn.net.talnelin.infield;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import cn.net.talnelin.infield.ui.other.LoginActivity;

/** Start the app: the launcher activity of the manifest leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherLeadsToLogin() throws Exception {
        // Limiting the intent to the app's own package means only this manifest's launcher entry
        // can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity launcher = start(launch);

        // The launcher activity is expected to start the next screen itself, so the test reads
        // that intent instead of building one.
        Intent login = Shadows.shadowOf(launcher).getNextStartedActivity();
        Activity screen = start(login);

        assertTrue(screen instanceof LoginActivity);
        assertEquals(screen.getString(R.string.version) + "  1.6.22(3735)",
                ((TextView) screen.findViewById(R.id.version)).getText().toString());
    }

    /** Resolves the intent through the package manager and starts the activity as the system would. */
    static Activity start(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // the test reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

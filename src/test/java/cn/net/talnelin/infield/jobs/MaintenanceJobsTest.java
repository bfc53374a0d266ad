/*
 * Drives the app under Robolectric through the maintenance screen and checks each of its jobs
 * against the test server that JobSupport holds. The first test shows that a wrong maintenance
 * password is refused before openMaintain enters the screen. Several tests point
 * ParamterSetManager's service or upgrade port at closedPort() to force the failure path, then
 * restore the server's real port so that later steps in the same test reach the server again.
 * Version checks work by writing the installed versionCode through the shadow PackageManager, and
 * the installer launch is awaited by idling the main looper. The last test reads the log folder
 * through the app's content provider and checks that it refuses a path that climbs out of its
 * folders.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Scanner;
import java.util.zip.ZipInputStream;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.EvnOrgVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;

/**
 * Maintenance (the maintenance password at login): about, Wi-Fi, quit, basic data, parameter settings, upgrade and
 * log upload; and the data provider that offers the log files to other programs.
 */
public class MaintenanceJobsTest extends JobSupport {
    /**
     * Root of the app's content provider: datainfo below it gives a listing, and a type folder
     * plus a file name, as in 1/<name>, opens a file.
     */
    private static final String PROVIDER = "content://cn.net.talnelin.infield.appdata/";

    @Test
    public void maintenanceShowsTheVersionOpensWifiSettingsAndQuitsTheApp() {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.password_e)).setText("123456");
        press(login, R.string.maintain);
        assertEquals(login.getString(R.string.maintain_pw_wrong), lastPrompt());
        Activity maintain = openMaintain(login);

        press(maintain, R.string.about_soft);
        // The about page must show exactly this version string, and close() then returns to the
        // maintenance screen.
        assertEquals("1.6.22.3735", ((TextView) follow().findViewById(R.id.version_code)).getText().toString());
        close();
        press(maintain, R.string.wifi_setting);
        // Wi-Fi settings is a system screen, so only the action of the started intent is checked,
        // not a shown activity.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());

        press(maintain, R.string.system_quite);
        // Quitting asks first, and the positive answer finishes the maintenance screen.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(maintain.isFinishing());
        // Robolectric does not pass a finished activity's result back by itself, so the result
        // code is handed to the login screen here, and login must finish on it, which closes the
        // whole app.
        shadowOf(login).receiveResult(maintain.getIntent(), shadowOf(maintain).getResultCode(), null);
        assertTrue(login.isFinishing());
    }

    @Test
    public void basicDataDeletesAllAndDownloadsOneTypeThenAllAgain() throws Exception {
        Activity maintain = openMaintain(startApp());
        press(maintain, R.string.load_basic_data);
        Activity page = follow();
        ParamterSetManager.getInstance().setServicePort(closedPort());   // the server down: the network prompt
        press(page, R.string.download);
        waitForPrompt(page.getString(R.string.tips_network_error));
        // Restoring the real port here matters, because every later download in this test needs
        // the server.
        ParamterSetManager.getInstance().setServicePort(server.getTcpPort());

        press(page, R.string.delete_all);
        // Delete all asks first, and afterwards no organisation rows remain and the
        // basic-data-loaded flag is cleared.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(page.getString(R.string.tips_delete_sucess), lastPrompt());
        assertEquals(0, count(OrgVO.class));
        assertFalse(UserManager.getInstance().isLoadBasicDataSuccess());

        press(page, R.string.download);                  // the first type: organisations
        waitForPrompt(page.getString(R.string.download_success));
        assertTrue(count(OrgVO.class) > 0);
        // Download fetches only the first type, so the last type, EvnOrgVO, stays empty until
        // download all.
        assertEquals(0, count(EvnOrgVO.class));
        assertTrue(UserManager.getInstance().isLoadBasicDataSuccess());

        // Clears the recorded toasts so the wait below cannot be met by the success prompt of the
        // first download.
        ShadowToast.reset();
        press(page, R.string.download_all);              // a second download on the page
        waitForPrompt(page.getString(R.string.download_success));
        assertTrue(count(EvnOrgVO.class) > 0);                  // the last type of the list
    }

    @Test
    public void parameterSettingsUnlockWithTheirCodesAndTheNextLoginUsesTheSavedPort() throws Exception {
        // The service port is closed before the test starts, so the successful login at the end
        // shows that the port saved on the settings page was used.
        ParamterSetManager.getInstance().setServicePort(closedPort());
        Activity maintain = openMaintain(startApp());
        press(maintain, R.string.parameter_setting);
        Activity settings = follow();

        // A wrong code is refused with a prompt and leaves the node number field disabled, while
        // the right code enables it, and the upgrade server code enables its port field.
        type(settings.findViewById(R.id.node_number_password), "12345");
        assertEquals(settings.getString(R.string.op_error_015), lastPrompt());
        assertFalse(settings.findViewById(R.id.node_number).isEnabled());
        type(settings.findViewById(R.id.node_number_password), "69777");
        assertTrue(settings.findViewById(R.id.node_number).isEnabled());
        type(settings.findViewById(R.id.upgrade_server_password), "888888");
        assertTrue(settings.findViewById(R.id.upgrade_server_port).isEnabled());

        TextView port = (TextView) settings.findViewById(R.id.service_address_port);
        // 65536 is one above the largest TCP port, so saving must be refused with a dialog, which
        // is answered before the retry.
        port.setText("65536");
        settings.findViewById(R.id.save).performClick();
        assertEquals(settings.getString(R.string.server_port_not_legal), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        port.setText(String.valueOf(server.getTcpPort()));
        settings.findViewById(R.id.save).performClick();
        assertEquals(settings.getString(R.string.save_ok), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);

        // Two closes leave the settings screen and the maintenance screen to reach login again.
        close();
        close();
        assertTrue(loginOnline(USER, PASSWORD) instanceof MainMenuTabActivity);
    }

    @Test
    public void upgradeDownloadsTheNewerVersionForTheInstallerOrSaysThereIsNone() throws Exception {
        Activity maintain = openMaintain(startApp());
        press(maintain, R.string.system_upgrade);
        // The first check offers the newer package, and accepting it downloads the file and,
        // through awaitInstaller, starts the installer.
        waitFor("the offer", () -> maintain.getString(R.string.package_download_intr).equals(dialogMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);
        awaitInstaller();

        // With the upgrade server unreachable, the check must end with the empty-response prompt.
        ParamterSetManager.getInstance().setUpgradeServicePort(closedPort());
        press(maintain, R.string.system_upgrade);
        waitForPrompt(maintain.getString(R.string.tips_response_null));

        ParamterSetManager.getInstance().setUpgradeServicePort(server.getHttpPort());
        // Raising the installed versionCode to 3736, the number in the package name the server
        // offers, leaves no newer version to fetch.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 3736;
        press(maintain, R.string.system_upgrade);
        waitForPrompt(maintain.getString(R.string.no_new_version));
    }

    @Test
    public void loginUpgradesAVersionBelowTheMinimumWithoutAsking() throws Exception {
        // With a versionCode of 2999, the login itself starts the download, and the installer
        // opens without any dialog being answered.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionCode = 2999;
        submitLogin(startApp(), R.string.warehouse_online_scan, USER, PASSWORD);
        awaitInstaller();
    }

    @Test
    public void logUploadSendsTheChosenFileZippedThenEveryFile() throws Exception {
        Activity login = startApp();
        // An extra log file in Logs under the cache directory makes the list hold more than one
        // file, so upload all has to send several.
        Files.write(new File(login.getCacheDir(), "Logs/2026-01-01_log.txt").toPath(), "an earlier day".getBytes("UTF-8"));
        Activity maintain = openMaintain(login);
        press(maintain, R.string.log_upload);
        Activity page = follow();
        ListView list = (ListView) page.findViewById(R.id.list);

        // With no network, upload all is refused at once with a prompt and nothing is sent, and
        // Wi-Fi is switched back on for the rest of the test.
        noNetwork();
        press(page, R.string.assistant_log_upload_all);
        assertEquals(page.getString(R.string.http_no_active_network_tips), lastPrompt());
        setWifi(true);

        File chosen = (File) list.getItemAtPosition(0);
        // Clicking the adapter's first row view selects the first listed file, which is the one
        // the single upload must send.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        press(page, R.string.assistant_log_upload);
        waitFor("the chosen file", () -> server.uploads().size() == 1);
        byte[] zip = server.uploads().values().iterator().next();
        // Each upload arrives as a zip whose first entry carries the chosen file's name.
        assertEquals(chosen.getName(), new ZipInputStream(new ByteArrayInputStream(zip)).getNextEntry().getName());

        press(page, R.string.assistant_log_upload_all);
        waitFor("every file", () -> server.uploads().size() == list.getCount());
    }

    @Test
    public void theDataProviderListsTheLogFilesAndOpensOneInsideItsFolders() throws Exception {
        Activity login = startApp();
        String name;
        // The selection datatype=? with 1 asks the provider for the log listing, and the first
        // row's filename column names the file to open next.
        try (Cursor logs = app().getContentResolver().query(Uri.parse(PROVIDER + "datainfo"), null, "datatype=?",
                new String[] {"1"}, null)) {
            assertTrue(logs.moveToFirst());
            name = logs.getString(logs.getColumnIndexOrThrow("filename"));
        }
        byte[] provided;
        try (InputStream in = app().getContentResolver().openInputStream(Uri.parse(PROVIDER + "1/" + name))) {
            // The \A delimiter makes Scanner return the whole stream as one token.
            provided = new Scanner(in, "UTF-8").useDelimiter("\\A").next().getBytes("UTF-8");
        }
        String file = new String(Files.readAllBytes(new File(login.getCacheDir(), "Logs/" + name).toPath()), "UTF-8");
        assertTrue(provided.length > 0 && file.startsWith(new String(provided, "UTF-8")));  // the app logs on

        try {
            // A path ending in .. must be refused with FileNotFoundException, so reaching fail
            // means a file outside the folders was opened, and the empty catch is the passing
            // case.
            app().getContentResolver().openInputStream(Uri.parse(PROVIDER + "3/.."));
            fail("a file outside the provider's folders was opened");
        } catch (FileNotFoundException expected) {
        }
    }

    /** Waits for the installer, which the app starts a second after the download, and checks the file it gets. */
    private static void awaitInstaller() throws Exception {
        // Each poll idles the main looper for 200 ms so the delayed start can run, and peeking
        // leaves the intent in place for getNextStartedActivity below.
        waitFor("the installer", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must receive a file whose content equals the package the server serves
        // under formal/, which is fetched here straight from the download URL.
        URL apk = new URL(ParamterSetManager.getInstance().getDownloadApkPreUrl() + "formal/infield-3736.apk");
        assertEquals(new Scanner(apk.openStream(), "UTF-8").useDelimiter("\\A").next(),
                new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
    }

    /**
     * Counts the stored rows of one basic-data type through the app's own operator, so the checks
     * see what the download wrote.
     */
    private static long count(Class<?> type) {
        return BasicDataFactory.createrBasicDataOperator(app()).countBasicData(type);
    }
}

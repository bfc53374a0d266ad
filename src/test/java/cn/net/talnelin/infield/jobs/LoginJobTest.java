/*
 * Drives the app through its login screen using the JobSupport helpers: a boot broadcast, an
 * online login checked against the basic data it stores, the online error prompts and dialogs, and
 * offline logins. The offline logins read what an earlier online login and air download stored
 * locally, so each offline test runs those online steps first. Wi-Fi and the server ports are
 * changed inside a test, and Wi-Fi is switched back on before the port check.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.basicdata.BasicDataFactory;
import cn.net.talnelin.infield.basicdata.base.BasicDataOperator;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.biz.imp.UserManager;
import cn.net.talnelin.infield.model.basicdata.AirUser;
import cn.net.talnelin.infield.model.basicdata.EvnOrgVO;
import cn.net.talnelin.infield.model.basicdata.OrgVO;
import cn.net.talnelin.infield.ui.offline.MenuAirOfflineTabActivity;
import cn.net.talnelin.infield.ui.offline.MenuWarehouseOfflineTabActivity;
import cn.net.talnelin.infield.ui.online.MainMenuTabActivity;
import cn.net.talnelin.infield.ui.online.SelcetAppActivity;
import cn.net.talnelin.infield.ui.other.LoginActivity;

/** Boot, the online login with its basic data, its error paths, and the two offline logins. */
public class LoginJobTest extends JobSupport {

    @Test
    public void bootOpensTheAppAtTheLoginScreen() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Lets the work queued by the broadcast run before the started screens are checked.
        idle();

        // The app selection screen comes first, then the login screen, in this order.
        assertTrue(follow() instanceof SelcetAppActivity);
        assertTrue(follow() instanceof LoginActivity);
    }

    @Test
    public void onlineLoginDownloadsBasicDataAndOpensTheMainMenu() {
        Activity menu = loginOnline();

        assertTrue(menu instanceof MainMenuTabActivity);
        // The operator label ends with the logged-in user's name, whatever prefix comes before it.
        assertTrue(((TextView) menu.findViewById(R.id.operator)).getText().toString().endsWith("张三"));
        BasicDataOperator data = BasicDataFactory.createrBasicDataOperator(menu);
        assertEquals("上海转运中心", data.queryVOByField("key", "210045", OrgVO.class).getValue());
        assertTrue(data.countBasicData(EvnOrgVO.class) > 0);        // the last type of download_type_array
        // The online login also saves the user locally with its organisation code, which the
        // offline warehouse login checks later.
        assertEquals("210045", UserManager.getInstance().findByusername(USER).getOrgCode());
    }

    @Test
    public void loginRefusesEmptyFieldsAWrongPasswordNoWifiAndADownServer() throws Exception {
        Activity login = startApp();
        // Empty fields are refused before any request, so only the prompt is checked.
        submitLogin(login, R.string.warehouse_online_scan, "", PASSWORD);
        assertEquals(login.getString(R.string.user_name_not_empty), lastPrompt());
        submitLogin(login, R.string.warehouse_online_scan, USER, "");
        assertEquals(login.getString(R.string.password_not_empty), lastPrompt());

        // A wrong password reaches the server, and its own message becomes the prompt.
        submitOnline(login, USER, "654321", "密码错误");           // the server's message

        // With Wi-Fi off, the login stops at a dialog, and its positive button opens the Wi-Fi
        // settings.
        setWifi(false);
        submitLogin(login, R.string.warehouse_online_scan, USER, PASSWORD);
        assertEquals(login.getString(R.string.no_active_wifi_tips), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app()).getNextStartedActivity().getAction());
        // Wi-Fi is restored so the next submit reaches the network step.
        setWifi(true);

        // Both the service port and the upgrade port point at the closed port, so neither request
        // can connect and the network tip is shown.
        int closed = closedPort();
        ParamterSetManager.getInstance().setServicePort(closed);
        ParamterSetManager.getInstance().setUpgradeServicePort(closed);
        submitOnline(login, USER, PASSWORD, login.getString(R.string.login_network_tips));
        // No screen is started, so the user stays on the login screen.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void offlineLoginsCheckWhatTheOnlineSideStored() {
        loginOnline();
        // The air download stores the air users that the air offline login checks.
        openMenu(R.string.air_download);
        waitForPrompt(top().getString(R.string.download_success));
        assertNotNull(BasicDataFactory.createrBasicDataOperator(app()).queryVOByField("key", "21004504", AirUser.class));
        close();

        Activity login = top();
        // An unknown user gives op_error_013 and a known user with a wrong password gives
        // op_error_012. The air user logs in with its own password, fly123, not PASSWORD.
        submitLogin(login, R.string.aviation_offline_scan, "21004599", PASSWORD);
        assertEquals(login.getString(R.string.op_error_013), lastPrompt());
        submitLogin(login, R.string.aviation_offline_scan, "21004504", PASSWORD);
        assertEquals(login.getString(R.string.op_error_012), lastPrompt());
        submitLogin(login, R.string.aviation_offline_scan, "21004504", "fly123");
        assertTrue(follow() instanceof MenuAirOfflineTabActivity);
        close();

        // The warehouse offline login checks the user saved by the online login: an unknown user
        // gives op_error_013 and a wrong password gives op_error_015.
        submitLogin(login, R.string.warehouse_offline_scan, "21004599", PASSWORD);
        assertEquals(login.getString(R.string.op_error_013), lastPrompt());
        submitLogin(login, R.string.warehouse_offline_scan, USER, "654321");
        assertEquals(login.getString(R.string.op_error_015), lastPrompt());
        submitLogin(login, R.string.warehouse_offline_scan, USER, PASSWORD);
        Activity menu = follow();
        assertTrue(menu instanceof MenuWarehouseOfflineTabActivity);
        key(menu, KeyEvent.KEYCODE_BACK);                 // handed to the menu page, which asks first
        assertEquals(login.getString(R.string.app_exit_message), dialogMessage());
    }

    /** An online login that ends on the login screen: declines the upgrade offer and waits for the prompt. */
    private void submitOnline(Activity login, String user, String password, String prompt) {
        submitLogin(login, R.string.warehouse_online_scan, user, password);
        // Each time the condition is checked, an upgrade offer is declined if it is showing, so
        // the login can go on to its prompt.
        waitFor(prompt, () -> {
            if (login.getString(R.string.package_download_intr).equals(dialogMessage())) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            return prompt.equals(lastPrompt());
        });
    }
}

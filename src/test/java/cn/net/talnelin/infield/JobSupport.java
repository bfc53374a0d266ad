/*
 * Base for the app's Robolectric tests. Each test class gets one in-process server on free ports,
 * and before each test the app's saved settings are pointed at that server and the process-wide
 * singletons are reset. A deque of activity controllers mirrors the system's back stack, and
 * operator-level actions such as login, menu choice, scanning, typing, pressing and answering
 * dialogs each end by draining the main looper. Network work runs on the app's worker threads, so
 * checks go through waitFor, which alternates idling the looper with short sleeps for up to 20 s.
 * Results are read from both the app's in-memory record lists and the server's stored records,
 * matched by waybill or vehicle number.
 */
package cn.net.talnelin.infield;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import cn.net.talnelin.infield.biz.imp.BizFactory;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.model.opRecord.BaseOpRecord;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.common.LockManager;
import cn.net.talnelin.infield.ui.view.MenuItem;
import com.ixnevik.scan.ScanUtils;
import com.ixnevik.yto.utils.PromptUtils;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app as an operator would, against the stand-in server of stubs/server: the server runs in-process on
 * free loopback ports for the test class, and the app is pointed at it through its own settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobSupport {
    /**
     * The login that loginOnline() uses.
     */
    public static final String USER = "21004501";
    public static final String PASSWORD = "123456";
    public static final String STATION = "210045";
    /**
     * The broadcast action that scan() sends, with the code in the extra "data"; scans reach the
     * app only if its scanner receiver listens for this action.
     */
    public static final String SCAN_ACTION = "com.talnelin.action.GET_SCANDATA";

    /**
     * Shared by all tests of a class; started before the first test and stopped after the last.
     */
    protected static StubServer server;
    /** The screens the test has opened, the visible one on top. */
    protected final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the server to bind free ports, which the setup below reads back through
        // getHttpPort and getTcpPort.
        server = StubServer.start(0, 0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAppAtServer() {
        String http = "http://127.0.0.1:" + server.getHttpPort();
        // The HTTP base URL goes in the "api_ip" preference; commit writes it synchronously, so
        // the screens opened afterwards read the new value.
        app().getSharedPreferences("parameter_set", Context.MODE_PRIVATE).edit().putString("api_ip", http).commit();
        ParamterSetManager settings = ParamterSetManager.getInstance();
        settings.setServiceIp("127.0.0.1");
        // The TCP port takes the app's operation traffic; the upgrade address and the log upload
        // both point at the HTTP port.
        settings.setServicePort(server.getTcpPort());
        settings.setUpgradeServiceIp("127.0.0.1");
        settings.setUpgradeServicePort(server.getHttpPort());
        settings.setLogUploadAddress(http + "/UpFile1/UploadServlet");
        // Each test starts on a connected Wi-Fi network; tests change this with setWifi(false) or
        // noNetwork().
        setWifi(true);
        // The scanner is a process-wide singleton; each test has a new application, where it must listen again.
        ReflectionHelpers.setStaticField(ScanUtils.class, "sInstance", null);
        // The dialogs sit in static fields that outlive the previous test's application, so they
        // are dismissed before this test shows any.
        PromptUtils.closeAlertDialog();
        PromptUtils.closeProgressDialog();
    }

    /** Each test starts as after a start of the app: no records listed in memory, no locked field values. */
    @Before
    public void forgetKeptRecords() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(BizFactory.class, "sManagerMap")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(LockManager.class, "sManagerMap")).clear();
    }

    /** Closes the screens the test left open: else they keep listening to the process-wide scanner and transport. */
    @After
    public void closeScreens() {
        PromptUtils.closeAlertDialog();
        PromptUtils.closeProgressDialog();
        // Only the top screen is resumed, so only it is paused and stopped; open() has already
        // stopped the others, and all of them are then destroyed, top first.
        if (!screens.isEmpty()) {
            screens.peek().pause().stop();
        }
        while (!screens.isEmpty()) {
            screens.pop().destroy();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void setWifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    /** Leaves the device without an active network. */
    protected static void noNetwork() {
        // With no active network info, getActiveNetworkInfo returns null to the app.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** A loopback port that nothing listens on: a server that is down. */
    protected static int closedPort() throws IOException {
        // Port 0 lets the system choose a free port, and try-with-resources releases it before the
        // number is returned.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // ---- screens ----

    /** Starts the app from the launcher entry of the manifest and follows it to the login screen. */
    protected Activity startApp() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app().getPackageName());
        // The launcher intent carries no component, so open() resolves it through the manifest;
        // the launcher screen then starts the login screen, which follow() opens.
        open(launch);
        return follow();
    }

    /** Opens the activity that the intent resolves to, pausing the visible one, as the system does. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) {
        String name;
        if (intent.getComponent() != null) {
            // An explicit component is used as it is; only implicit intents go through the package
            // manager.
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
            assertNotNull("no activity for " + intent, info);
            name = info.activityInfo.name;
        }
        if (!screens.isEmpty()) {
            // The visible screen is paused and stopped before the new one is created, so at most
            // one controller is resumed at a time.
            screens.peek().pause().stop();
        }
        try {
            Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
            // setup() runs create, start, post-create, resume and makes the activity visible; the
            // idle() that follows runs whatever it posted.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            screens.push(controller);
            idle();
            return (T) controller.get();
        } catch (ClassNotFoundException e) {
            // A name that the manifest or intent gives but that does not load fails the test as an
            // assertion, not as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that the visible one has just started. */
    protected <T extends Activity> T follow() {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen is opened at most once.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        return open(next);
    }

    /** The visible screen. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T top() {
        return (T) screens.peek().get();
    }

    /** Closes the visible screen and shows the one below it. */
    protected void close() {
        screens.pop().pause().stop().destroy();
        if (!screens.isEmpty()) {
            // The screen below goes back through restart, start and resume, as it would after a
            // back press.
            screens.peek().restart().start().resume();
        }
        idle();
    }

    // ---- operator actions ----

    /** Online login from the login screen; returns the main menu. */
    protected Activity loginOnline(String user, String password) {
        Activity login = top();
        submitLogin(login, R.string.warehouse_online_scan, user, password);
        // Each round skips an upgrade offer by pressing its negative button, but only when this
        // class's dialog shows the download text; the wait ends once some screen has been started.
        waitFor("the main menu", () -> {
            AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
            if (upgrade != null && upgrade.isShowing() && PromptUtils.isDialogShowing()
                    && login.getString(R.string.package_download_intr).equals(
                            shadowOf(upgrade).getMessage().toString())) {
                upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            }
            // peekNextStartedActivity leaves the intent in the queue, so follow() can open it
            // afterwards.
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        // The download posts its last progress message to the main looper; when the test runs that looper in steps,
        // the message can land behind the download's end, which closed the dialog. On a device it shows before.
        PromptUtils.closeProgressDialog();
        return follow();
    }

    /** Starts the app and logs in online as the seed user; returns the main menu. */
    protected Activity loginOnline() {
        startApp();
        return loginOnline(USER, PASSWORD);
    }

    /** Fills the login screen in the given mode and presses login. */
    protected void submitLogin(Activity login, int mode, String user, String password) {
        Spinner modes = (Spinner) login.findViewById(R.id.operate_type_s);
        String[] names = login.getResources().getStringArray(R.array.operate_type_spinner);
        // The mode is chosen by matching its label, so the order of the spinner array does not
        // matter; if no label matches, the selection stays as it is.
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(login.getString(mode))) {
                modes.setSelection(i);
            }
        }
        // Lets the spinner's selection callback run before the fields are filled and login is
        // pressed.
        idle();
        ((EditText) login.findViewById(R.id.username_e)).setText(user);
        ((EditText) login.findViewById(R.id.password_e)).setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
    }

    /**
     * Chooses the menu item with this label on the visible menu screen, turning its pages with "next page" as an
     * operator would, and returns the screen it opens (or the menu, when the item opens none).
     */
    protected <T extends Activity> T openMenu(int label) {
        BaseFragmentActivity menu = top();
        int pages = menu.mViewPager.getAdapter().getCount();
        // Up to pages + 1 searches, moving one page after each miss and wrapping with the modulo,
        // so every page is searched from any starting page; with 3 pages starting on page 1, the
        // order is 1, 2, 0, 1.
        for (int turn = 0; turn <= pages; turn++) {
            GridView grid = grid(menu);
            int i = menuItem(grid, label);
            if (i >= 0) {
                // A fresh view for position i is passed with the id i, which is enough for the
                // grid's item click listener.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                idle();
                // If the click started no screen, the menu is still on top and is returned.
                return shadowOf(app()).peekNextStartedActivity() == null ? top() : follow();
            }
            menu.mViewPager.setCurrentItem((menu.mViewPager.getCurrentItem() + 1) % pages);
            idle();
        }
        throw new AssertionError("no menu item " + app().getString(label));
    }

    /** The grid of items on the visible page of a menu screen. */
    protected static GridView grid(BaseFragmentActivity menu) {
        return (GridView) visiblePage(menu).getView().findViewById(R.id.gridview);
    }

    /** The position of the item with this label in the menu grid, or -1. */
    protected static int menuItem(GridView grid, int label) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem) grid.getAdapter().getItem(i)).mTextResId == label) {
                return i;
            }
        }
        return -1;
    }

    /** Opens the job from its menu item and lets the screen settle, as an operator looks before the first scan. */
    protected <T extends BaseFragmentActivity> T openJob(int label) {
        T screen = openMenu(label);
        // Advances the main looper's clock by 1 s, so callbacks the screen delays by up to a
        // second run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }

    /** Logs in, opens the job from its menu item and shows the tab at this position. */
    protected BaseFragmentActivity openJob(int label, int inputTab) {
        loginOnline();
        BaseFragmentActivity screen = openJob(label);
        tab(screen, inputTab);
        return screen;
    }

    /** The maintenance screen, from the login screen with the maintenance password. */
    protected Activity openMaintain(Activity login) {
        ((EditText) login.findViewById(R.id.password_e)).setText("111111");
        // The typed password decides which screen the maintain button starts; follow() opens that
        // screen.
        press(login, R.string.maintain);
        return follow();
    }

    /** The fragment of the visible page of a tab screen. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F visiblePage(BaseFragmentActivity screen) {
        // FragmentPagerAdapter tags the fragments it adds as android:switcher:<pager id>:<item
        // id>, and the item id defaults to the position, so this lookup finds the current page's
        // fragment.
        return (F) screen.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewpager + ":" + screen.mViewPager.getCurrentItem());
    }

    /** Shows the tab at this position (0 options, 1 input, ...) and returns its fragment. */
    protected static <F extends Fragment> F tab(BaseFragmentActivity screen, int position) {
        screen.mViewPager.setCurrentItem(position);
        // Changing pages creates or attaches the page's fragment; idle() lets that finish before
        // the fragment is looked up.
        idle();
        return visiblePage(screen);
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V view(Fragment page, int id) {
        return (V) page.getView().findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** The header count of an operation screen: "total", or "on this tab/total". */
    protected static String count(Activity screen) {
        return text(screen, R.id.count);
    }

    /** A scan as the scanner hardware delivers it: the scan broadcast. */
    protected static void scan(String code) {
        app().sendBroadcast(new Intent(SCAN_ACTION).putExtra("data", code));
        idle();
    }

    /** Types the text into the field and presses Enter on it. */
    protected static void type(View field, String text) {
        ((TextView) field).setText(text);
        // Focus is requested first, so the field holds focus when it gets the Enter key, as it
        // would with a keyboard.
        field.requestFocus();
        // Both down and up are sent, so listeners that act on either half of the key press see it.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
    }

    /** Presses the button with this label on the screen. */
    protected static void press(Activity screen, int label) {
        String text = screen.getString(label);
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches substrings and ignores case, so the filter keeps only views
        // whose text equals the label.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.contentEquals(((TextView) view).getText()));
        // Exactly one view must remain, and performClick must report that a click listener ran.
        assertTrue("no button " + text, found.size() == 1 && found.get(0).performClick());
        idle();
    }

    /** A key of the keypad, pressed on the screen. */
    protected static void key(Activity screen, int keyCode) {
        // The key is sent to the activity, so its key handlers see it as they would see a keypad
        // press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle();
    }

    /** Presses a button of the alert dialog that shows. */
    protected static void answer(int button) {
        // The latest alert dialog created; it must also be showing, so a dialog closed earlier
        // cannot be answered.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("no dialog shows", dialog != null && dialog.isShowing());
        dialog.getButton(button).performClick();
        idle();
    }

    /** The message of the alert dialog that shows, or null. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? String.valueOf(shadowOf(dialog).getMessage()) : null;
    }

    protected static String lastPrompt() {
        // The text of the most recent toast, or null if no toast has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers yes to the question that shows and waits for the upload it starts. */
    protected static void confirm() {
        answer(DialogInterface.BUTTON_POSITIVE);
        settle();
    }

    /** Scans the code and waits until the app has no upload in flight. */
    protected static void scanAndWait(String code) {
        scan(code);
        settle();
    }

    /** Scans the number and waits until the app lists it once more. */
    protected static void scanListed(Class<? extends BaseOpRecord> kind, String number) {
        // Counting first makes the wait exact; with 2 rows for the number before the scan, it
        // waits until there are 3.
        int before = listed(kind, number).size();
        scan(number);
        waitForListed(kind, number, before + 1);
    }

    /** Chooses the number's row on the tab's list, deletes it as the operator confirms, waits until it has gone. */
    protected static void deleteFromList(BaseFragmentActivity screen, int listTab, Class<? extends BaseOpRecord> kind,
            String number) {
        View page = tab(screen, listTab).getView();
        ListView list = (ListView) page.findViewById(R.id.list);
        int before = listed(kind, number).size();
        int row = 0;
        // Rows are turned into JSON to read their number, and the first row carrying the number is
        // chosen.
        while (!number.equals(number(json(list.getItemAtPosition(row))))) {
            row++;
        }
        // The row is selected first; delete then acts on it, and the positive answer confirms the
        // question that the delete raises.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        page.findViewById(R.id.delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(kind, number, before - 1);
    }

    /** Scans the number on the Delete tab, confirms, and waits until the app lists it once less. */
    protected static void deleteOnTab(BaseFragmentActivity screen, int deleteTab, Class<? extends BaseOpRecord> kind,
            String number) {
        // The count is taken before the scan, so the wait below looks for exactly one row fewer.
        int before = listed(kind, number).size();
        tab(screen, deleteTab);
        scan(number);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForListed(kind, number, before - 1);
    }

    // ---- what the app lists and the server stored ----

    /** The records that the app lists for this kind, newest first. */
    protected static <T extends BaseOpRecord> List<T> listed(Class<T> kind) {
        // The manager is taken from BizFactory, whose static map forgetKeptRecords() clears before
        // each test.
        return BizFactory.createEntityOperateManager(kind).getOpList();
    }

    /** The app's listed records of this number (waybill, else vehicle), as JSON, newest first. */
    protected static List<JsonObject> listed(Class<? extends BaseOpRecord> kind, String number) {
        List<JsonObject> rows = new ArrayList<>();
        for (BaseOpRecord record : listed(kind)) {
            JsonObject row = json(record);
            if (number.equals(number(row))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The header count shows the app's total of this kind of record (after "n/" where a tab shows both counts). */
    protected static void assertCounted(Activity screen, Class<? extends BaseOpRecord> kind) {
        // A total of 5 passes when the header shows "5" or ends with "/5", such as "2/5"; the
        // failure message is the header as shown.
        String total = String.valueOf(BizFactory.createEntityOperateManager(kind).getTotalOpCount());
        assertTrue(count(screen), count(screen).equals(total) || count(screen).endsWith("/" + total));
    }

    /** The server's records of this number (waybill, else vehicle) under the message type, oldest first. */
    protected static List<JsonObject> records(String mty, String number) {
        List<JsonObject> found = new ArrayList<>();
        // Only records whose waybill number, or else vehicle number, equals the given number are
        // kept, in the server's order.
        for (JsonObject record : server.records(mty)) {
            if (number.equals(number(record))) {
                found.add(record);
            }
        }
        return found;
    }

    /** The server's record of this number under the message type, or null. */
    protected static JsonObject stored(String mty, String number) {
        List<JsonObject> found = records(mty, number);
        // The first match, which is the oldest record of the number.
        return found.isEmpty() ? null : found.get(0);
    }

    /** The server's record of this opCode and number under the message type, or null. */
    protected static JsonObject stored(String mty, int opCode, String number) {
        for (JsonObject record : records(mty, number)) {
            // Every record of the number must carry an opCode field.
            if (record.get("opCode").getAsInt() == opCode) {
                return record;
            }
        }
        return null;
    }

    protected static String str(JsonObject record, String name) {
        return record.get(name).getAsString();
    }

    private static JsonObject json(Object record) {
        // Gson serializes the record's fields under their Java names, which is why number() reads
        // waybillNo and vehicleNo.
        return new Gson().toJsonTree(record).getAsJsonObject();
    }

    /** The waybill number of a record, else its vehicle number. */
    private static String number(JsonObject record) {
        // The waybill number wins when both fields are present; a record with neither yields "",
        // which matches no non-empty number.
        String name = record.has("waybillNo") ? "waybillNo" : "vehicleNo";
        return record.has(name) ? str(record, name) : "";
    }

    // ---- waiting for the app's worker threads ----

    protected static void idle() {
        // Runs every task that is due on the main looper, including results that worker threads
        // have posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as the app's worker threads post their results to it. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // The deadline is wall-clock time, since the worker threads run in real time and not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        try {
            while (System.currentTimeMillis() < end) {
                // The looper is drained before each check, so results posted since the last round
                // are seen by the condition.
                idle();
                if (condition.call()) {
                    return;
                }
                // The short sleep gives the worker threads time to make progress between rounds.
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // Any exception from the condition, or an interrupted sleep, fails the test with the
            // exception as its cause.
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits until the app's TCP client is closed, which it is after each reply has been handled. */
    protected static void settle() {
        // The private field con of the net action manager is read reflectively; null means the TCP
        // client is closed.
        waitFor("the replies", () -> ReflectionHelpers.getField(BizFactory.createNetActionManager(), "con") == null);
    }

    /** Waits until the app shows this prompt. */
    protected static void waitForPrompt(String prompt) {
        waitFor(prompt, () -> prompt.equals(lastPrompt()));
    }

    /** Waits until the app lists this many records of the kind, and returns them. */
    protected static <T extends BaseOpRecord> List<T> waitForListed(Class<T> kind, int size) {
        waitFor(size + " listed " + kind.getSimpleName(), () -> listed(kind).size() == size);
        // The list is read again after the wait and returned as it stands at that moment.
        return listed(kind);
    }

    /** Waits until the app lists the number this many times. */
    protected static void waitForListed(Class<? extends BaseOpRecord> kind, String number, int times) {
        // The count must be equal, not at least, so the wait fails if more rows appear than
        // expected.
        waitFor(number + " listed " + times + " times", () -> listed(kind, number).size() == times);
    }

    /** Waits until the server has stored a record of this number under the message type, and returns it. */
    protected static JsonObject waitForStored(String mty, String number) {
        waitFor(number + " on the server", () -> stored(mty, number) != null);
        return stored(mty, number);
    }

    /** Waits until the server has stored this many records of the message type. */
    protected static void waitForRecords(String mty, int count) {
        // Unlike the listed waits, this accepts more records than asked for.
        waitFor(count + " records of " + mty, () -> server.records(mty).size() >= count);
    }
}

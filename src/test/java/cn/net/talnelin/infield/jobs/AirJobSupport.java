package cn.net.talnelin.infield.jobs;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevik.yto.utils.PromptUtils;

import org.robolectric.shadows.ShadowToast;

import java.sql.SQLException;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Helpers of the air and offline job tests: offline logins, the local tables, the total on screen, the uploads. */
abstract class AirJobSupport extends JobSupport {

    /**
     * Logs in online once (the local user and basic data, and for the air mode the air users), then back on the login
     * screen in the offline mode.
     */
    protected BaseFragmentActivity loginOffline(int mode) {
        loginOnline();
        if (mode == R.string.aviation_offline_scan) {
            openMenu(R.string.air_download);
            waitForPrompt(top().getString(R.string.download_success));
        }
        close();
        submitLogin(top(), mode, USER, PASSWORD);
        return follow();
    }

    /** The rows of the local table; the app keeps its database for the life of the process, as on a device. */
    protected static <T> List<T> rows(Class<T> table) {
        try {
            return DaoManager.getDao(table).queryForAll();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The local row of this waybill as JSON (its fields as the record holds them), or null. */
    protected static JsonObject saved(Class<?> table, String waybill) {
        for (Object row : rows(table)) {
            JsonObject json = new Gson().toJsonTree(row).getAsJsonObject();
            if (waybill.equals(json.get("waybillNo").getAsString())) return json;
        }
        return null;
    }

    /** The total of the header's count ("total" or "in container/total"). */
    protected static int total(BaseFragmentActivity screen) {
        String count = count(screen);
        return Integer.parseInt(count.substring(count.indexOf('/') + 1));
    }

    /** Presses an upload button and waits for the prompt of its result. */
    protected static void upload(View button) {
        ShadowToast.reset();
        button.performClick();
        waitFor("the upload", () -> lastPrompt() != null && !PromptUtils.isDialogShowing());
    }
}

package cn.net.talnelin.infield.jobs;

import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.sql.SQLException;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.db.DaoManager;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** Helpers of the air and offline job tests: offline logins, what the jobs stored, the count on screen. */
abstract class AirJobSupport extends JobSupport {

    /** Logs in online once (the local user and basic data), then back on the login screen in the offline mode. */
    protected BaseFragmentActivity loginOffline(int mode) {
        loginOnline();
        close();
        submitLogin(top(), mode, USER, PASSWORD);
        return follow();
    }

    /** The rows of the local table. */
    protected static <T> List<T> rows(Class<T> table) {
        try {
            return DaoManager.getDao(table).queryForAll();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** The record of this waybill that the server stored under the message type, or null. */
    /** A row of the local table as JSON: the fields as the record has them. */
    protected static JsonObject row(Class<?> table, int index) {
        return new Gson().toJsonTree(rows(table).get(index)).getAsJsonObject();
    }

    protected static JsonObject stored(String mty, String waybill) {
        for (JsonObject r : server.records(mty)) {
            if (waybill.equals(r.get("waybillNo").getAsString())) return r;
        }
        return null;
    }

    protected static String count(BaseFragmentActivity screen) {
        return ((TextView) screen.findViewById(R.id.count)).getText().toString();
    }
}

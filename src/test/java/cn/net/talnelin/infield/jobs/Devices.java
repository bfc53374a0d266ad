package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;

/** What the device job tests share: the Bluetooth devices the app talks to, and the maintenance screens. */
abstract class Devices extends JobSupport {
    static final String MAC = "00:11:22:AA:BB:CC";

    static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Starts the app and opens the maintenance item with this label, as the maintenance password allows. */
    <T extends Activity> T openMaintenance(int item) {
        Activity login = startApp();
        ((EditText) login.findViewById(R.id.password_e)).setText("111111");
        press(login, R.string.maintain);
        press(follow(), item);
        return follow();
    }

    /** Presses the button with this label on the screen. */
    static void press(Activity screen, int label) {
        View button = find(screen.getWindow().getDecorView(), screen.getString(label));
        assertNotNull("no button " + screen.getString(label), button);
        button.performClick();
    }

    private static View find(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Every text the field shows from now on. */
    static List<String> texts(TextView field) {
        final List<String> texts = new ArrayList<>();
        field.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
        return texts;
    }

    /** The device sends these bytes over the socket the app has opened. */
    static void send(BluetoothSocket socket, String data) throws IOException {
        shadowOf(socket).getInputStreamFeeder().write(data.getBytes("GBK"));
    }

    /** What the app has written to the device so far. */
    static String received(BluetoothSocket socket) throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        byte[] data = new byte[sink.available()];
        sink.read(data);
        return new String(data, "GBK");
    }
}

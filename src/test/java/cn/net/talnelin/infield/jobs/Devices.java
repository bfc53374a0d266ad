/*
 * Shared helpers for job tests that talk to Bluetooth devices or open maintenance screens.
 * printer() returns the one socket Robolectric gives every device, so tests call send() to feed
 * bytes to the app and received() to read what the app wrote. Both use GBK encoding.
 * openMaintenance and openSegmentCode each start from a fresh app or login and return the screen
 * that the pressed item starts.
 */
package cn.net.talnelin.infield.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.net.talnelin.infield.JobSupport;
import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.helper.BTPrinter;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** What the device job tests share: the Bluetooth devices the app talks to, and the maintenance screens. */
abstract class Devices extends JobSupport {
    /**
     * The single address that tests save as the printer and use to fetch its socket.
     */
    static final String MAC = "00:11:22:AA:BB:CC";

    static void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Starts the app and opens the maintenance item with this label, as the maintenance password allows. */
    <T extends Activity> T openMaintenance(int item) {
        // follow() returns the activity that the press started.
        press(openMaintain(startApp()), item);
        return follow();
    }

    /** Logs in and opens the three-segment code screen of this item (A or B), which prints labels. */
    <T extends BaseFragmentActivity> T openSegmentCode(int item) {
        loginOnline();
        // The menu item opens the three-segment menu, and the click on A or B starts the screen
        // that follow() then returns.
        openMenu(R.string.three_duan_code_module).findViewById(item).performClick();
        return follow();
    }

    /** Every text the field shows from now on. */
    static List<String> texts(TextView field) {
        // The list fills only through the watcher, so it holds text set after this call and
        // nothing the field showed before.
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

    /** The printer's Bluetooth socket (Robolectric hands every device the same one). */
    static BluetoothSocket printer() throws IOException {
        // Robolectric returns the same socket here as the app got for this address, which lets the
        // test see the app's side of the link.
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(BTPrinter.Printer_UUID);
    }

    /** The device sends these bytes over the socket the app has opened. */
    static void send(BluetoothSocket socket, String data) throws IOException {
        // Encoded as GBK, the charset received() decodes with, so Chinese text survives the round
        // trip.
        shadowOf(socket).getInputStreamFeeder().write(data.getBytes("GBK"));
    }

    /** What the app has written to the device so far. */
    static String received(BluetoothSocket socket) throws IOException {
        InputStream sink = shadowOf(socket).getOutputStreamSink();
        // Reading consumes the bytes, so each call returns only what was written since the
        // previous call, and "" when nothing new was written.
        byte[] data = new byte[sink.available()];
        sink.read(data);
        return new String(data, "GBK");
    }
}

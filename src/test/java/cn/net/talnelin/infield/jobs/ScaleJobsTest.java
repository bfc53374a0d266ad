/*
 * Drives the Bluetooth scale along two paths: the maintenance settings screen, where an address is
 * saved and a connection reads weights, and the menu's scale switch, whose connection fills the
 * weight field of an Input screen. Each test turns Bluetooth on and then writes raw frames into
 * the socket that the screen or the scale manager opened, reaching it through its private field.
 * It then waits until the parsed weight shows as text. The settings screen stores the address in
 * ParamterSetManager, and the menu test sets the same value directly.
 */
package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.support.v4.app.Fragment;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.escale.ElectronicScaleManager;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;

/** The Bluetooth scale: its settings in maintenance, and the menu's scale switch that weighs for the Input screens. */
public class ScaleJobsTest extends Devices {
    /** A reading of 12.5 kg as the scale sends it, digits reversed between '=' marks. */
    private static final String FRAME = "=05.21=";

    @Test
    public void scaleSettingsSaveAScannedAddressAndShowTheWeight() throws Exception {
        bluetoothOn();
        Activity settings = openMaintenance(R.string.bluetooth_setting);
        scan(MAC);
        press(settings, R.string.save);
        assertEquals(MAC, ParamterSetManager.getInstance().getElectronicScaleAddress());

        // The btSocket field is read only after connect has been pressed, because the frames must
        // go into the connection that the screen itself opened.
        press(settings, R.string.connect_blueth);
        // Five frames go in one write. Only the final text is checked, so a burst of repeated
        // frames must still end with the single value "12.5".
        send(ReflectionHelpers.<BluetoothSocket>getField(settings, "btSocket"), FRAME + FRAME + FRAME + FRAME + FRAME);
        TextView weight = (TextView) settings.findViewById(R.id.value_blueth);
        waitFor("the weight", () -> "12.5".equals(weight.getText().toString()));
    }

    @Test
    public void scaleSettingsRefuseAWrongAddressAndAMalformedFrame() throws Exception {
        bluetoothOn();
        Activity settings = openMaintenance(R.string.bluetooth_setting);
        // The stored address is read before the bad one is typed, so the refusal can be shown to
        // leave it unchanged.
        String saved = ParamterSetManager.getInstance().getElectronicScaleAddress();
        // Eleven characters, one short of a twelve-digit address, must be refused with the MAC
        // error prompt.
        type(settings.findViewById(R.id.mac_address), "00112233445");
        press(settings, R.string.save);
        assertEquals(settings.getString(R.string.tips_mac_error), lastPrompt());
        assertEquals(saved, ParamterSetManager.getInstance().getElectronicScaleAddress());

        // A full twelve-character address with lower-case letters is accepted for connecting.
        type(settings.findViewById(R.id.mac_address), "001122aabbcc");
        press(settings, R.string.connect_blueth);
        BluetoothSocket scale = ReflectionHelpers.getField(settings, "btSocket");
        // The texts the weight view receives are collected from here on, so the single entry at
        // the end proves the malformed burst set nothing.
        List<String> weights = texts((TextView) settings.findViewById(R.id.value_blueth));
        String malformed = "=0A.21=";
        send(scale, malformed + malformed + malformed + malformed + malformed);
        // Waiting until the stream is drained makes the bad frames get read before the good ones
        // arrive. Otherwise both bursts could be read together, and the check would not show which
        // one was ignored.
        waitFor("the frame read", () -> scale.getInputStream().available() == 0);
        send(scale, FRAME + FRAME + FRAME + FRAME + FRAME);
        waitFor("the weight", () -> !weights.isEmpty());
        assertEquals(Collections.singletonList("12.5"), weights);
    }

    @Test
    public void menuScaleFillsTheWeightOfTheOpenInputScreen() throws Exception {
        // The address is set directly because the menu switch connects to the saved address
        // instead of scanning one.
        ParamterSetManager.getInstance().setElectronicScaleAddress(MAC);
        bluetoothOn();
        loginOnline();
        BaseFragmentActivity menu = openMenu(R.string.open_e_scale);
        GridView items = grid(menu);
        // The menu item turning into the close label is the sign that the connection succeeded.
        waitFor("the scale connected", () -> menuItem(items, R.string.close_e_scale) >= 0);

        Fragment input = tab(openMenu(R.string.recheck_module), 0);
        // This socket belongs to the scale manager's client rather than to a screen, which is why
        // an Input screen opened later still receives its weights.
        Object client = ReflectionHelpers.getField(ElectronicScaleManager.getInstance(), "mBlueToothClientUtils");
        BluetoothSocket scale = ReflectionHelpers.getField(client, "mSocket");
        send(scale, "1=05.2");                              // a frame may come in pieces
        // Waiting until the first piece is consumed forces the two pieces into separate reads, so
        // the weight can only appear if the reader joins them.
        waitFor("the piece read", () -> scale.getInputStream().available() == 0);
        // Joined, the pieces read "1=05.21=0000002=", with the frame "=05.21=" inside surrounding
        // characters. The Input screen's weighWeight field must still show "12.5".
        send(scale, "1=0000002=");
        TextView weight = (TextView) input.getView().findViewById(R.id.weighWeight);
        waitFor("the weight", () -> "12.5".equals(weight.getText().toString()));
    }
}

package cn.net.talnelin.infield.jobs;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;

import org.junit.Test;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.model.opRecord.ChildSegmentCodeVOA;
import cn.net.talnelin.infield.printer.OrderPrint;
import cn.net.talnelin.infield.printer.QRPrinter;
import com.ixnevik.utils.SharedPreferenceUtils;

/** The label printer: its tab on the three-segment code screens, and how a label reaches it. */
public class PrinterJobsTest extends Devices {

    /** The printer tab of the three-segment code A screen. */
    private View openPrinterTab() {
        return tab(openSegmentCode(R.id.tv_three_section_a), 2).getView();
    }

    private static String deviceName() {
        return SharedPreferenceUtils.getInstance(app()).getString("deviceName", "");
    }

    @Test
    public void printerTabConnectsAndStoresTheModel() throws Exception {
        bluetoothOn();
        send(printer(), "QR");                              // the model, when asked
        View tab = openPrinterTab();
        type(tab.findViewById(R.id.mac_address), MAC);
        tab.findViewById(R.id.connect_blueth).performClick();
        waitFor("the printer's answer", () -> String.valueOf(dialogMessage()).startsWith("连接"));

        assertEquals("连接成功！", dialogMessage());
        assertEquals("QR", deviceName());
        assertEquals(MAC, ParamterSetManager.getInstance().getBlueToothPrintAddress());
        assertEquals("\u001dJ\u0001", received(printer()));
    }

    @Test
    public void printerTabSavesAnEditedAddressOnlyOnceItsPrinterAnswers() throws Exception {
        bluetoothOn();
        send(printer(), "QR");
        View tab = openPrinterTab();
        type(tab.findViewById(R.id.mac_address), MAC);
        tab.findViewById(R.id.connect_blueth).performClick();
        waitFor("the printer's answer", () -> "连接成功！".equals(dialogMessage()));
        answer(DialogInterface.BUTTON_POSITIVE);

        printer().close();                                  // the other printer is not in range
        type(tab.findViewById(R.id.mac_address), "00:11:22:AA:BB:DD");
        tab.findViewById(R.id.save).performClick();
        waitFor("the printer's answer", () -> String.valueOf(dialogMessage()).startsWith("连接"));
        assertEquals("连接失败，原因：打印机蓝牙未开启或MAC地址输入有误！", dialogMessage());
        assertEquals(MAC, ParamterSetManager.getInstance().getBlueToothPrintAddress());
    }

    @Test
    public void printerTabRefusesAWrongAddressAndAMissingPrinter() throws Exception {
        bluetoothOn();
        SharedPreferenceUtils.getInstance(app()).putString("deviceName", "");   // no printer connected before
        ParamterSetManager.getInstance().setBlueToothPrintAddress("");
        View tab = openPrinterTab();
        type(tab.findViewById(R.id.mac_address), "00:11:22:aa:bb:cc");
        tab.findViewById(R.id.save).performClick();
        assertEquals(app().getString(R.string.tips_mac_error), lastPrompt());

        printer().close();                                  // no printer in range: connecting fails
        type(tab.findViewById(R.id.mac_address), MAC);
        tab.findViewById(R.id.save).performClick();         // no model known yet: saving connects first
        waitFor("the printer's answer", () -> String.valueOf(dialogMessage()).startsWith("连接"));
        assertEquals("连接失败，原因：打印机蓝牙未开启或MAC地址输入有误！", dialogMessage());
        assertEquals("", deviceName());
        assertEquals("", ParamterSetManager.getInstance().getBlueToothPrintAddress());
    }

    @Test
    public void aLabelReachesThePrinterAsCpcl() throws Exception {
        bluetoothOn();
        QRPrinter qr = new QRPrinter();
        qr.connect(MAC);
        ChildSegmentCodeVOA label = new ChildSegmentCodeVOA();
        label.setMatchCode("浦东 A01");
        label.setWaybillNo("YT1000000001000001");          // 18 characters start further left
        OrderPrint.printLable(qr, label);

        String empty = "UNDERLINE OFF\r\nSETBOLD 0\r\nSETMAG 3 3\r\nTEXT 4 0 0 0 \r\n";
        assertEquals("! 0 200 200 200 1\r\nPAGE-WIDTH 608\r\n" + empty + empty + empty + empty
                + "UNDERLINE OFF\r\nSETBOLD 1\r\nSETMAG 3 3\r\nTEXT 4 0 20 40 浦东 A01\r\n"
                + "UNDERLINE OFF\r\nSETBOLD 1\r\nSETMAG 1 1\r\nTEXT 4 0 140 130 YT1000000001000001\r\n"
                + "PRINT\r\n\u000e", received(printer()));
    }
}

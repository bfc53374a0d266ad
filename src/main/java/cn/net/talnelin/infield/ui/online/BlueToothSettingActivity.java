/*
 * Lets the user type or scan a Bluetooth printer MAC address and test it by connecting on a
 * background thread. The address is stored only when the printer answers with one of six known
 * two-character model names. The worker thread writes the shared fields strDeviceName and MSG and
 * then posts a message to printerHandler. The handler closes the printer and shows MSG in an
 * alert. onResume reloads the stored address into the field and clears MSG.
 */
package cn.net.talnelin.infield.ui.online;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.helper.BTPrinter;
import cn.net.talnelin.infield.ui.common.BaseInputFragment;

import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.PromptUtils;

import java.util.regex.Pattern;

/** 蓝牙打印 */
public class BlueToothSettingActivity extends BaseInputFragment {

	private TextView textone;
	private EditText value_btth;
	private EditText mMacAddressEdit;
	private Button turnBtn;
	private Button btnBack;
	private Button btnSave;
	private Button connbtn;
	private boolean mCanScan = true;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * Holds the result text shown in the alert; the connect thread fills it before posting
	 * CONNECT_RESULT, and the handler overwrites it for CONNECT_ERROR.
	 */
	private String MSG = null;
	/**
	 * Model name read by the last connect, or null when the printer gave no usable reply; the save
	 * button uses it to tell whether a connect already happened.
	 */
	private String strDeviceName;

	@Override
	public int initContentView() {
		return R.layout.activity_bluetooth_set;
	}

	@Override
	public void onResume() {
		super.onResume();
		this.MSG = "";
		mMacAddressEdit.setText(ParamterSetManager.getInstance()
				.getBlueToothPrintAddress());
	}

	@Override
	public void initViews(View view) {
		textone = (TextView) view.findViewById(R.id.textone);
		value_btth = (EditText) view.findViewById(R.id.value_blueth);
		value_btth.setTextColor(Color.BLACK);
		value_btth.setVisibility(View.GONE);
		textone.setVisibility(View.GONE);
		mMacAddressEdit = (EditText) view.findViewById(R.id.mac_address);
		mMacAddressEdit.setTextColor(Color.BLACK);

		turnBtn = (Button) view.findViewById(R.id.match_bluetooth);
		btnBack = (Button) view.findViewById(R.id.back);
		btnSave = (Button) view.findViewById(R.id.save);
		connbtn = (Button) view.findViewById(R.id.connect_blueth);
		setViewsListener();
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	/** 设置控件监听 */
	private void setViewsListener() {
		turnBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(
						android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
				mContext.startActivity(intent1);
			}
		});

		btnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Accepts only six pairs of uppercase hex digits joined by colons, e.g.
				// "00:1A:2B:3C:4D:5E" passes, while lowercase "00:1a:2b:3c:4d:5e" or a
				// dash-separated form gets the error toast.
				Pattern pat = Pattern
						.compile("[0-9A-F][0-9A-F]:[0-9A-F][0-9A-F]:[0-9A-F][0-9A-F]:[0-9A-F][0-9A-F]:[0-9A-F][0-9A-F]:[0-9A-F][0-9A-F]");
				String mac = mMacAddressEdit.getText().toString().trim();
				if ((StringUtils.isEmpty(mac)) || (!pat.matcher(mac).matches())) {
					Toast.makeText(mContext, R.string.tips_mac_error,
							Toast.LENGTH_LONG).show();
					mSoundUtils.warn();
				} else {
					// strDeviceName is set only by an earlier connect attempt. If it is present and
					// the address is the one already stored, saving just confirms; otherwise a
					// connect is run, and that connect stores the address if the printer is
					// recognised.
					if (!StringUtils.isEmpty(strDeviceName)
							&& mac.equals(ParamterSetManager.getInstance()
									.getBlueToothPrintAddress())) {
						Toast.makeText(mContext, R.string.save_ok,
								Toast.LENGTH_LONG).show();
						mSoundUtils.success();
						return;
					} else {
						connect();
						return;
					}
				}
			}
		});

		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});

		connbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				connect();
			}
		});
	}

	/**
	 * Shows a progress dialog, then opens the printer on a new thread; that dialog is closed only
	 * when the user dismisses the result alert.
	 */
	private void connect() {
		// 等待提示响应时间30秒
		PromptUtils.showProgressDialog(mContext, R.string.connect_bt_print,
				30 * 1000);
		// 连接打印输出
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives this worker thread its own message queue; results still reach the UI
				// through printerHandler, which belongs to the thread that created the fragment.
				Looper.prepare();
				String mac = mMacAddressEdit.getText().toString().trim();
				if (mac != null) {
					if (BTPrinter.Open(mac)) {
						try {
							// Pauses 900 ms after the open before querying the model name; an
							// interrupt just ends the pause early.
							Thread.sleep(900);
						} catch (InterruptedException e) {
						}
						strDeviceName = InitializePrintDevice();
						Log.e("test", String.valueOf(strDeviceName));
						// Anything other than the six listed names, including null when no reply
						// came, gives the failure text, and nothing is stored.
						if (!("FU".equals(strDeviceName))
								&& (!("Z2".equals(strDeviceName)))
								&& (!("Zi".equals(strDeviceName)))
								&& (!("SP".equals(strDeviceName)))
								&& (!("SN".equals(strDeviceName)))
								&& (!("QR".equals(strDeviceName)))) {
							MSG = "连接失败，原因：操作过快！";
						} else {
							MSG = "连接成功！";
							// Both values are stored only here; onResume and the save button read
							// the address back from ParamterSetManager.
							SharedPreferenceUtils.getInstance(mContext)
									.putString("deviceName", strDeviceName);
							ParamterSetManager.getInstance()
									.setBlueToothPrintAddress(mac);
						}
						// Sent on a successful open whether or not the name was recognised; the
						// handler closes the printer in every case.
						printerHandler.obtainMessage(CONNECT_RESULT)
								.sendToTarget();
					} else {
						printerHandler.obtainMessage(CONNECT_ERROR)
								.sendToTarget();
					}
				}
			}
		});

		t.start();
	}

	@Override
	public void onScanned(String barcode) {
		if (!this.mCanScan) {
			this.mSoundUtils.warn();
			return;
		}
		if (barcode.trim() == null) {
			this.mSoundUtils.warn();
			return;
		}
		// The scanned text is not checked here; its format is validated only when save is pressed.
		this.mMacAddressEdit.setText(barcode.trim());
		this.mSoundUtils.success();
	}

	public static final int CONNECT_RESULT = 0x01;
	public static final int CONNECT_ERROR = 0x02;
	/**
	 * CONNECT_ERROR means BTPrinter.Open returned false, so the handler supplies its own message
	 * instead of the one from the worker thread.
	 */
	protected Handler printerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CONNECT_RESULT:
				BTPrinter.Close();
				showAlertDialog(MSG, false);
				break;
			case CONNECT_ERROR:
				MSG = "连接失败，原因：打印机蓝牙未开启或MAC地址输入有误！";
				BTPrinter.Close();
				showAlertDialog(MSG, false);
				break;
			default:
				break;
			}
		}
	};

	/** 初始化打印机 */
	public String InitializePrintDevice() {
		byte[] cmdDeviceName = new byte[3];
		byte[] readDeviceName = new byte[2];
		String strDeviceName = null;
		
		for (int i = 0; i < 3; i++) {
			cmdDeviceName[0] = 0x1D;
			cmdDeviceName[1] = 0x4A;
			cmdDeviceName[2] = (byte) 1;

			BTPrinter.Write(cmdDeviceName, cmdDeviceName.length);
			BTPrinter.ReadData(readDeviceName, 2);
		
			if ((readDeviceName.length == 2) && 
					(readDeviceName[0] != 0) && (readDeviceName[1] != 0)) {
				strDeviceName = new String(readDeviceName);
				break;
			}
		}
		return strDeviceName;
	}

	/**
	 * Dismissing the alert closes both the alert and the connect progress dialog.
	 */
	private void showAlertDialog(String str, boolean isBack) {
		PromptUtils.showAlertDialog(mContext, str,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						PromptUtils.closeProgressDialog();
						PromptUtils.closeAlertDialog();
					}
				});
	}

}

/*
 * Lets the user view and edit connection settings held by the ParamterSetManager singleton: the
 * service address and port, the upgrade server address and port, the device serial number and the
 * node number. A camera-monitoring flag is kept separately in shared preferences. onCreate
 * inflates the layout and calls initViews, which binds the widgets, then initData fills them from
 * stored values, then setViewsListener wires the handlers. The node number and upgrade address
 * fields open for editing only after a matching code is typed into their password field and Enter
 * is released. Save checks all four address fields before writing any value, so a rejected entry
 * leaves every stored setting unchanged.
 */
package cn.net.talnelin.infield.ui.online;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import cn.net.talnelin.infield.R;
import cn.net.talnelin.infield.biz.imp.ParamterSetManager;
import cn.net.talnelin.infield.publish.Pub;
import cn.net.talnelin.infield.ui.common.BaseFragmentActivity;
import cn.net.talnelin.infield.ui.view.YtoEditText;

import com.ixnevik.utils.CommonUtils;
import com.ixnevik.utils.SharedPreferenceUtils;
import com.ixnevik.yto.utils.StringUtils;
import com.ixnevik.yto.utils.PromptUtils;
import com.ixnevik.yto.utils.ViewUtils;

public class ParameterSetActivity extends BaseFragmentActivity {

    private YtoEditText etServiceIp;
    private YtoEditText etServicePort;
    private YtoEditText etDeviceSerialNumber;
    private YtoEditText etNodeNumber;
    /**
     * Code field that unlocks etNodeNumber when Enter is released; it is cleared after a wrong
     * entry.
     */
    private YtoEditText etNodeNumberPassword;
    private YtoEditText mUpgradeServiceIp;
    private YtoEditText mUpgradeServicePort;
    /**
     * Plays the same unlocking role for the upgrade server address and port fields.
     */
    private YtoEditText mUpgradeServicePassword;

    private Button btnBack;
    private Button btnSave;

    /**
     * Camera-monitoring toggle, shown only when Pub.isPubCameraScan is true; its state is stored
     * under CAMERA_MONITORING in shared preferences, not in the manager.
     */
    private CheckBox cb_Mon;

    /**
     * Singleton store that initData reads and the Save handler writes; each address, port and node
     * value shown here round-trips through it.
     */
    private ParamterSetManager paramterSetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, because findViewById finds views only in the
        // inflated content.
        setContentView(R.layout.activity_parameter_set);

        paramterSetManager = ParamterSetManager.getInstance();

        setModuleName(R.string.parameter_setting, this.getWindow());

        initViews();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        this.etServiceIp = (YtoEditText) this.findViewById(R.id.service_address_ip);
        this.etServicePort = (YtoEditText) this.findViewById(R.id.service_address_port);
        this.etDeviceSerialNumber = (YtoEditText) this.findViewById(R.id.device_serial_number);
        this.etNodeNumber = (YtoEditText) this.findViewById(R.id.node_number);
        this.etNodeNumberPassword = (YtoEditText) this.findViewById(R.id.node_number_password);

        this.mUpgradeServiceIp = (YtoEditText) this.findViewById(R.id.upgrade_server_address);
        this.mUpgradeServicePort = (YtoEditText) this.findViewById(R.id.upgrade_server_port);
        this.mUpgradeServicePassword = (YtoEditText) this.findViewById(R.id.upgrade_server_password);

        this.btnBack = (Button) this.findViewById(R.id.back);
        this.btnSave = (Button) this.findViewById(R.id.save);

        cb_Mon=(CheckBox) this.findViewById(R.id.cameraMonitoring);
        cb_Mon.setVisibility(Pub.isPubCameraScan?View.VISIBLE:View.GONE);

        // initData runs only after every findViewById because it writes into those fields, and
        // listeners are wired last so no handler sees an unbound widget.
        initData();
        setViewsListener();
    }

    /**
     * 初始化信息显示
     */
    private void initData() {
        ViewUtils.initEditText(this.etServiceIp, paramterSetManager.getServiceIp());
        this.etServiceIp.setText(paramterSetManager.getServiceIp());
        // The port is stored as an int, and concatenating it with an empty string turns it into
        // text, e.g. 8080 becomes "8080".
        this.etServicePort.setText("" + paramterSetManager.getServicePort());

        String deviceSerialNumber = paramterSetManager.getDeviceSerialNumber();
        // When no serial number is stored yet, the value from CommonUtils.getPhoneIMEI is used and
        // saved at once, so later opens show it even if Save is never pressed.
        if (StringUtils.isEmpty(deviceSerialNumber)) {
            deviceSerialNumber = CommonUtils.getPhoneIMEI(this);// 获取设备IMEI码
            paramterSetManager.setDeviceSerialNumber(deviceSerialNumber);
        }

        this.etDeviceSerialNumber.setText(deviceSerialNumber);
        this.etNodeNumber.setText(paramterSetManager.getNodeNumber());

        this.mUpgradeServiceIp.setText(paramterSetManager.getUpgradeServiceIp());
        this.mUpgradeServicePort.setText(""+paramterSetManager.getUpgradeServicePort());

        // The checkbox state and label are restored from the preference, which defaults to
        // unchecked when the key is absent; the label names the action the next click would take.
        if(SharedPreferenceUtils.getInstance(this).getBoolean("CAMERA_MONITORING",false)){
            cb_Mon.setText("关闭摄像头监控");
            cb_Mon.setChecked(true);
        }else {
            cb_Mon.setText("启用摄像头监控");
            cb_Mon.setChecked(false);
        }

    }

    /**
     * 为控件设置事件监听器
     */
    private void setViewsListener() {
        // 为节点号码密码的文本框设置监听器
        etNodeNumberPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter is checked, so one press is evaluated once; other keys
                // and key-down events fall through as unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String nodeNumberPassword = etNodeNumberPassword.getText().toString();
                    // On a match, the node number field is enabled, made focusable by key and
                    // touch, and given focus; otherwise an error prompt appears and the field is
                    // emptied for another try.
                    if (!TextUtils.isEmpty(nodeNumberPassword) && nodeNumberPassword.equals("69777")) {
                        etNodeNumber.setEnabled(true);
                        etNodeNumber.setFocusable(true);
                        etNodeNumber.setFocusableInTouchMode(true);
                        etNodeNumber.requestFocus();
                    } else {
                        PromptUtils.getInstance().showPrompts(R.string.op_error_015);
                        etNodeNumberPassword.setText("");
                    }

                    // Returning true consumes the Enter release so the framework does not also act
                    // on it.
                    return true;
                }
                return false;
            }
        });

        // 为节点号码的文本框设置监听器
        etNodeNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key-down and key-up of Enter are consumed here, so pressing Enter in the
                // node number field has no effect.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // 密码检查
        initUpgradeServicePasswordListener();

        // 为返回按钮设置监听器
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 为保存按钮设置监听器
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // 保存服务地址
                String serviceIp = etServiceIp.getText().toString();

                // Checks run in field order: service address, service port, upgrade address,
                // upgrade port. The first failure shows an alert, warns through mSoundUtils and
                // returns before anything is stored.
                if (TextUtils.isEmpty(serviceIp)) {
                    PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.server_ip_not_empty, null);
                    mSoundUtils.warn();
                    return;
                }

                String servicePortStr = etServicePort.getText().toString();
                int servicePort = -1;
                if (TextUtils.isEmpty(servicePortStr)) {
                    PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.server_port_not_empty, null);
                    mSoundUtils.warn();
                    return;
                }
                // A parse failure is ignored here because validatePort below rejects the same
                // string, so servicePort is used only after it parsed: "8080" gives 8080, while
                // "80a" is stopped by validatePort.
                try {
                    servicePort = Integer.parseInt(servicePortStr);
                } catch (NumberFormatException nfe) {
                }

                if (!validatePort(servicePortStr)) {
                    PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.server_port_not_legal, null);
                    mSoundUtils.warn();
                    return;
                }

                String upgradeServiceIp = mUpgradeServiceIp.getText().toString();
                // Reuses the alert texts of the main service checks, so the message does not say
                // which of the two addresses is empty.
                if (TextUtils.isEmpty(upgradeServiceIp)) {
                    PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.server_ip_not_empty, null);
                    mSoundUtils.warn();
                    return;
                }

                String upgradeServicePortStr = mUpgradeServicePort.getText().toString();
                int upgradeServicePort = -1;
                if (TextUtils.isEmpty(upgradeServicePortStr)) {
                    PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.server_port_not_empty, null);
                    mSoundUtils.warn();
                    return;
                }

                try {
                    upgradeServicePort = Integer.parseInt(upgradeServicePortStr);
                } catch (NumberFormatException nfe) {
                }

                if (!validatePort(upgradeServicePortStr)) {
                    PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.server_port_not_legal, null);
                    mSoundUtils.warn();
                    return;
                }

                // Reached only after all four checks pass; the node number is saved as typed, even
                // when empty, because it has no check.
                paramterSetManager.setServiceIp(serviceIp);
                paramterSetManager.setServicePort(servicePort);

                paramterSetManager.setUpgradeServiceIp(upgradeServiceIp);
                paramterSetManager.setUpgradeServicePort(upgradeServicePort);

                paramterSetManager.setNodeNumber(etNodeNumber.getText().toString());
                PromptUtils.showAlertDialog(ParameterSetActivity.this, R.string.save_ok, null);
                mSoundUtils.success();
            }

        });

        // 为摄像机监控按钮设置监听器
        cb_Mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The label flips on each click, and the new checked state is written to
                // preferences at once, independent of Save.
                if(cb_Mon.isChecked()){
                    cb_Mon.setText("关闭摄像头监控");
                }else {
                    cb_Mon.setText("启用摄像头监控");
                }

                SharedPreferenceUtils.getInstance(ParameterSetActivity.this).putBoolean("CAMERA_MONITORING",cb_Mon.isChecked());
            }
        });

    }

    /**
     * Mirrors the node number unlock for the upgrade server: releasing Enter with the matching
     * code enables the address and port fields and focuses the address, while a wrong code shows a
     * prompt and clears the field.
     */
    private void initUpgradeServicePasswordListener() {

        this.mUpgradeServicePassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    String upgradeServicePassword = mUpgradeServicePassword.getText().toString();
                    if (!TextUtils.isEmpty(upgradeServicePassword) && upgradeServicePassword.equals("888888")) {
                        mUpgradeServiceIp.setEnabled(true);
                        mUpgradeServiceIp.setFocusable(true);
                        mUpgradeServiceIp.setFocusableInTouchMode(true);
                        mUpgradeServiceIp.requestFocus();

                        mUpgradeServicePort.setEnabled(true);
                        mUpgradeServicePort.setFocusable(true);
                        mUpgradeServicePort.setFocusableInTouchMode(true);
                    } else {
                        PromptUtils.getInstance().showPrompts(R.string.op_error_015);
                        mUpgradeServicePassword.setText("");
                    }

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 判断字符串是否是一个整数（int）
     */
    private boolean isInt(String str) {
        // Any parsing exception yields false, including null input or a value beyond int range
        // such as "9999999999".
        try {
            Integer.parseInt(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为合法范围内的端口号
     */
    private boolean validatePort(String strPort) {
        // The range is inclusive from 0 to 65535: "65535" passes, "65536" and "-1" fail, and
        // non-integer text fails at isInt.
        if (!isInt(strPort)) {
            return false;
        }

        int prot = Integer.parseInt(strPort);
        if (prot < 0 || prot > 65535) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为合法IP
     */
    private boolean validateIP(String ipAddr) {
        try {
            int firstSepPos = ipAddr.indexOf('.');
            int firstNum = Integer.parseInt(ipAddr.substring(0, firstSepPos));
            if (firstNum > 255) {
                return false;
            }

            // A missing dot makes indexOf return -1, so substring throws and the catch returns
            // false; "10.0.1" fails this way when the third dot is sought.
            int secondSepPos = ipAddr.indexOf('.', firstSepPos + 1);
            int secondNum = Integer.parseInt(ipAddr.substring(firstSepPos + 1, secondSepPos));
            if (secondNum > 255) {
                return false;
            }

            int thirdSepPos = ipAddr.indexOf('.', secondSepPos + 1);
            int thirdNum = Integer.parseInt(ipAddr.substring(secondSepPos + 1, thirdSepPos));
            if (thirdNum > 255) {
                return false;
            }

            // The last part runs to the end of the string, so text after a fourth dot makes
            // parseInt throw: in "1.2.3.4.5" the part "4.5" fails.
            int forthNum = Integer.parseInt(ipAddr.substring(thirdSepPos + 1));
            if (forthNum > 255) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 判断是否为合法的“IP:端口”地址
     */
    private boolean validateWebAddress(String webAddr) {
        try {
            int sepPos = webAddr.indexOf(':');
            if (-1 == sepPos) {
                return false;
            }
            String addrStr = webAddr.substring(0, sepPos);
            String portStr = webAddr.substring(sepPos + 1, webAddr.length());

            if (!validateIP(addrStr)) {
                return false;
            }

            if (!validatePort(portStr)) {
                return false;
            }

        } catch (Exception e) {
            return false;
        }

        return true;
    }

}

/*
 * Binds or edits the account credentials that connect one of three smart-device brands to the app.
 * A missing "smartMerchant" extra switches to add mode with a new entity, and the "addIds" extra
 * lists brand indexes that are already bound so their radio buttons can be disabled. The chosen
 * brand index picks the label and hint text for both input fields. Save and delete each run their
 * API call on a worker thread and post the result to the main-thread handler, which shows a toast,
 * sends a broadcast with the brand type and closes the screen.
 */
package brivario.project.rentalhouse.app.activity.quick.smartDevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.SmartDeviceApi;
import brivario.project.rentalhouse.app.entity.SmartMerchant;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.textView.CleanEditText;

@ContentView(R.layout.activity_sd_merchant_add)
public class MerchantAddActivity extends BaseActivity {

    @ViewInject(R.id.et_name)
    CleanEditText et_name;
    @ViewInject(R.id.et_secret)
    EditText et_secret;
    @ViewInject(R.id.rb_1)
    RadioButton rb_1;
    @ViewInject(R.id.rb_2)
    RadioButton rb_2;
    @ViewInject(R.id.rb_3)
    RadioButton rb_3;
    @ViewInject(R.id.rg_types)
    RadioGroup rg_types;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.tv_secret)
    TextView tv_secret;
    @ViewInject(R.id.tv_del)
    TextView tv_del;
    @ViewInject(R.id.tv_description)
    TextView tv_description;
    /**
     * Either the entity being edited or a fresh one in add mode; getSmartMerchant overwrites its
     * fields from the inputs just before saving.
     */
    SmartMerchant smartMerchant;
    boolean isAdd;
    /**
     * Brand indexes that already have a merchant; only read in add mode, where contains is called
     * on it, so callers must pass it for add mode.
     */
    ArrayList<Integer> addIds;


    /**
     * Indexed by brandType 0..2, like the label and hint arrays below; the order must match rb_1,
     * rb_2 and rb_3.
     */
    String[] titles = new String[]{
            "萤电", "云丁", "通通锁"
    };


    /**
     * The shared index into every label array, set by the radio listener or taken from the
     * merchant in edit mode, and sent with the result broadcasts.
     */
    private int brandType = 0;
    private String[] nameLabels = new String[]{
            "uid", "client_id", "用户名称"
    };
    private String[] nameHints = new String[]{
            "请输入uid", "请输入client_id", "请输入用户名称"
    };
    private String[] secretLabels = new String[]{
            "uSecret", "client_secret", "用户密码"
    };
    private String[] secretHints = new String[]{
            "请输入uSecret", "请输入client_secret", "请输入用户密码"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        smartMerchant = (SmartMerchant) getIntent().getSerializableExtra("smartMerchant");
        addIds = getIntent().getIntegerArrayListExtra("addIds");
        // No merchant in the intent means add mode.
        if (smartMerchant == null) {
            smartMerchant = new SmartMerchant();
            isAdd = true;
        }

        initHead();
        initView();
    }

    @Override
    public void initHead() {
        super.initHead();
        // In edit mode the stored brand type is used as an array index, so it must be 0, 1 or 2.
        tv_head_middle.setText(isAdd ? "添加商户" : titles[smartMerchant.getBrandType()]);
        btn_head_right.setText("保存");
    }

    private void initView() {
        rg_types.setVisibility(isAdd ? View.VISIBLE : View.GONE);
        // Maps the checked button to a brand index and refreshes the labels; setChecked calls made
        // in code also fire it, which is how the first labels appear in both modes.
        rg_types.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.rb_1:
                    brandType = 0;
                    break;
                case R.id.rb_2:
                    brandType = 1;
                    break;
                case R.id.rb_3:
                    brandType = 2;
                    break;
            }
            showInputView();
        });
        // Each step depends on the one before unchecking its button; for example, with addIds
        // [0,1] rb_1 is checked and then disabled, rb_2 is checked and then disabled, neither is
        // left checked, so rb_3 is chosen and brandType becomes 2.
        if (isAdd) {
            //默认选择萤电
            rb_1.setChecked(true);
            if (addIds.contains(0)) {
                rb_1.setEnabled(false);
                rb_1.setChecked(false);
            }
            if (!rb_1.isChecked()) {
                //如果不是萤电，选择云丁
                rb_2.setChecked(true);
            }
            if (addIds.contains(1)) {
                rb_2.setEnabled(false);
                rb_2.setChecked(false);
            }
            if (!rb_1.isChecked() && !rb_2.isChecked()) {
                //如果萤电和云丁都已被添加，选择通通锁
                rb_3.setChecked(true);
            }
            if (addIds.contains(2)) {
                rb_3.setEnabled(false);
                rb_3.setChecked(false);
            }
        } else {
            // The group is hidden in edit mode, but checking the stored type's button still runs
            // the listener and shows that brand's labels.
            brandType = smartMerchant.getBrandType();
            et_name.setText(smartMerchant.getBindValue1());
            et_secret.setText(smartMerchant.getBindValue2());
            switch (brandType) {
                case 0:
                    rb_1.setChecked(true);
                    break;
                case 1:
                    rb_2.setChecked(true);
                    break;
                case 2:
                    rb_3.setChecked(true);
                    break;
            }
        }
        // Only an existing merchant can be deleted.
        tv_del.setVisibility(isAdd ? View.GONE : View.VISIBLE);
    }

    private void showInputView() {
        tv_name.setText(nameLabels[brandType]);
        et_name.setHint(nameHints[brandType]);
        tv_secret.setText(secretLabels[brandType]);
        et_secret.setHint(secretHints[brandType]);
        // Only brand 0 gets the application instructions; any other brand sets empty text so
        // switching away clears them.
        tv_description.setText(brandType == 0 ?
                "萤电平台： 发送邮件到萤电，\n" +
                        "收件人: receiver1@mail.example 和 receiver2@mail.example\n" +
                        "邮件主题：【API申请】xxx公寓\n" +
                        "邮件内容：\n" +
                        "1、企业联系人+联系电话+邮箱; 例如：（张三、13800138000、contact@company.example）\n" +
                        "2、需要接入的账户 13800138000 (您的萤电账户)\n" +
                        "3、版本号：V2.0 (固定值，不需要修改)\n" +
                        "4、机构账户：13900000000 (固定值，不需要修改)" :
                "");
    }


    /**
     * Runs on the main thread with results posted by the worker threads: what 1 is a save and what
     * 3 is a delete; any failure goes to handleError and the screen stays open.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProcessDialog();
            AppApi.AppApiResponse apiResponse = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(apiResponse.resultCode)) {
                switch (msg.what) {
                    case 1://添加商户
                        Tools.Toast_S(isAdd ? "添加成功" : "修改成功");
                        Intent intent = new Intent("brivario.project.rentalhouse.app.common.Constants.SDMerchantAdd");
                        intent.putExtra("brandType", brandType);
                        sendBroadcast(intent);
                        finish();
                        break;
                    case 3:
                        Tools.Toast_S("删除成功");
                        intent = new Intent("brivario.project.rentalhouse.app.common.Constants.SDMerchantDel");
                        intent.putExtra("brandType", brandType);
                        sendBroadcast(intent);
                        finish();
                        break;
                }
            } else {
                handleError(apiResponse);
            }
        }
    };

    @Event({R.id.btn_head_right, R.id.ll_head_left, R.id.tv_del})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_head_right:
                addMerchant();
                break;
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.tv_del:
                delMerchant();
                break;
        }
    }

    /**
     * 添加商户
     */
    private void addMerchant() {
        // checkValue returns true when a field is empty, so true means stop.
        if (checkValue())
            return;
        showProcessDialog();
        // Inputs are copied into the entity on the main thread before the worker starts, so the
        // request sends the current values.
        getSmartMerchant();
        new Thread(() -> {
            AppApi.AppApiResponse apiResponse = SmartDeviceApi.bindMerchant(smartMerchant);
            Message message = handler.obtainMessage(1);
            message.obj = apiResponse;
            handler.sendMessage(message);
        }).start();
    }

    /**
     * Checks the name first and then the secret; the first empty one gets its brand hint as a
     * toast plus focus, so if both are empty only the name is reported.
     */
    private boolean checkValue() {
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            Tools.Toast_S(nameHints[brandType]);
            et_name.requestFocus();
            return true;
        }
        if (TextUtils.isEmpty(et_secret.getText().toString())) {
            Tools.Toast_S(secretHints[brandType]);
            et_secret.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * 获取商户输入的内容
     */
    private void getSmartMerchant() {
        smartMerchant.setBrandType(brandType);
        smartMerchant.setBindValue1(et_name.getText().toString());
        smartMerchant.setBindValue2(et_secret.getText().toString());
    }

    /**
     * 删除商户
     */
    private void delMerchant() {
        // Runs only after the warning dialog confirms; deletion uses the merchant's stored brand
        // type, and the result comes back as what 3.
        DialogUtils.showDelDialog(this, "提示", "删除除商户会清空所有的设备绑定关系!", o -> {
            showProcessDialog();
            new Thread(() -> {
                AppApi.AppApiResponse apiResponse = SmartDeviceApi.delMerchant(smartMerchant.getBrandType());
                Message message = handler.obtainMessage(3);
                message.obj = apiResponse;
                handler.sendMessage(message);
            }).start();
        });
    }


}

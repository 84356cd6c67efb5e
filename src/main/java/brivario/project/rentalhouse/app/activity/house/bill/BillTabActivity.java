/*
 * Shows one customer's bills, contract and profile as tabs of label/value rows, and keeps them
 * current as sync and customer-change broadcasts arrive. onCreate reads the customer id from the
 * intent, and loadData fetches the customer on a worker thread, then posts message 4 to the
 * handler. The handler fills the header and redraws the selected tab. Each tab builder clears
 * ll_tab_content before adding rows through addRow, so switching or redrawing never stacks rows.
 * The receiver registered at the end of onCreate reloads, shows the spinner or closes the screen
 * depending on the action, and is unregistered in onDestroy.
 */
package brivario.project.rentalhouse.app.activity.house.bill;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.house.BillOpBaseActivity;
import brivario.project.rentalhouse.app.activity.house.CustomerReletActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.common.SynchroDataUtil;
import brivario.project.rentalhouse.app.dao.CustomerDao;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.RedMark;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.StringUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.dialog.CustomAlertDialog;

@ContentView(R.layout.activity_house_bill_tab)
public class BillTabActivity extends BillOpBaseActivity {
    @ViewInject(R.id.tv_left_icon)
    TextView tv_left_icon;//客户信息
    @ViewInject(R.id.tv_parent_name)
    TextView tv_parent_name;//客户信息
    @ViewInject(R.id.tv_phone_num)
    TextView tv_phone_num;//客户电话
    @ViewInject(R.id.tv_house_name)
    TextView tv_house_name;

    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;
    @ViewInject(R.id.table_layout)
    TabLayout table_layout;
    @ViewInject(R.id.ll_tab_content)
    LinearLayout ll_tab_content;

    /**
     * Key for the DAO lookup in loadData, and passed on unchanged to the relet screen.
     */
    private String customerId;
    /**
     * Only the value 1 has an effect: opening the screen then clears the uncollected-bill red
     * mark.
     */
    private int remindType;
    private CustomAlertDialog phoneDialog;
    boolean isOpenFirstBill=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        x.view().inject(this);
        customerId = getIntent().getStringExtra("customerId");
        // Missing extras fall back to 0 and false, so a plain launch leaves the red mark
        // untouched.
        remindType = getIntent().getIntExtra("remindType", 0);
        isOpenFirstBill = getIntent().getBooleanExtra("isOpenFirstBill",false);
        initHead();
        initView();
        loadData();
        if(remindType==1){
            RedMark.setUnCollectBill(false);
            // Records when the mark was cleared, alongside switching it off.
            RedMark.setUnCollectBillDate(CalendarUtils.getCurrentTime());
        }
        // Registered after loadData has started, so a broadcast arriving now just triggers another
        // reload of the same customer.
        registerListReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText(R.string.head_title_bill);
    }

    private void initView() {
        swipe_refresh.setColorSchemeColors(CommonUtils.getColor(R.color.main_color));
        // Pull-to-refresh only starts a sync; the spinner is stopped in handler case 4 once a
        // broadcast-driven reload finishes.
        swipe_refresh.setOnRefreshListener(() -> {
            SynchroDataUtil.SynchroData();
        });
        table_layout.addOnTabSelectedListener(onTabSelectedListener);
        // Runs before the customer is loaded, so it only clears the content area; real rows come
        // from the handler redraw.
        setBillFragment();
    }

    private void loadData() {
        // The DAO query runs off the main thread; its result reaches the views only through the
        // handler, which processes messages on the main thread that created it.
        new Thread(() -> {
            customer = CustomerDao.getInfoById(customerId);
            // A missing customer closes the screen without posting a message, so the handler never
            // renders a null customer.
            if (customer == null) {
                finish();
                return;
            }
            Message message = handler.obtainMessage(4);
            // A synthetic success response, so the handler takes its success branch for local
            // loads.
            message.obj = new AppApi.AppApiResponse("SUCCESS", null);
            handler.sendMessage(message);
        }).start();

    }

    private void setCustomerData() {
        tv_house_name.setText(String.format(getResources().getString(R.string.text_customer_data), customer.room.getHouseName(), customer.room.getRoomName()));
        // The first character of the name serves as the avatar letter.
        tv_left_icon.setText(customer.getName().substring(0, 1));
        tv_parent_name.setText(customer.getName());

        //设置图标是否已经绑定
        Drawable mIcon = CommonUtils.getDrawable(customer.getTenantBindStatus() == 1 ? R.drawable.customer_bind_icon : R.drawable.customer_unbind_icon);
        // setCompoundDrawables draws using the drawable's own bounds, so without this the bind
        // icon would have zero size.
        mIcon.setBounds(0, 0, mIcon.getMinimumWidth(), mIcon.getMinimumHeight());
        tv_parent_name.setCompoundDrawables(null, null, mIcon, null);//设置客户绑定状态

        //设置电话显示
        if (!StringUtils.isEmpty(customer.getPhone())) {
            tv_phone_num.setText(customer.getPhone());
            // Underline and main colour mark the number as callable; the else branch resets these
            // because the same views are refilled on every reload.
            tv_phone_num.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv_phone_num.getPaint().setAntiAlias(true);
            tv_phone_num.setTextColor(CommonUtils.getColor(R.color.main_color));
        } else {
            tv_phone_num.setOnClickListener(null);
            tv_phone_num.setText(R.string.text_customer_phone_no);
            tv_phone_num.getPaint().setFlags(0);
            tv_phone_num.getPaint().setAntiAlias(true);
            tv_phone_num.setTextColor(CommonUtils.getColor(R.color.GrayLight2));
        }
    }

    @Event({R.id.ll_head_left, R.id.iv_call})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call:
                // With no phone stored there is nothing to call, text or copy.
                if (customer != null && !StringUtils.isEmpty(customer.getPhone()))
                    showCustomAlertDialog(R.array.cus_phone_sms);
                break;
            case R.id.ll_head_left:
                finish();
                break;
        }
    }

    TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Position 0 is bills, 1 is contract, and any other position falls through to the
            // customer tab.
            if (tab.getPosition() == 0) {
                setBillFragment();
            } else if (tab.getPosition() == 1) {
                setContractFragment();
            } else {
                setCustomerFragment();
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /* 账单：各期租期、金额和入账状态，点击查看明细 */
    private void setBillFragment() {
        ll_tab_content.removeAllViews();
        // With no customer or no bill list the tab stays empty rather than failing.
        if (customer == null || customer.billList == null) {
            return;
        }
        for (Bill bill : customer.billList) {
            String period = bill.getRentStart() + " ~ " + bill.getRentENd();
            // Each row shows the period as label and the formatted total plus its entry status as
            // value.
            addRow(period, AppUtils.float2Str2(bill.getTotalMeoney()) + (bill.getToAccount() ? " 已入账" : " 未入账"))
                    .setOnClickListener(v -> popView = new AlertDialog.Builder(this).setTitle(period)
                            .setMessage("租金：" + AppUtils.float2Str2(bill.getRent()) + "\n押金：" + AppUtils.float2Str2(bill.getPledge())
                                    + "\n余额：" + AppUtils.float2Str2(bill.getSurplus()) + "\n合计：" + AppUtils.float2Str2(bill.getTotalMeoney()))
                            .setPositiveButton(R.string.dlg_bt_confirm, null).show());
        }
    }

    /* 合同：租金、押金、租期，续约 */
    private void setContractFragment() {
        ll_tab_content.removeAllViews();
        if (customer == null) {
            return;
        }
        addRow("租金", AppUtils.float2Str2(customer.getRent()));
        addRow("押金", AppUtils.float2Str2(customer.getPledge()));
        // Lease start and getLeaseTime are joined with " ~ " as the lease range.
        addRow("租期", customer.getLeaseStart() + " ~ " + customer.getLeaseTime());
        // After a relet, the CustomerRelet broadcast reloads this screen, so the contract rows
        // refresh on return.
        addRow("续约", ">").setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("customerId", customerId);
            bundle.putInt("from", CustomerReletActivity.from_bill);
            startActivity(CustomerReletActivity.class, bundle);
        });
    }

    /* 客户：姓名、电话、房间、绑定状态 */
    private void setCustomerFragment() {
        ll_tab_content.removeAllViews();
        if (customer == null) {
            return;
        }
        addRow("姓名", customer.getName());
        addRow("电话", StringUtils.isEmpty(customer.getPhone()) ? getString(R.string.text_customer_phone_no) : customer.getPhone());
        // Copies the header text, so setCustomerData must have run first; handler case 4 keeps
        // that order.
        addRow("房间", tv_house_name.getText().toString());
        addRow("租客绑定", customer.getTenantBindStatus() == 1 ? "已绑定" : "未绑定");
    }

    private View addRow(String label, String value) {
        // Inflating with the parent but without attaching gives the row the container's layout
        // params; it is added explicitly so callers get the row back for click listeners.
        View row = getLayoutInflater().inflate(R.layout.item_bill_tab_row, ll_tab_content, false);
        ((TextView) row.findViewById(R.id.tv_row_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_row_value)).setText(value);
        ll_tab_content.addView(row);
        return row;
    }

    private void showCustomAlertDialog(int menuId) {
        phoneDialog = new CustomAlertDialog.Builder(this).addMenus(menuId, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each menu item carries its position as a string tag; 0 calls, 1 opens an SMS, 2
                // opens an SMS with the relet text, 3 copies the number.
                int pos = Integer.valueOf(view.getTag().toString());
                switch (pos) {
                    case 0://电话
                        DialogUtils.callPhoneByNumber(mContext, customer.getPhone());
                        break;
                    case 1://开始短信
                        // The smsto URI opens the messaging app already addressed to the
                        // customer's number.
                        Intent intent1 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + customer.getPhone()));
                        startActivity(intent1);
                        break;
                    case 2://续约短信
                        Intent intent2 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + customer.getPhone()));
                        // sms_body pre-fills the message with the relet reminder text.
                        intent2.putExtra("sms_body",getString(R.string.text_bill_sms_relet));
                        startActivity(intent2);
                        break;
                    case 3://复制到剪切板
                        Tools.copyStr(customer.getPhone());
                        break;
                }
                // The menu closes after every choice, including an unmatched tag.
                phoneDialog.dismiss();
            }
        }).create();
        phoneDialog.show();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any progress dialog is closed for every message, success or not.
            closeProcessDialog();
            AppApi.AppApiResponse response = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(response.resultCode)) {
                switch (msg.what) {
                    case 4://初始化数据
                        // Ends a pull-to-refresh spinner started by the user or by a SYN_REFRESH
                        // broadcast.
                        swipe_refresh.setRefreshing(false);
                        setCustomerData();
                        // Redraws the current tab directly, because reselecting the same tab would
                        // not call onTabSelected.
                        onTabSelectedListener.onTabSelected(table_layout.getTabAt(table_layout.getSelectedTabPosition()));
                        break;
                }
            } else {
                // Non-success responses go to the shared error handling; loadData itself only
                // posts SUCCESS.
                handleError(response);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The check covers destruction before the receiver was ever created.
        if (receiver != null)
            super.unregisterReceiver(receiver);
    }

    Receiver receiver = null;

    private void registerListReceiver() {
        receiver = new Receiver();
        // These action strings must match the ones tested in Receiver.onReceive; unmatched
        // registered actions fall to its reload branch.
        super.registerReceiver(receiver,
                "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA",
                "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH",
                "brivario.project.rentalhouse.app.common.Constants.CustomerUpdate",
                "brivario.project.rentalhouse.app.common.Constants.CustomerDelete",
                "brivario.project.rentalhouse.app.common.Constants.CustomerRelet",
                "brivario.project.rentalhouse.app.common.Constants.CustomerBind",
                "brivario.project.rentalhouse.app.common.Constants.CustomerBindStatusChange",
                "brivario.project.rentalhouse.app.common.Constants.CustomerChangeHouse");
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A deleted customer cannot be shown, so the screen closes instead of reloading.
            if ("brivario.project.rentalhouse.app.common.Constants.CustomerDelete".equals(action)) {//删除客户
                finish();
            } else if ("brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH".equals(action)) {//同步刷新
                // SYN_REFRESH only shows the spinner; the data is reloaded by a later broadcast
                // that reaches the final branch.
                swipe_refresh.setRefreshing(true);
            } else if ("brivario.project.rentalhouse.app.common.Constants.CustomerRelet".equals(action)) {//续约合同
                // An open bill popup would show stale figures after a relet, so it is closed
                // before reloading.
                closePopView();
                loadData();
            } else {
                loadData();
            }
        }
    }
}

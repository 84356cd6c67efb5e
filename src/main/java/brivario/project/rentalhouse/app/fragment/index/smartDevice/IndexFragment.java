/*
 * Shows one merchant's smart-device pages as tabs. newInstance packs the merchant and the starting
 * tab into arguments, and onActivityCreated unpacks them. It then builds one HouseFragment and one
 * tab label per custom device, and initView wires a ViewPager2 to a TabLayout and jumps to the
 * starting tab. The merchant's two bound values are shown or masked according to a flag kept in
 * Config, which the eye icon toggles. The edit button opens MerchantAddActivity with the same
 * merchant, and a broadcast receiver registered after setup is unregistered in onDestroy.
 */
package brivario.project.rentalhouse.app.fragment.index.smartDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.smartDevice.MerchantAddActivity;
import brivario.project.rentalhouse.app.adapter.SmartDeviceAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.common.Config;
import brivario.project.rentalhouse.app.entity.SmartMerchant;
import brivario.project.rentalhouse.app.fragment.BaseFragment;
import brivario.project.rentalhouse.app.utils.CommonUtils;

@ContentView(R.layout.fragment_smart_device_index)
public class IndexFragment extends BaseFragment {

    @ViewInject(R.id.table_layout)
    private TabLayout table_layout;
    @ViewInject(R.id.vp_show)
    private ViewPager2 vp_show;

    private static final int QUERY_HOUSE = 0;

    Context context;
    SmartDeviceAdapter mAdapter;
    SmartMerchant smartMerchant;
    int currTabIndex;
    String[] tabs;
    /**
     * Indexed directly by the merchant's brand type in onActivityCreated, so that type must be 0,
     * 1 or 2.
     */
    String[] nameLabels = {"蜂电商户信息", "云丁商户信息", "通通锁商户信息"};
    List<Fragment> fragments = new ArrayList<>();

    @ViewInject(R.id.iv_show)
    private ImageView iv_show;
    private boolean isShow;
    @ViewInject(R.id.tv_merchant_name)
    private TextView tv_merchant_name;
    @ViewInject(R.id.tv_merchant_secret)
    private TextView tv_merchant_secret;
    @ViewInject(R.id.tv_merchant_type)
    private TextView tv_merchant_type;

    /**
     * White is for the selected tab's text and near-black for the other tabs; both go into the
     * ColorStateList built for each tab.
     */
    private int activeColor = Color.parseColor("#ffffff");
    private int normalColor = Color.parseColor("#232326");

    /**
     * 实例方法，方便传递参数
     */
    public static IndexFragment newInstance(SmartMerchant smartMerchant, int currTabIndex) {
        // The keys "smartMerchant" and "currTabIndex" are the ones onActivityCreated reads back,
        // so renaming a key on only one side breaks the fragment.
        IndexFragment indexFragment = new IndexFragment();

        Bundle args = new Bundle();
        args.putSerializable("smartMerchant", smartMerchant);
        args.putInt("currTabIndex", currTabIndex);
        indexFragment.setArguments(args);

        return indexFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills every @ViewInject field, so
        // those fields stay null until this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the arguments were set through newInstance; without them getArguments() returns
        // null and this line throws.
        smartMerchant = (SmartMerchant) getArguments().getSerializable("smartMerchant");
        currTabIndex = getArguments().getInt("currTabIndex");

        // tabs and fragments stay parallel: entry i of each belongs to custom device i.
        tabs = new String[smartMerchant.getCustomDevices().size()];
        // A retained instance whose view is made again refills its pages from the start.
        fragments.clear();

        for (int i = 0; i < smartMerchant.getCustomDevices().size(); i++) {
            SmartMerchant.CustomDevicesBean customDevice = smartMerchant.getCustomDevices().get(i);
            // Each page gets its own index plus the whole device list and the brand type, so
            // HouseFragment picks its device by position.
            fragments.add(HouseFragment.newInstance(i, smartMerchant.getBrandType(), smartMerchant.getCustomDevices()));
            // The label is the custom name followed directly by the bind count with no separator;
            // for example, name "Lock" and count 3 give "Lock3".
            tabs[i] = customDevice.getCustomName() + customDevice.getBindCount();
        }
        tv_merchant_type.setText(nameLabels[smartMerchant.getBrandType()]);
        // initView needs tabs and fragments filled first, because the adapter and the tab mediator
        // read them.
        initView();

        registerReceiver();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        showMerchantInfo();

        mAdapter = new SmartDeviceAdapter(getChildFragmentManager(), getLifecycle(), fragments);
        vp_show.setAdapter(mAdapter);
        // Swiping is off, so pages change only when a tab is tapped or setCurrentItem is called.
        vp_show.setUserInputEnabled(false);

        vp_show.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps currTabIndex in step with the visible page.
                currTabIndex = position;
            }
        });
        // 将 TabLayout 与 ViewPager2 绑定
        new TabLayoutMediator(table_layout, vp_show, (tab, position) -> {
            // Each tab gets its own TextView. The ColorStateList lists the selected state before
            // the empty state set, because the first matching set wins and an empty set matches
            // every state; reversing the order would keep every tab dark.
            TextView tv = new TextView(context);
            tv.setBackground(CommonUtils.getDrawable(R.drawable.bg_white_blue_status));
            int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};
            int[] colors = new int[]{activeColor, normalColor};
            tv.setTextColor(new ColorStateList(states, colors));
            tv.setPadding(30, 20, 30, 20);
            tv.setText(tabs[position]);
            tab.setCustomView(tv);
        }).attach();
        // Called after attach, so the mediator has already built the tabs and the selected tab
        // follows the requested start page.
        vp_show.setCurrentItem(currTabIndex);
    }

    /**
     * 显示商户信息
     */
    public void showMerchantInfo() {
        // iv_show is null until view injection, so a call made before then does nothing.
        if (iv_show != null) {
            // isShow caches the stored flag so the eye click can flip it.
            isShow = Config.isShowSmartMerchant();
            iv_show.setBackground(CommonUtils.getDrawable(isShow ? R.drawable.ic_show_balance : R.drawable.ic_hide_balance));
            // When hidden, both values are replaced by six asterisks while the label names stay
            // visible.
            tv_merchant_name.setText(smartMerchant.getBindName1() + ": " + (isShow ? smartMerchant.getBindValue1() : "******"));
            tv_merchant_secret.setText(smartMerchant.getBindName2() + ": " + (isShow ? smartMerchant.getBindValue2() : "******"));
        }
    }

    /**
     * 按钮点击事件
     */
    @Event(value = {R.id.iv_show, R.id.tv_update})
    private void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_show:
                // Stores the opposite of the last displayed state, then redraws from Config so the
                // icon and the text follow the stored value.
                Config.showSmartMerchant(!isShow);
                showMerchantInfo();
                break;
            case R.id.tv_update:
                actionMerChant();
                break;
        }
    }

    /**
     * 修改商户
     */
    private void actionMerChant() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("smartMerchant", smartMerchant);
        // Passes the current merchant so the edit screen starts from its values.
        startActivity(MerchantAddActivity.class, bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 处理后台消息
    Handler handler = new Handler() {
        // Closes the progress dialog first and expects msg.obj to be an AppApi.AppApiResponse.
        // Only a resultCode of "SUCCESS" leads to acting on msg.what; any other code goes to
        // handleError.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            closeProcessDialog();
            AppApi.AppApiResponse result = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(result.resultCode)) {
                switch (msg.what) {
                    case QUERY_HOUSE:
                        // A successful QUERY_HOUSE reply redraws the pager pages from the same
                        // fragment list.
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            } else {
                handleError(result);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The guard covers a fragment that is destroyed before onActivityCreated registered the
        // receiver.
        if (receiver != null) {
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;

    private void registerReceiver() {
        receiver = new Receiver();
        // Listens for the two sync action strings through BaseFragment; onDestroy undoes this
        // registration.
        super.registerReceiver(
                receiver,
                "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH",
                "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA");
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Throws if a broadcast arrives with no action; otherwise it takes no further step.
            Objects.requireNonNull(intent.getAction());
        }

    }
}

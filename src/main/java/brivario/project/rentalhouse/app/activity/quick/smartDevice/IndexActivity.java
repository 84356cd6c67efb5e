/*
 * Lists the bound smart-device merchants as tabs, one IndexFragment page per merchant, in a
 * ViewPager2 with swiping disabled. loadSmartMerchants fetches the list on a background thread;
 * the handler parses it and showMerchants rebuilds the parallel lists merchants, fragments,
 * fragmentHashCodes and addIds plus the tabs array, which must stay index-aligned. A receiver
 * registered in onCreate reloads everything for most change broadcasts. When a merchant is
 * unbound, only that page is removed through delMerchant. The selected position decides whether
 * the add-device button shows and which merchant's devices are opened.
 */
package brivario.project.rentalhouse.app.activity.quick.smartDevice;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.SmartDeviceApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.entity.SmartMerchant;
import brivario.project.rentalhouse.app.fragment.index.smartDevice.IndexFragment;
import brivario.project.rentalhouse.app.utils.Tools;

//智能设备首页
@ContentView(R.layout.activity_sd_index)
public class IndexActivity extends BaseActivity {

    private Context mContext = IndexActivity.this;
    @ViewInject(R.id.ll_empty)
    private LinearLayout ll_empty;
    @ViewInject(R.id.vp_show)
    private ViewPager2 vp_show;
    @ViewInject(R.id.tv_add_device)
    private TextView tv_add_device;
    @ViewInject(R.id.table_layout)
    private TabLayout table_layout;
    /**
     * fragments holds one page per merchant at the same index, and fragmentHashCodes holds each
     * page's adapter item id.
     */
    FragmentStateAdapter adapter;
    List<Fragment> fragments = new ArrayList<>();
    List<Long> fragmentHashCodes = new ArrayList<>();
    List<SmartMerchant> merchants = new ArrayList<>();
    String[] tabs;
    ViewPager2.OnPageChangeCallback pageChangeCallback;

    /**
     * Together with currTabIndex, this comes from the SDBindRooms broadcast; the next rebuild
     * opens that merchant's fragment at that tab.
     */
    private int brandType;//表示当前是哪个商户信息
    /**
     * Also overwritten by getCurrPos when a merchant is deleted.
     */
    private int currPos;// 当前显示的页码
    private int currTabIndex;// 当前显示tab索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initHead();
        initView();
        loadSmartMerchants();
        registerReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("智能设备");
        btn_head_right.setText("添加商户");
    }

    private void initView() {
        adapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance rather than creating one, so fragments must be
                // filled before the adapter asks.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                // The count comes from merchants, so fragments must always have the same length.
                return merchants.size();
            }

            @Override
            public long getItemId(int position) {
                // Item ids are fragment hash codes, and each reload creates new fragments, so the
                // adapter treats every rebuilt page as new instead of reusing an old one.
                return fragments.get(position).hashCode();
            }

            @Override
            public boolean containsItem(long itemId) {
                return fragmentHashCodes.contains(itemId);
            }
        };
        // -1 equals ViewPager2's default offscreen limit, leaving page retention to its
        // RecyclerView.
        vp_show.setOffscreenPageLimit(-1);
        vp_show.setAdapter(adapter);
        // Pages change only by tapping tabs.
        vp_show.setUserInputEnabled(false);
        // The mediator labels tabs from the tabs array, which showMerchants replaces before
        // notifying the adapter.
        new TabLayoutMediator(table_layout, vp_show, (tab, position) -> tab.setText(tabs[position])).attach();
        vp_show.registerOnPageChangeCallback(pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position >= merchants.size()) return;//删除最后一个商户后，已无此页
                currPos = position;
                tv_add_device.setVisibility(merchants.get(position).getBrandType() != 2 ? View.VISIBLE : View.GONE);//品牌类型为2的商户不可以添加第三方设备
                // Guards against the callback firing before any fragments are built.
                if (fragments.size() > 0) {
                    ((IndexFragment) fragments.get(currPos)).showMerchantInfo();
                }
            }
        });
    }

    private void loadSmartMerchants() {
        showProcessDialog();
        new Thread(() -> {
            AppApi.AppApiResponse response = SmartDeviceApi.getSmartMerchants();
            // The response is handled as what 4.
            Message message = handler.obtainMessage(4);
            message.obj = response;
            handler.sendMessage(message);
        }).start();
    }

    private void showMerchants() {
        int size = merchants.size();
        // addIds is rebuilt in step with merchants and holds each merchant's brand type.
        addIds.clear();
        ll_empty.setVisibility(size == 0 ? View.VISIBLE : View.GONE);
        fragments.clear();
        fragmentHashCodes.clear();
        tabs = new String[size];
        for (int i = 0; i < size; i++) {
            SmartMerchant merchant = merchants.get(i);
            addIds.add(merchant.getBrandType());
            tabs[i] = merchant.getBrandName();
            // Only the merchant whose type matches brandType opens at currTabIndex; with brandType
            // 3 and currTabIndex 2, the type-3 merchant starts on tab 2 and the others on tab 0.
            fragments.add(IndexFragment.newInstance(merchant, merchant.getBrandType() == brandType ? currTabIndex : 0));
            fragmentHashCodes.add((long) fragments.get(i).hashCode());
        }
        setTabStatus();
        adapter.notifyDataSetChanged();
    }

    // 商户少于等于四个则等分显示
    private void setTabStatus() {
        int size = merchants.size();
        // The tab bar is hidden for zero or one merchant, fixed for two to four, and scrollable
        // for five or more.
        table_layout.setVisibility(size <= 1 ? View.GONE : View.VISIBLE);
        table_layout.setTabMode(size <= 4 ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
    }

    @Event({R.id.ll_head_left, R.id.btn_head_right, R.id.tv_add_merchant, R.id.tv_add_device})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.btn_head_right:
            case R.id.tv_add_merchant:
                actionBindMerchant();
                break;
            case R.id.tv_add_device:
                actionDevices();
                break;
        }
    }

    //跳转到添加第三方设备列表
    private void actionDevices() {
        Bundle bundle = new Bundle();
        // Uses currPos, the page last reported as selected.
        bundle.putSerializable("brandDevices", (Serializable) merchants.get(currPos).getBrandDevices());
        bundle.putSerializable("devices", (Serializable) merchants.get(currPos).getCustomDevices());
        startActivity(CustomsActivity.class, bundle);
    }

    private ArrayList<Integer> addIds = new ArrayList<>();// 添加商户时已绑定的id

    //跳转到绑定商户
    private void actionBindMerchant() {
        // Once three brand types are bound, the bind screen is not opened; otherwise it receives
        // the bound types in addIds.
        if (addIds.size() == 3) {
            Tools.Toast_S("暂未开通更多商户，敬请期待！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("addIds", addIds);
        startActivity(MerchantAddActivity.class, bundle);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            closeProcessDialog();
            AppApi.AppApiResponse ret = (AppApi.AppApiResponse) msg.obj;
            // Only what 4 is handled; any non-SUCCESS result goes to handleError.
            if ("SUCCESS".equals(ret.resultCode)) {
                switch (msg.what) {
                    case 4:
                        String content = AppUtils.getStrByJson(ret.content, "list");
                        merchants.clear();
                        // The "list" field of the content is parsed as a JSON array of
                        // SmartMerchant.
                        merchants.addAll(new Gson().fromJson(content, new TypeToken<List<SmartMerchant>>() {
                        }.getType()));
                        showMerchants();
                        break;
                }
            } else {
                handleError(ret);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered only if registerReceiver created it.
        if (receiver != null) super.unregisterReceiver(receiver);
    }

    // 根据品牌类型获取到当前操作的商户对应的position
    private void getCurrPos(int brandType) {
        // Sets currPos to the first merchant with a matching brand type; if none matches, currPos
        // keeps its previous value.
        for (int i = 0; i < merchants.size(); i++) {
            if (merchants.get(i).getBrandType() == brandType) {
                currPos = i;
                break;
            }
        }
    }

    private void delMerchant(int brandType) {
        getCurrPos(brandType);
        // The same index is removed from all four parallel lists to keep them aligned with the
        // adapter.
        merchants.remove(currPos);
        addIds.remove(currPos);
        fragments.remove(currPos);
        fragmentHashCodes.remove(currPos);
        // A single removal notice instead of a rebuild keeps the remaining fragments and their
        // state.
        adapter.notifyItemRemoved(currPos);
        pageChangeCallback.onPageSelected(vp_show.getCurrentItem());//显示的页码未变时，也更新按钮
        setTabStatus();

        //更新tab
        for (int i = 0; i < merchants.size(); i++) {
            SmartMerchant merchant = merchants.get(i);
            table_layout.getTabAt(i).setText(merchant.getBrandName());
        }
        if (merchants.size() == 0) ll_empty.setVisibility(View.VISIBLE);
    }

    Receiver receiver = null;

    private void registerReceiver() {
        receiver = new Receiver();
        // Listens for merchant, custom-device, room-binding and door-password changes.
        super.registerReceiver(receiver,
                "brivario.project.rentalhouse.app.common.Constants.SDMerchantAdd",
                "brivario.project.rentalhouse.app.common.Constants.SDMerchantDel",
                "brivario.project.rentalhouse.app.common.Constants.SDCustomAdd",
                "brivario.project.rentalhouse.app.common.Constants.SDCustomDel",
                "brivario.project.rentalhouse.app.common.Constants.SDBindRooms",
                "brivario.project.rentalhouse.app.common.Constants.RoomDoorPwdDel");
    }

    private class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.SDBindRooms":
                    // Stores the brand type and tab index, keeping the current values when an
                    // extra is missing, then falls through to the reload.
                    brandType = intent.getIntExtra("brandType", brandType);
                    currTabIndex = intent.getIntExtra("currTabIndex", currTabIndex);
                case "brivario.project.rentalhouse.app.common.Constants.SDMerchantAdd"://新添加商户绑定
                case "brivario.project.rentalhouse.app.common.Constants.SDCustomAdd"://添加第三方设备后
                case "brivario.project.rentalhouse.app.common.Constants.SDCustomDel"://删除第三方设备
                case "brivario.project.rentalhouse.app.common.Constants.RoomDoorPwdDel"://删除密码
                    loadSmartMerchants();
                    break;
                case "brivario.project.rentalhouse.app.common.Constants.SDMerchantDel"://解绑商户后
                    // Removes only the unbound merchant's page in place; a missing extra gives
                    // brand type 0.
                    delMerchant(intent.getIntExtra("brandType", 0));
                    break;
            }
        }
    }
}

/*
 * Lets the user pick a region in two levels, provinces and then their cities, or take the province
 * and city reported by the location service. Area lists are read through HouseDao on a worker
 * thread and handed to the list through selectHhandler on the main thread. The isCity flag decides
 * which level is shown, and the header back button steps from cities back to provinces before it
 * closes the screen. A choice is either returned to the caller with setResult or, when
 * isUpdateInfo is set, saved through UserApi and UserDao, with the outcome reported back through
 * handler.
 */
package brivario.project.rentalhouse.app.activity.me;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.adapter.AreaAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.UserApi;
import brivario.project.rentalhouse.app.dao.HouseDao;
import brivario.project.rentalhouse.app.dao.UserDao;
import brivario.project.rentalhouse.app.entity.Area;
import brivario.project.rentalhouse.app.entity.UserInfo;
import brivario.project.rentalhouse.app.manager.AMapLocationManager;
import brivario.project.rentalhouse.app.utils.Tools;

/**
 * 选择地区
 * Intent传递参数 isUpdateInfo ：boolean 是否直接更新个人信息,city:String 返回所选的城市
 */
public class LocationProvinceAcitivty extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Area> areas;
    private TextView tv_location;
    private ListView lv_province;
    private AreaAdapter adapter;
    /**
     * False while the list shows provinces and true while it shows the cities of provinceArea;
     * every change to it is followed by loadList.
     */
    private boolean isCity = false;
    private Area provinceArea;
    private String cityName;
    private String provinceName;
    private Context mContext;
    private boolean isUpdateInfo;
    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_province);
        // Defaults to true, so a caller that omits the extra gets the choice saved to the profile
        // instead of returned.
        isUpdateInfo = getIntent().getBooleanExtra("isUpdateInfo", true);
        mContext = this;
        initHead();
        initView();
        // Any checked exception from starting the location client is rethrown unchecked, so
        // onCreate stops before the list is loaded and the receiver is registered.
        try {
            initLocation();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        loadList();
        registeReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText("地区");
        ll_head_left.setOnClickListener(this);
        btn_head_right.setVisibility(View.GONE);
    }

    /* 初始化页面组件 */
    private void initView() {
        areas = new ArrayList<Area>();
        tv_location = findViewById(R.id.tv_location);
        lv_province = findViewById(R.id.lv_province);
        adapter = new AreaAdapter(this, areas, R.layout.item_location);
        lv_province.setAdapter(adapter);
        lv_province.setOnItemClickListener(this);
        tv_location.setOnClickListener(this);
        // userInfo is filled off the main thread, and taps on tv_location are ignored until it is
        // set.
        new Thread(() -> userInfo = UserDao.getUser()).start();
    }

    /* 初始化地址信息 */
    private void initLocation() throws Exception {
        AMapLocationManager clientUtil = new AMapLocationManager();
        clientUtil.init(mContext);
    }

    /**
     * 加载所在地区的列表数据
     */
    private void loadList() {
        tempAreas = new ArrayList<Area>();
        new Thread(() -> {
            // The code -1 requests the top-level provinces, while city mode requests the children
            // of the chosen province.
            int i = -1;
            if (isCity) {
                i = provinceArea.getAreaCode();
            }
            tempAreas = HouseDao.getAllAreaByCode(i);
            // When the first child of a province is named "市辖区", that entry's own children are
            // loaded instead, so the list skips that intermediate level.
            if (isCity && tempAreas != null && tempAreas.get(0).getAreaName().equals("市辖区"))
                tempAreas = HouseDao.getAllAreaByCode(tempAreas.get(0).getAreaCode());
            // The worker thread only fills tempAreas; the adapter's list is changed in
            // selectHhandler on the thread that built the activity.
            Message message = selectHhandler.obtainMessage(4);
            selectHhandler.sendMessage(message);
        }).start();
    }

    List<Area> tempAreas;
    Handler selectHhandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 4) {
                areas.clear();
                // A null result leaves the list empty, apart from the "海外" entry at province
                // level.
                if (tempAreas != null) {
                    areas.addAll(tempAreas);
                }
                // The "海外" entry is appended to the province list only.
                if (!isCity) areas.add(getForeignArea());
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * This entry is built with only a name and parent code -1, and has no area code.
     */
    private Area getForeignArea() {
        Area area = new Area();
        area.setParentCode(-1);
        area.setAreaName("海外");
        return area;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                if (isCity) {
                    isCity = false;
                    tv_location.setVisibility(View.VISIBLE);
                    loadList();
                } else {
                    finish();
                }
                break;
            case R.id.tv_location:
                // Guards against a tap that arrives before the background user load has finished.
                if (userInfo == null) return;
                // In returning mode, "area" carries the text shown in the row, for example
                // "广东省广州市", and "city" carries only the located city.
                if (!isUpdateInfo) {
                    Intent intent = new Intent();
                    intent.putExtra("area", tv_location.getText().toString());
                    intent.putExtra("city", cityName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    changeUserInfo();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // At province level the "海外" entry completes the choice with an empty city name, so the
        // saved area is just "海外". Any other province switches to city level and hides the
        // location row, which cannot return a city.
        if (!isCity) {
            provinceArea = areas.get(position);
            if (provinceArea.isForeign()) {
                provinceName = provinceArea.getAreaName();
                cityName = "";
                if (isUpdateInfo) {
                    changeUserInfo();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("city", provinceName);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else {
                isCity = true;
                tv_location.setVisibility(View.GONE);
                loadList();
            }
        } else {
            // The province name comes from the entry tapped at the previous level, and returning
            // mode sends only the city name under "city".
            provinceName = provinceArea.getAreaName();
            cityName = areas.get(position).getAreaName();
            if (isUpdateInfo) {
                changeUserInfo();
            } else {
                Intent intent = new Intent();
                intent.putExtra("city", cityName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * Receives the result of changeUserInfo under what 2 and closes the progress dialog first in
     * every case. On success it shows a toast, broadcasts the user-info update and closes the
     * screen, and any other result code goes to handleError.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            closeProcessDialog();
            AppApi.AppApiResponse response = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(response.resultCode)) {
                if (msg.what == 2) {
                    Tools.Toast_S(LocationProvinceAcitivty.this, "保存成功.");
                    sendBroadcast("brivario.project.rentalhouse.app.common.Constants.UserInfoUpdate");
                    finish();
                }
            } else {
                handleError(response);
            }
        }
    };

    /**
     * The area is the province and city names joined, for example "广东省" and "广州市" give "广东省广州市".
     * The server is updated first, and only after a SUCCESS reply is the local record written. A
     * failed local write turns the result into "DbException" so that handler reports an error
     * instead of success.
     */
    private void changeUserInfo() {
        userInfo = UserDao.getUser();
        userInfo.setArea(provinceName + cityName);
        showProcessDialog("正在保存当前位置！");
        new Thread(() -> {
            AppApi.AppApiResponse response = UserApi.updateUserInfo(
                    userInfo.getNickName(),
                    userInfo.getSignature(),
                    userInfo.getArea());
            if ("SUCCESS".equals(response.resultCode)) {
                if (!UserDao.update(userInfo))
                    response.resultCode = "DbException";
            }
            Message msg = handler.obtainMessage(2);
            msg.obj = response;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * A RESULT_OK from a child activity is passed straight on to this activity's caller, and the
     * screen closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    AMapReceiver aMapReceiver = null;

    @Override
    public void onDestroy() {
        // The receiver is unregistered only if registeReceiver created it.
        super.onDestroy();
        if (aMapReceiver != null)
            super.unregisterReceiver(aMapReceiver);
    }

    private class AMapReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapSuccess":
                    // On success the location's province and city are stored in provinceName and
                    // cityName, so a later tap on tv_location saves or returns them. A missing
                    // location object is treated as a failure.
                    AMapLocation aMapLocation = intent.getParcelableExtra("aMapLocation");
                    tv_location.setEnabled(true);
                    if (aMapLocation != null) {
                        provinceName = aMapLocation.getProvince();
                        cityName = aMapLocation.getCity();
                        tv_location.setText(provinceName + cityName);
                    } else {
                        tv_location.setEnabled(false);
                        tv_location.setText("定位失败");
                    }
                    break;
                case "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapFaile":
                    // Disabling the row keeps its click handler from running while no location is
                    // known.
                    tv_location.setEnabled(false);
                    tv_location.setText("定位失败");
                    break;
            }
        }
    }

    /**
     * Both actions go to one receiver, and the reference is kept so onDestroy can unregister it.
     */
    private void registeReceiver() {
        aMapReceiver = new AMapReceiver();
        super.registerReceiver(aMapReceiver,
                "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapSuccess",
                "brivario.project.rentalhouse.app.fragment.me.common.Constants.AMapFaile");
    }
}

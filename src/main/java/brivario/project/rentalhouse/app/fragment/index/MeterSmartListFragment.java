/*
 * Shows the smart water or electric meters kept in the local database, grouped under one
 * expandable header per house, and lets the user open a meter's detail, delete it or start adding
 * one. Loading and deleting run on worker threads and report back through the handler, which
 * rebuilds the list on the main thread. A delete goes to the server first and then to the local
 * table. A broadcast receiver, registered after setup, reloads the list when meters are added,
 * changed, deleted or synced. The swipe-to-refresh gesture starts a data sync rather than a direct
 * reload.
 */
package brivario.project.rentalhouse.app.fragment.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.meterReading.MeterSmartDetailActivity;
import brivario.project.rentalhouse.app.activity.quick.meterReading.MeterSmartSelectSingleHR;
import brivario.project.rentalhouse.app.adapter.MeterSmartAdapter;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.MeterReadingApi;
import brivario.project.rentalhouse.app.common.SynchroDataUtil;
import brivario.project.rentalhouse.app.dao.MeterReadingDao;
import brivario.project.rentalhouse.app.entity.GroupInfo;
import brivario.project.rentalhouse.app.entity.MeterSmart;
import brivario.project.rentalhouse.app.fragment.BaseFragment;
import brivario.project.rentalhouse.app.utils.CommonUtils;
import brivario.project.rentalhouse.app.utils.DialogUtils;
import brivario.project.rentalhouse.app.utils.Tools;
import brivario.project.rentalhouse.app.widgets.EmptyStatusView;
import brivario.project.rentalhouse.app.widgets.RecyclerViewLinearLayoutManager;
import brivario.project.rentalhouse.app.widgets.RvSwipeItemLayout;

@ContentView(R.layout.fragment_meter_smart_list)
public class MeterSmartListFragment extends BaseFragment {

    @ViewInject(R.id.rv_smarts)
    RecyclerView rv_smarts;
    @ViewInject(R.id.tv_smart_add)
    TextView tv_smart_add;
    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipe_refresh;

    Context context;
    /**
     * Backing list of the adapter, filled by groupList with one GroupInfo header per house. The
     * adapter is given this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<MultiItemEntity> meterSmarts;
    private MeterSmartAdapter mAdapter;
    private MeterSmart meterSmart;//当前操作的智能表
    private int smartType;// 0：水表 1：电表
    /**
     * Raw rows read on the worker thread in loadData and read back on the main thread in the
     * handler's case 4; sending the message is the handoff between the two threads.
     */
    private List<MeterSmart> temps = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set by whoever creates the fragment; a missing key falls back to 0,
        // the water meter type.
        smartType = getArguments().getInt("smartType", 0);
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before loadData because the handler's case 4 uses meterSmarts,
        // mAdapter and swipe_refresh, which initView sets up.
        initView();
        loadData();
        registerReceiver();
    }

    private void initView() {
        tv_smart_add.setText(smartType == 0 ? "添加智能水表" : "添加智能电表");
        meterSmarts = new ArrayList<>();
        rv_smarts.setLayoutManager(new RecyclerViewLinearLayoutManager(context));
        mAdapter = new MeterSmartAdapter(meterSmarts);
        rv_smarts.setAdapter(mAdapter);
        rv_smarts.addOnItemTouchListener(new RvSwipeItemLayout.OnSwipeItemTouchListener(context));
        // Stores the tapped row in meterSmart so that the detail and delete paths, including the
        // later dialog callback, act on it. The cast needs the row at this position to be a
        // MeterSmart rather than a GroupInfo header.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            meterSmart = (MeterSmart) meterSmarts.get(position);
            switch (view.getId()) {
                case R.id.ll_content:
                    actionMeterDetail();
                    break;
                case R.id.btn_del:
                    showDelDialog();
                    break;
            }
        });

        initEmpty();

        swipe_refresh.setColorSchemeColors(CommonUtils.getColor(R.color.main_color));
        swipe_refresh.setOnRefreshListener(() -> {
            // The spinner is not stopped here; it is cleared only in the handler's case 4, after a
            // reload such as the one the receiver starts on SYNCHRODATA.
            SynchroDataUtil.SynchroData();
        });
    }

    private void initEmpty() {
        EmptyStatusView statusView = new EmptyStatusView(context);
        statusView.setTvEmptyTop(getString(R.string.text_empty_meter_smart));
        statusView.setIvEmpty(R.drawable.empty_meter_reading);
        mAdapter.setEmptyView(statusView);
    }

    private void loadData() {
        showProcessDialog(null);
        // The database read runs off the main thread, and the result is always reported as SUCCESS
        // with no content, so case 4 never takes the error path.
        new Thread(() -> {
            temps = MeterReadingDao.getListByType(smartType);

            Message msg = handler.obtainMessage(4);
            msg.obj = new AppApi.AppApiResponse("SUCCESS", null);

            handler.sendMessage(msg);
        }).start();
    }

    private void showDelDialog() {
        DialogUtils.showDelDialog(context, "删除提醒", "确定删除" + meterSmart.getFeeName() + "?", (Object o) -> {
            delMeterSmart();
        });

    }

    private void delMeterSmart() {
        new Thread(() -> {
            // The local row is removed only when the server reports SUCCESS. If the local delete
            // then fails, the code is rewritten to DbException so that the handler shows an error
            // instead of the success toast.
            AppApi.AppApiResponse response = MeterReadingApi.meterSmartDel(meterSmart);
            if ("SUCCESS".equals(response.resultCode) && !MeterReadingDao.meterSmartDel(meterSmart)) {
                response.resultCode = "DbException";
            }

            Message msg = handler.obtainMessage(3);
            msg.obj = response;
            handler.sendMessage(msg);
        }).start();
    }

    @Event(R.id.ll_smart_add)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_smart_add:
                actionAdd();
                break;
        }
    }

    /**
     * Message 3 carries a delete result and message 4 a finished local load. The progress dialog
     * is closed for every message, and any code other than SUCCESS goes to handleError.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            closeProcessDialog();
            AppApi.AppApiResponse obj = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(obj.resultCode)) {
                switch (msg.what) {
                    case 3:
                        Tools.Toast_S("删除成功");
                        // Reloading after a delete rebuilds the grouped list from the database,
                        // which no longer holds the removed row.
                        loadData();
                        break;
                    case 4:
                        swipe_refresh.setRefreshing(false);
                        // Clearing before grouping keeps a reload from duplicating headers, since
                        // groupList only appends.
                        meterSmarts.clear();
                        groupList(temps);
                        mAdapter.expandAll();
                        break;
                }
            } else {
                handleError(obj);
            }
        }
    };


    private void actionAdd() {
        Intent addIntent = new Intent(context, MeterSmartSelectSingleHR.class);
        addIntent.putExtra("smartType", smartType);
        startActivity(addIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Groups rows by house id, using the HashMap only as a lookup while meterSmarts keeps
     * first-seen order. Rows with house ids 7, 9, 7 give two headers: house 7 with two sub-items,
     * then house 9 with one. Each header's label comes from the first row seen for that house. An
     * empty list adds nothing, so the adapter's empty view is shown.
     */
    private void groupList(List<MeterSmart> list) {
        Map<Object, GroupInfo> map = new HashMap<>();
        for (MeterSmart smart : list) {
            GroupInfo groupInfo = map.get(smart.getHouseId());
            if (null == groupInfo) {
                groupInfo = new GroupInfo(smart.getHouseName(), smart.getMeterType() == 0 ? "水表" : "电表");
                map.put(smart.getHouseId(), groupInfo);
                meterSmarts.add(groupInfo);//最外层只放入一种Entity
            }

            groupInfo.addSubItem(smart);
        }
    }

    private void actionMeterDetail() {
        Intent intent = new Intent(context, MeterSmartDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("meterSmart", meterSmart);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only once onActivityCreated has run; a fragment destroyed earlier
        // has nothing to unregister.
        if (null != receiver) {
            super.unregisterReceiver(receiver);
        }
    }

    Receiver receiver = null;

    // 实现自己的接收信息的方法
    private class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The add, update, delete and sync actions all reload from the database. SYN_REFRESH
            // only shows the spinner, which case 4 hides again after the next load.
            switch (action) {
                case "brivario.project.rentalhouse.app.common.Constants.MeterSmartAdd":
                case "brivario.project.rentalhouse.app.common.Constants.MeterSmartUpd":
                case "brivario.project.rentalhouse.app.common.Constants.MeterSmartDel":
                case "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA":
                    loadData();
                    break;
                case "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH":
                    swipe_refresh.setRefreshing(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Called last in onActivityCreated, after the adapter exists, so a broadcast that triggers
     * loadData finds the list ready.
     */
    private void registerReceiver() {
        // 注册我们的收信箱，并指定“邮递员”
        receiver = new Receiver();
        super.registerReceiver(receiver, "brivario.project.rentalhouse.app.common.Constants.MeterSmartAdd",
                "brivario.project.rentalhouse.app.common.Constants.MeterSmartUpd",
                "brivario.project.rentalhouse.app.common.Constants.MeterSmartDel"
                , "brivario.project.rentalhouse.app.common.Constants.SYN_REFRESH",
                "brivario.project.rentalhouse.app.common.Constants.SYNCHRODATA");
    }

}

/*
 * Lets the user pick a house and a fee template from the local meter-reading store, then opens
 * MeterHandReadingActivity for today's reading. xUtils inflates the @ContentView layout, injects
 * the two spinners and routes the tv_start click to onClick. loadData fills both spinners and runs
 * again whenever the SYNCHRODATA broadcast arrives, so the choices follow the latest synced data.
 */
package brivario.project.rentalhouse.app.fragment.index;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.quick.meterReading.MeterHandReadingActivity;
import brivario.project.rentalhouse.app.common.SynchroDataUtil;
import brivario.project.rentalhouse.app.dao.MeterReadingDao;
import brivario.project.rentalhouse.app.entity.FeeTemplate;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.fragment.BaseFragment;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.Tools;

/* 手动抄表：选房产与费用模板后进入抄表；同步后重新读取 */
@ContentView(R.layout.fragment_meter_hand)
public class MeterHandFragment extends BaseFragment {
    @ViewInject(R.id.sp_house)
    Spinner sp_house;
    @ViewInject(R.id.sp_fee)
    Spinner sp_fee;

    /**
     * These lists keep the same order as the spinner entries, so a spinner position is also an
     * index into them.
     */
    private List<House> houses;
    private List<FeeTemplate> feeTemplates;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // x.view().inject inflates the @ContentView layout and fills the @ViewInject fields, so
        // the spinners exist only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        // The receiver is registered after the first load. It reloads from the DAO and does not
        // read the intent.
        registerReceiver(receiver, SynchroDataUtil.SYNCHRODATA);
    }

    @Override
    public void onDestroyView() {
        // Unregistered together with the view, because loadData writes to the spinners, which
        // belong to the view.
        unregisterReceiver(receiver);
        super.onDestroyView();
    }

    private void loadData() {
        houses = MeterReadingDao.getAll(House.class);
        feeTemplates = MeterReadingDao.getAll(FeeTemplate.class);
        List<String> houseNames = new ArrayList<>();
        for (House house : houses) {
            houseNames.add(house.getHouseName());
        }
        List<String> feeNames = new ArrayList<>();
        for (FeeTemplate feeTemplate : feeTemplates) {
            feeNames.add(feeTemplate.getFeeTempName());
        }
        sp_house.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, houseNames));
        sp_fee.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, feeNames));
    }

    @Event(R.id.tv_start)
    private void onClick(View view) {
        // Guards the get calls below: with an empty list, getSelectedItemPosition gives -1, which
        // is not a valid index.
        if (houses.isEmpty() || feeTemplates.isEmpty()) {
            Tools.Toast_S("没有可抄表的房产或费用模板");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("house", houses.get(sp_house.getSelectedItemPosition()));
        bundle.putSerializable("feeTemplate", feeTemplates.get(sp_fee.getSelectedItemPosition()));
        // The reading date is today in yyyy-MM-dd form, and readingSmart is always true when the
        // reading starts from this screen.
        bundle.putString("readingDate", CalendarUtils.getCurrentDate());
        bundle.putBoolean("readingSmart", true);
        startActivity(MeterHandReadingActivity.class, bundle);
    }
}

/*
 * Hosts four meter-reading pages in a pager, with a TabLayout whose tab titles come from the
 * titles array. The pager is built once in initView from four fragment instances. The header's
 * right button is hidden, and its click branch would open MeterReadingSmartActivity.
 */
package brivario.project.rentalhouse.app.activity.quick.meterReading;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseFragmentActivity;
import brivario.project.rentalhouse.app.adapter.FragmentAdapter;
import brivario.project.rentalhouse.app.fragment.index.MeterFeeAddFragment;
import brivario.project.rentalhouse.app.fragment.index.MeterHandFragment;
import brivario.project.rentalhouse.app.fragment.index.MeterPriceFragment;
import brivario.project.rentalhouse.app.fragment.index.MeterSmartFragment;
import brivario.project.rentalhouse.app.widgets.CustomViewPager;

@ContentView(R.layout.activity_meter_reading_main)
public class MeterReadingMainActivity extends BaseFragmentActivity {
    private TabLayout mTabLayout;
    private CustomViewPager vp_show;
    private MeterHandFragment handFragment;
    private MeterSmartFragment smartFragment;
    private MeterFeeAddFragment feeAddFragment;
    private MeterPriceFragment priceFragment;
    private FragmentAdapter mAdapter;

    /**
     * Title i labels fragment i in mFragments, so this order must match the add order in initView.
     */
    private String[] titles = new String[]{"手动抄表", "智能抄表", "批量添加", "批量修改"};
    private Context context = this;
    private List<Fragment> mFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views and @Event handlers are bound here, before initHead sets the header text.
        x.view().inject(this);
        initHead();
        initView();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_middle.setText(R.string.text_quick_meterreading);
        btn_head_right.setText(R.string.text_meterreading_smart);
        btn_head_right.setVisibility(View.GONE);
    }

    private void initView() {
        mTabLayout = findViewById(R.id.table_layout);
        handFragment = new MeterHandFragment();
        smartFragment = new MeterSmartFragment();
        feeAddFragment = new MeterFeeAddFragment();
        priceFragment = new MeterPriceFragment();
        mFragments.add(handFragment);
        mFragments.add(smartFragment);
        mFragments.add(feeAddFragment);
        mFragments.add(priceFragment);

        vp_show = findViewById(R.id.vp_show);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments, titles);
        vp_show.setAdapter(mAdapter);
        // setupWithViewPager ties tab selection to the pager's current item, so tabs still switch
        // pages with paging disabled.
        vp_show.setPagingEnabled(false);
        mTabLayout.setupWithViewPager(vp_show);
    }

    /**
     * xUtils binds both ids to this method. The btn_head_right branch runs only while that button
     * is visible, and initHead hides it.
     */
    @Event({R.id.btn_head_right, R.id.ll_head_left})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.btn_head_right:
                actionMeterSmart();
                break;
        }
    }

    private void actionMeterSmart() {
        startActivity(new Intent(context, MeterReadingSmartActivity.class));
    }
}

/*
 * Builds a two-page pager of MeterSmartListFragment pages and ties it to a TabLayout, so tapping a
 * tab and swiping a page stay in step.
 */
package brivario.project.rentalhouse.app.fragment.index;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.adapter.FragmentAdapter;
import brivario.project.rentalhouse.app.fragment.BaseFragment;

/* 智能抄表：水表与电表两个标签，各为一个智能表列表 */
public class MeterSmartFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_meter_smart, container, false);
        List<Fragment> fragments = new ArrayList<>();
        // smartType 0 and 1 line up with the titles array, so page 0 (smartType 0) is titled 水表
        // and page 1 (smartType 1) is titled 电表.
        for (int smartType = 0; smartType < 2; smartType++) {
            Bundle args = new Bundle();
            args.putInt("smartType", smartType);
            Fragment fragment = new MeterSmartListFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager vp_smart = view.findViewById(R.id.vp_smart);
        // The child fragment manager is used because the pages are nested inside this fragment and
        // follow its lifecycle.
        vp_smart.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments, new String[]{"水表", "电表"}));
        ((TabLayout) view.findViewById(R.id.tl_smart)).setupWithViewPager(vp_smart);
        return view;
    }
}

/*
 * Supplies ViewPager2 pages from a fixed list of fragments: the page count is the list size and
 * page n is the fragment at index n.
 */
package brivario.project.rentalhouse.app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/* ViewPager2的页面为给定的fragment列表 */
public class SmartDeviceAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public SmartDeviceAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<Fragment> fragments) {
        super(fragmentManager, lifecycle);
        // Keeps the caller's list itself, so later changes to it change which fragment a position
        // maps to.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

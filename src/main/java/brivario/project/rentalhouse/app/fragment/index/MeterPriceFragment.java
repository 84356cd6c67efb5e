/*
 * Shows a single centered TextView with fixed text as the whole batch-modify screen; the view is
 * created in code rather than inflated from a layout.
 */
package brivario.project.rentalhouse.app.fragment.index;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import brivario.project.rentalhouse.app.fragment.BaseFragment;

/* 批量修改抄表费用 */
public class MeterPriceFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(requireContext());
        view.setGravity(Gravity.CENTER);
        view.setText("批量修改");
        return view;
    }
}

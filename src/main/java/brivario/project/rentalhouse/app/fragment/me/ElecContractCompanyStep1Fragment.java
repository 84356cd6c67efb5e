/*
 * First screen of the company contract flow. It holds no data and only reports a tap on its next
 * button to the host through OnClickListener, which the host sets with addOnClickListener.
 */
package brivario.project.rentalhouse.app.fragment.me;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.fragment.BaseFragment;

@ContentView(R.layout.fragment_elec_contract_company_setp1)
public class ElecContractCompanyStep1Fragment extends BaseFragment {

    Context context;
    OnClickListener onClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
    }

    public interface OnClickListener {
        void onClick(int id);
    }

    /**
     * Replaces any earlier listener; until one is set, next taps do nothing.
     */
    public void addOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Event(value = {R.id.tv_next})
    private void onClick(View view) {
        int id = view.getId();

        switch (id) {
            case R.id.tv_next:
                if (onClickListener != null) {
                    // Passes the view id so the host can share one handler across steps.
                    onClickListener.onClick(view.getId());
                }
                break;
        }
    }
}

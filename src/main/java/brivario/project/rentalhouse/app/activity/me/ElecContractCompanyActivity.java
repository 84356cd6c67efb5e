/*
 * Runs a two-step form inside one container. Both step fragments are added at once with the second
 * hidden. The activity listens to clicks from both and swaps which one is shown. Next on the first
 * step moves to the second; on the second step it returns the contract only after that fragment's
 * verifyData passes.
 */
package brivario.project.rentalhouse.app.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.x;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.fragment.me.ElecContractCompanyFragment;
import brivario.project.rentalhouse.app.fragment.me.ElecContractCompanyStep1Fragment;

/**
 * 企业电子合同认证：第一步说明，下一步填写企业信息，校验通过后返回"authInfo"。
 */
@ContentView(R.layout.activity_elec_contract_company)
public class ElecContractCompanyActivity extends BaseActivity
        implements ElecContractCompanyStep1Fragment.OnClickListener, ElecContractCompanyFragment.OnClickListener {

    ElecContractCompanyStep1Fragment step1Fragment;
    ElecContractCompanyFragment companyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout named by @ContentView and wires @Event methods, so initHead must
        // come after it.
        x.view().inject(this);
        initHead();
        tv_head_middle.setText("企业认证");
        // 页面重建时沿用恢复的两步，保留已填写的内容
        step1Fragment = (ElecContractCompanyStep1Fragment) getSupportFragmentManager().findFragmentByTag("step1");
        companyFragment = (ElecContractCompanyFragment) getSupportFragmentManager().findFragmentByTag("company");
        // Both fragments are added together, so finding step1 by tag means company was restored as
        // well.
        if (step1Fragment == null) {
            step1Fragment = new ElecContractCompanyStep1Fragment();
            companyFragment = new ElecContractCompanyFragment();
            // commitNow makes the fragments attached before the listeners are set and before
            // isVisible is read on a click.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, step1Fragment, "step1")
                    .add(R.id.fl_content, companyFragment, "company")
                    .hide(companyFragment)
                    .commitNow();
        }
        // Set on new and on restored fragments alike, so clicks reach this activity instance after
        // a rebuild.
        step1Fragment.addOnClickListener(this);
        companyFragment.addOnClickListener(this);
    }

    private void showStep(Fragment show, Fragment hide) {
        // Synchronous, so the isVisible check in onClick already sees the new step on the next
        // click.
        getSupportFragmentManager().beginTransaction().hide(hide).show(show).commitNow();
    }

    @Override
    public void onClick(int id) {
        switch (id) {
            case R.id.tv_back:
                showStep(step1Fragment, companyFragment);
                break;
            case R.id.tv_next:
                // The same Next id serves both steps, and which step is visible decides its
                // meaning. A failed verifyData leaves the user on step two.
                if (step1Fragment.isVisible()) {
                    showStep(companyFragment, step1Fragment);
                } else if (companyFragment.verifyData()) {
                    setResult(RESULT_OK, new Intent().putExtra("authInfo", companyFragment.getElecContract()));
                    finish();
                }
                break;
        }
    }

    @Event(R.id.ll_head_left)
    private void onBack(View view) {
        finish();
    }
}

/*
 * Bottom action bar for a bill screen. It inflates six text buttons into itself and shows or hides
 * them based on the bill type and the user's "Bill" authorities. It enables them based on the
 * bill's account state and the customer's status, and forwards every click as a view id to one
 * registered listener. Callers set the listener with addBottomClickListener and call showOperation
 * and setBtnEnabled whenever the bill changes; the more button has no visibility rule and is
 * exposed through getMoreView.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.AuthorityUtil;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.Customer;

public class BillBottomView extends LinearLayout implements View.OnClickListener {
    BottomClickListener bottomClickLisenter;
    private Context mContext;
    private TextView tv_bill_more,tv_bill_calculate,tv_bill_print,
    tv_bill_send,tv_bill_clear,tv_bill_toaccount;

    public BillBottomView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BillBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // which is why the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_bill_bottom, this, true);
        tv_bill_more = findViewById(R.id.tv_bill_more);
        tv_bill_calculate = findViewById(R.id.tv_bill_calculate);
        tv_bill_print = findViewById(R.id.tv_bill_print);
        tv_bill_send = findViewById(R.id.tv_bill_send);
        tv_bill_clear = findViewById(R.id.tv_bill_clear);
        tv_bill_toaccount = findViewById(R.id.tv_bill_toaccount);
        tv_bill_more.setOnClickListener(this);
        tv_bill_calculate.setOnClickListener(this);
        tv_bill_print.setOnClickListener(this);
        tv_bill_send.setOnClickListener(this);
        tv_bill_clear.setOnClickListener(this);
        tv_bill_toaccount.setOnClickListener(this);
    }

    public void showOperation(Bill bill){
        //清账 billType=2
        tv_bill_clear.setVisibility(AuthorityUtil.haveAuthority("Bill", "T") && bill.getBillType() == 2? VISIBLE : GONE);
        tv_bill_toaccount.setVisibility(AuthorityUtil.haveAuthority("Bill", "T") && bill.getBillType() != 2? VISIBLE : GONE);
        tv_bill_calculate.setVisibility(!AuthorityUtil.haveAuthority("Bill", "E")? GONE : VISIBLE);
    }

    public void setBtnEnabled(Bill bill, Customer customer){
        //已出账无法清账或划拨
        tv_bill_clear.setEnabled(!bill.getToAccount());
        tv_bill_toaccount.setEnabled(!bill.getToAccount());
        // While getToAccount() is false, calculate is enabled for every customer except one whose
        // db_status is 1.
        if(!bill.getToAccount()){
            tv_bill_calculate.setEnabled(customer.getDb_status() == 1 ? false:true);
        }else{
            //已出账无法编辑
            tv_bill_calculate.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        // With no listener registered, the click is dropped.
        if (this.bottomClickLisenter != null) {
            bottomClickLisenter.bottomClick(view.getId());
        }
    }
    public TextView getMoreView(){
        return tv_bill_more;
    }
    public void addBottomClickListener(BottomClickListener listener) {
        // Only one listener is held, so each call replaces the previous one rather than adding to
        // it.
        this.bottomClickLisenter = listener;
    }
    public interface BottomClickListener {
        void bottomClick(int btn_id);
    }
}

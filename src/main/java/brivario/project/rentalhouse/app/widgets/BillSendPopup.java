/*
 * Popup listing bill send channels plus a save option. Each tap on a channel, on save or on the
 * close icon is reported to one listener as the view id, and the popup then closes. Before showing
 * it, callers can hide channels with hideWjz and hideSms or replace the title with setSendAgain
 * and setTitle.
 */
package brivario.project.rentalhouse.app.widgets;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.common.Config;

import razerdp.basepopup.BasePopupWindow;

public class BillSendPopup extends BasePopupWindow implements
        View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_title,tv_bill_sendwjz,tv_bill_sendSms,tv_bill_sendWx,tv_bill_sendZfb,
            tv_bill_sendQQ,tv_bill_save;
    SendClickListener sendClickListener;
    public BillSendPopup(Context context) {
        super(context);
        // The content view must be set before initView, since its findViewById calls look up views
        // inside this layout.
        setContentView(R.layout.popup_bill_send);
        initView();
    }

    private void initView(){
        iv_close = findViewById(R.id.iv_close);
        tv_title = findViewById(R.id.tv_title);
        tv_bill_sendwjz = findViewById(R.id.tv_bill_sendwjz);
        tv_bill_sendSms = findViewById(R.id.tv_bill_sendSms);
        tv_bill_sendWx = findViewById(R.id.tv_bill_sendWx);
        tv_bill_sendZfb = findViewById(R.id.tv_bill_sendZfb);
        tv_bill_sendQQ = findViewById(R.id.tv_bill_sendQQ);
        tv_bill_save = findViewById(R.id.tv_bill_save);
        tv_bill_sendwjz.setOnClickListener(this);
        tv_bill_sendSms.setOnClickListener(this);
        tv_bill_sendWx.setOnClickListener(this);
        tv_bill_sendZfb.setOnClickListener(this);
        tv_bill_sendQQ.setOnClickListener(this);
        tv_bill_save.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        // When Config.getBillTxtSend() returns true, the QQ channel is not offered.
        if(Config.getBillTxtSend()){
            tv_bill_sendQQ.setVisibility(View.GONE);
        }
    }

    public void hideWjz(){
        tv_bill_sendSms.setVisibility(View.GONE);
        tv_bill_sendwjz.setVisibility(View.GONE);
        // The recommend image is looked up here rather than kept as a field, and it is hidden
        // together with the wjz and SMS channels.
        ImageView iv_recommend = findViewById(R.id.iv_recommend);
        iv_recommend.setVisibility(View.GONE);
    }

    public void hideSms(){
        tv_bill_sendSms.setVisibility(View.GONE);
    }
    public void setSendAgain(){
        tv_title.setText(R.string.text_send_update_bill_again_title);
    }
    public void setTitle(String title){
        tv_title.setText(title);
    }
    @Override
    public void onClick(View view) {
        // Dismissal happens only inside this check, so with no listener set, no item closes the
        // popup, the close icon included.
        if (this.sendClickListener != null) {
            this.sendClickListener.sendClick(view.getId());
            this.dismiss();
        }
    }

    public void addSendClickListener(SendClickListener listener) {
        this.sendClickListener = listener;
    }
    public interface SendClickListener {
        public void sendClick(int btn_id);
    }
}

package brivario.project.rentalhouse.app.activity.house;

import android.app.Dialog;
import android.content.Context;

import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.entity.Customer;

/**
 * Base of the screens that work on a customer's bills: the customer and the open popup.
 */
public class BillOpBaseActivity extends BaseActivity {
    protected Context mContext;
    protected Customer customer;
    protected Dialog popView;

    public void closePopView() {
        if (popView != null && popView.isShowing()) {
            popView.dismiss();
        }
    }
}

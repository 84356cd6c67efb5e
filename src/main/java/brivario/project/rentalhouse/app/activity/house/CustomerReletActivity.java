/*
 * Renews a customer's lease with a new rent and a later lease end, then saves the result remotely
 * and locally. onCreate reads the customer id and origin from the intent. initData then loads the
 * customer, its first bill and its not-to-account bills on a worker thread and fills the screen on
 * the UI thread. The radio groups and change-value field drive calculateRent, which derives the
 * new rent from oldRent, and the period dialog drives calculateDate, which moves oldleaseTime
 * forward. updateCustomer calls CustomerApi.relet and then CustomerDao.relet off the UI thread,
 * and handler reports the outcome.
 */
package brivario.project.rentalhouse.app.activity.house;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.R;
import brivario.project.rentalhouse.app.activity.BaseActivity;
import brivario.project.rentalhouse.app.appapi.AppApi;
import brivario.project.rentalhouse.app.appapi.CustomerApi;
import brivario.project.rentalhouse.app.common.AppUtils;
import brivario.project.rentalhouse.app.common.BillUtils;
import brivario.project.rentalhouse.app.dao.BillDao;
import brivario.project.rentalhouse.app.dao.BillFeeDao;
import brivario.project.rentalhouse.app.dao.CustomerDao;
import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.BillFee;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.utils.CalendarUtils;
import brivario.project.rentalhouse.app.utils.StringUtils;
import brivario.project.rentalhouse.app.widgets.DecimalLimit2EditText;
import brivario.project.rentalhouse.app.widgets.dialog.CustomDialog;

public class CustomerReletActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values of the "from" intent extra; from_bill makes initData recompute the first bill's total
     * from its fees before copying it.
     */
    public static final int from_customer = 0;
    public static final int from_bill = 1;

    /**
     * Screen origin, defaulting to from_customer; it decides whether the first bill's total is
     * recomputed and whether the copied bill's surplus is zeroed.
     */
    int from = 0;

    TextView tv_customer_rent_old;
    TextView tv_customer_leaseTime_old;

    EditText et_customer_changvalue;
    DecimalLimit2EditText et_customer_rent_new;

    RadioGroup rg_customer_changoperate;
    RadioGroup rg_customer_changType;
    TextView tv_customer_leaseTime_new;

    TextView tv_customer_paymentPeriods;
    LinearLayout ll_customer_paymentPeriods;

    Customer customer = null;
    String customerId = null;

    /**
     * Period unit labels from R.array.ymd; the dialog shows them and turns a picked index back
     * into a label by indexing this array.
     */
    String[] ymd = null;

    /**
     * Copy of the customer's first bill made by BillUtils.getNewBill; it stays null when there is
     * no first bill or that bill is not to-account, and then relet is sent without a bill.
     */
    Bill bill = null;

    /**
     * Rent and lease end as loaded; they stay the fixed base for calculateRent and calculateDate,
     * so repeated edits never compound.
     */
    double oldRent = 0;
    String oldleaseTime = null;

    boolean isbInd = false;

    //未入账的账单
    List<Bill> notToAccountBillList = null;

    /**
     * Shared by both radio groups: it stores the checked id of whichever group changed and
     * recomputes the new rent at once.
     */
    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            // Any group other than rg_customer_changoperate is treated as the change-type group.
            if (radioGroup.getId() == R.id.rg_customer_changoperate) {
                changoperateCheckId = checkedId;
            } else {
                changTypeCheckId = checkedId;
            }
            calculateRent();
        }
    };

    //加减是加和减，值改变类型的是人民币和百分比
    int changoperateCheckId;//加减
    int changTypeCheckId;//值改变类型

    /**
     * Renewal length is paymentNum units of paymentPeriods, one year to start; only showPaymentDlg
     * changes it.
     */
    int paymentNum = 1;
    String paymentPeriods = "年";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_relet);

        customerId = getIntent().getStringExtra("customerId");
        from = getIntent().getIntExtra("from", from_customer);
        ymd = getResources().getStringArray(R.array.ymd);
        // initView runs before initData because initData's UI-thread step writes into the views
        // found there.
        initHead();
        initView();
        initData();
        registeRefreshReceiver();
    }

    @Override
    public void initHead() {
        super.initHead();
        tv_head_left.setText(R.string.head_title_customerinfo);
        tv_head_middle.setText(R.string.head_title_customer_xz);
        btn_head_right.setText(R.string.head_title_save);
        ll_head_left.setOnClickListener(this);
        btn_head_right.setOnClickListener(this);
    }

    void initView() {
        tv_customer_rent_old = findViewById(R.id.tv_customer_rent_old);
        tv_customer_leaseTime_old = findViewById(R.id.tv_customer_leaseTime_old);
        tv_customer_leaseTime_new = findViewById(R.id.tv_customer_leaseTime_new);
        et_customer_changvalue = findViewById(R.id.et_customer_changvalue);
        et_customer_rent_new = findViewById(R.id.et_customer_rent_new);
        rg_customer_changoperate = findViewById(R.id.rg_customer_changoperate);
        rg_customer_changType = findViewById(R.id.rg_customer_changType);

        tv_customer_paymentPeriods = findViewById(R.id.tv_customer_paymentPeriods);
        ll_customer_paymentPeriods = findViewById(R.id.ll_customer_paymentPeriods);
        ll_customer_paymentPeriods.setOnClickListener(this);

        rg_customer_changoperate.setOnCheckedChangeListener(onCheckedChangeListener);
        rg_customer_changType.setOnCheckedChangeListener(onCheckedChangeListener);

        rg_customer_changoperate.check(R.id.rb_jia);
        rg_customer_changType.check(R.id.rb_customer_money);

        // Set directly as well, so both ids hold these defaults whether or not check fired the
        // listener.
        changoperateCheckId = R.id.rb_jia;
        changTypeCheckId = R.id.rb_customer_money;

        // Every edit of the change value recomputes and overwrites et_customer_rent_new, replacing
        // any rent typed there by hand.
        et_customer_changvalue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculateRent();
            }
        });
    }

    void initData() {
        // DAO reads run on this worker thread; views are touched only inside the runOnUiThread
        // block.
        new Thread(() -> {
            customer = CustomerDao.getById(customerId);
            if (customer == null) {
                finish();
                return;
            }
            isbInd = customer.getTenantBindStatus() == 1;
            isbInd = true;
            oldRent = customer.getRent();
            oldleaseTime = customer.getLeaseTime();
            Bill bill = BillDao.getFirstBillByCustomerId(customerId);
            if (bill != null) {
                bill.billFeeList = BillFeeDao.getListByBillId(bill.getId(), customer);
                // Only a first bill that is to-account is copied into this.bill.
                if (bill.getToAccount()) {
                    if (from == from_bill) {
                        // 费用合计：类型0、2按值累加，类型1取保底价与值中的较大者，类型3扣减
                        List<BillFee> billFeeList = bill.billFeeList;
                        double feeTotal = 0;
                        if (billFeeList != null) {
                            for (BillFee fee : billFeeList) {
                                if (fee.getFeeTempType() == 0 || fee.getFeeTempType() == 2) {
                                    feeTotal += fee.getFeeTempValue();
                                } else if (fee.getFeeTempType() == 1) {
                                    // The floor price replaces the value only when its switch is
                                    // on and it is at least the value.
                                    feeTotal += fee.isFloorPriceSwitch() && fee.getFloorPrice() >= fee.getFeeTempValue()
                                            ? fee.getFloorPrice() : fee.getFeeTempValue();
                                } else if (fee.getFeeTempType() == 3) {
                                    feeTotal -= fee.getFeeTempValue();
                                }
                            }
                        }
                        feeTotal -= bill.getSurplus();
                        // Example: a type 0 fee of 50, a type 1 fee of 30 with floor on at 40 and
                        // a type 3 fee of 10 give 80; surplus 5 leaves 75; a type 1 bill with
                        // pledge 1000 and rent 2000 totals 3075.
                        if (bill.getBillType() == 1) {
                            bill.setTotalMeoney(bill.getPledge() + bill.getRent() + feeTotal);
                        } else {
                            bill.setTotalMeoney(bill.getRent() + feeTotal);
                        }
                    }
                    // The local bill here is the loaded first bill; the copy goes into the field
                    // this.bill.
                    this.bill = BillUtils.getNewBill(null, customer, bill, bill.getBillCategory());
                    if (from == from_customer) {
                        // When opened from the customer screen, the new bill carries no surplus.
                        this.bill.setSurplus(0.00);
                    }
                }
            }
            // Read by getUpdateBill at save time; if it is null, no pending-bill updates are sent.
            notToAccountBillList = BillDao.getNotToAccountBillByCustomerId(customerId, true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_customer_rent_old.setText(AppUtils.float2Str2(customer.getRent()));
                    et_customer_rent_new.setText(AppUtils.float2Str2(customer.getRent()));
                    tv_customer_leaseTime_old.setText(customer.getLeaseTime());
                    tv_customer_paymentPeriods.setText(paymentNum + paymentPeriods);
                    // The lease end is computed only here, after oldleaseTime has been set on the
                    // worker thread.
                    calculateDate();
                }
            });
        }).start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_head_left:
                finish();
                break;
            case R.id.btn_head_right:
                updateCustomer();
                break;
            case R.id.ll_customer_paymentPeriods:
                showPaymentDlg();
                break;
        }
    }

    /**
     * Maps a unit label to its picker index; an unknown label falls back to 1, the month index.
     */
    public static int ymdIndex(String ymd) {
        if ("年".equals(ymd)) {
            return 0;
        } else if ("月".equals(ymd)) {
            return 1;
        } else if ("日".equals(ymd)) {
            return 2;
        }
        return 1;
    }

    void showPaymentDlg() {
        View view = LayoutInflater.from(this).inflate(R.layout.dlg_cycle, null);

        NumberPicker nb_number = view.findViewById(R.id.nb_number);
        NumberPicker nb_ymd = view.findViewById(R.id.nb_ymd);
        // The count picker allows 1 to 30 and, like the unit picker, opens on the current
        // selection.
        nb_number.setMaxValue(30);
        nb_number.setMinValue(1);
        nb_number.setValue(paymentNum);

        nb_ymd.setDisplayedValues(ymd);
        nb_ymd.setMinValue(0);
        nb_ymd.setMaxValue(ymd.length - 1);
        nb_ymd.setValue(ymdIndex(paymentPeriods));

        // Blocking descendant focus stops the pickers' text fields from taking focus, so values
        // change by scrolling only.
        nb_number.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        nb_ymd.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The confirm label sits on the negative button and commits both picks and the new lease
        // end; the cancel button does nothing.
        new CustomDialog.Builder(this).setTitle(R.string.text_customer_relettime).setNegativeButton(R.string.dlg_bt_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                paymentNum = nb_number.getValue();
                paymentPeriods = ymd[nb_ymd.getValue()];
                tv_customer_paymentPeriods.setText(paymentNum + paymentPeriods);
                calculateDate();
            }
        }).setView(view).setPositiveButton(R.string.dlg_bt_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        }).create().show();
    }

    /**
     * Example: oldRent 2000 with value 5 gives 2005 for rb_jia with money, and 1900 for rb_jian
     * with percent (2000 minus 100). A value of zero or less resets the field to oldRent. A
     * subtraction can go below zero, which updateCustomer rejects.
     */
    void calculateRent() {
        String rentChangeStr = et_customer_changvalue.getText().toString();
        double rentChange = AppUtils.str2Float2(rentChangeStr);
        double rent = 0;
        if (rentChange > 0) {
            if (changoperateCheckId == R.id.rb_jia) {
                if (changTypeCheckId == R.id.rb_customer_money) {
                    rent = oldRent + rentChange;
                } else if (changTypeCheckId == R.id.rb_customer_percent) {
                    rent = oldRent + (oldRent * rentChange / 100);
                }
            } else if (changoperateCheckId == R.id.rb_jian) {
                if (changTypeCheckId == R.id.rb_customer_money) {
                    rent = oldRent - rentChange;
                } else if (changTypeCheckId == R.id.rb_customer_percent) {
                    rent = oldRent - (oldRent * rentChange / 100);
                }
            }
            et_customer_rent_new.setText(AppUtils.float2Str2(rent));
        } else {
            et_customer_rent_new.setText(AppUtils.float2Str2(oldRent));
        }
    }

    void calculateDate() {
        // With no positive count or no old lease time, the new lease end is left as it is; an
        // unmatched unit label writes an empty date.
        if (paymentNum <= 0 || StringUtils.isEmpty(oldleaseTime)) {
            return;
        }
        String date = "";
        if ("年".equals(paymentPeriods)) {
            date = CalendarUtils.addYear(oldleaseTime, paymentNum);
        } else if ("月".equals(paymentPeriods)) {
            date = CalendarUtils.addMonth(oldleaseTime, paymentNum);
        } else if ("日".equals(paymentPeriods)) {
            date = CalendarUtils.addDay(oldleaseTime, paymentNum);
        }
        tv_customer_leaseTime_new.setText(date);
    }

    void updateCustomer() {
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        // Nothing to save until initData has loaded the customer.
        if (customer == null) {
            return;
        }
        String rentStr = et_customer_rent_new.getEditeText().toString();
        double rent = AppUtils.str2Float2(rentStr);
        // A negative rent stops the save before the customer is changed.
        if (rent < 0) {
            showMessgeDialog(0, R.string.text_reletrent_not_negative);
            return;
        }
        String leaseTime = tv_customer_leaseTime_new.getText().toString();
        // The rent is set before getUpdateBill runs, because that method reads the new rent from
        // the customer.
        customer.setRent(rent);
        customer.setLeaseTime(leaseTime);

        //更新未入账账单租金
        List<Bill> paramBillList = getUpdateBill(customer);
        if (bill != null) {
            // The old rent is swapped out of the total, e.g. total 3075 with rent 2000 and a new
            // rent of 2200 becomes 3275.
            bill.setTotalMeoney(bill.getTotalMeoney() - bill.getRent() + rent);
            bill.setRent(rent);
        }
        showProcessDialog(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppApi.AppApiResponse resp = CustomerApi.relet(customer, bill, paramBillList);
                if ("SUCCESS".equals(resp.resultCode)) {
                    if (bill != null) {
                        // The server's BillId is put on the bill before the local save, so the
                        // local record uses the server id.
                        bill.setId(AppUtils.getStrByJson(resp.content, "BillId"));
                    }
                    // A failed local save turns the success into "DbException", so handler takes
                    // the error path.
                    if (!CustomerDao.relet(customer, bill, paramBillList)) {
                        resp.resultCode = "DbException";
                    }
                }
                // The result goes back through handler so the dialog and views are handled on the
                // thread that created it.
                Message msg = handler.obtainMessage(1);
                msg.obj = resp;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Builds partial bills holding only id, rent and total for each pending bill except type 2.
     * For example, a total of 2500 with rent 2000 and a new rent of 2200 gives 2700. Returns an
     * empty list when every bill is skipped.
     */
    List<Bill> getUpdateBill(Customer customer) {
        if (notToAccountBillList == null) {
            return null;
        }
        List<Bill> backBillList = new ArrayList<>();
        Bill backBill;
        // 账单类型为2的不更新
        for (Bill bill : notToAccountBillList) {
            if (bill.getBillType() == 2) {
                continue;
            }
            backBill = new Bill();
            backBill.setId(bill.getId());
            backBill.setRent(customer.getRent());
            backBill.setTotalMeoney(bill.getTotalMeoney() - bill.getRent() + customer.getRent());
            backBillList.add(backBill);
        }
        return backBillList;
    }

    /**
     * On success it broadcasts the relet, also broadcasts CustomerUpdate_showInfo when isbInd is
     * set and the change value is positive, and returns RESULT_OK; otherwise handleError gets the
     * response.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            closeProcessDialog();
            AppApi.AppApiResponse resp = (AppApi.AppApiResponse) msg.obj;
            if ("SUCCESS".equals(resp.resultCode)) {
                sendBroadcast("brivario.project.rentalhouse.app.common.Constants.CustomerRelet");
                if (isbInd && AppUtils.str2Float2(et_customer_changvalue.getText().toString()) > 0) {
                    sendBroadcast("brivario.project.rentalhouse.app.common.Constants.CustomerUpdate_showInfo");
                }
                setResult(RESULT_OK);
                finish();
            } else {
                handleError(resp);
            }
        }
    };

}

package brivario.project.rentalhouse.app.dao;

import org.xutils.ex.DbException;

import java.util.List;

import brivario.project.rentalhouse.app.entity.BillFee;
import brivario.project.rentalhouse.app.entity.Customer;

public class BillFeeDao {

    /* 账单的费用明细 */
    public static List<BillFee> getListByBillId(String billId, Customer customer) {
        try {
            return DbHelper.getDb().selector(BillFee.class).where("billId", "=", billId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Local database queries for a customer's bills, ordered by rent start date.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.ex.DbException;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;

public class BillDao {

    /* 客户最近一期的账单，没有时为null */
    public static Bill getFirstBillByCustomerId(String customerId) {
        try {
            return DbHelper.getDb().selector(Bill.class).where("customerId", "=", customerId)
                    .orderBy("rentStart", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 客户未入账的账单，按租期开始日期升序或降序 */
    public static List<Bill> getNotToAccountBillByCustomerId(String customerId, boolean isAsc) {
        try {
            return DbHelper.getDb().selector(Bill.class).where("customerId", "=", customerId)
                    .and("toAccount", "=", 0).orderBy("rentStart", !isAsc).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Reads an owner's bills and their cost lines from the local xUtils database through the handle
 * DbHelper provides. Each query catches DbException, prints it and returns null, so callers must
 * treat null as a failed read.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.ex.DbException;

import java.util.List;

import brivario.project.rentalhouse.app.entity.OwnerBill;
import brivario.project.rentalhouse.app.entity.OwnerBillDetail;

public class OwnerDao {

    /* 业主最近一笔已入账的账单，没有时为null */
    public static OwnerBill getFirstToAccountBillByOwnerId(String ownerId) {
        try {
            // The true flag sorts rentStart in descending order, so findFirst yields the highest
            // value. rentStart is a String column, so the order is textual and follows time only
            // when every value is a zero-padded date string.
            return DbHelper.getDb().selector(OwnerBill.class).where("ownerId", "=", ownerId)
                    .and("toAccount", "=", 1).orderBy("rentStart", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<OwnerBillDetail> getOwnerBillCostItems(String ownerBillId) {
        try {
            return DbHelper.getDb().selector(OwnerBillDetail.class).where("ownerBillId", "=", ownerBillId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }
}

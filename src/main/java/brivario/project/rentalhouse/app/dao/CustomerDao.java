/*
 * Local database access for customers. It includes the renewal write that matches
 * CustomerApi.relet's three arguments.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import java.util.List;

import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.Room;

public class CustomerDao {

    public static Customer getById(String customerId) {
        try {
            // Null when no row has this id or the database fails.
            return DbHelper.getDb().findById(Customer.class, customerId);
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 客户及其房间和账单（最近的在前） */
    public static Customer getInfoById(String customerId) {
        try {
            DbManager db = DbHelper.getDb();
            Customer customer = db.findById(Customer.class, customerId);
            if (customer != null) {
                // Fills the customer's room and bills, newest rentStart first, so callers get them
                // in one call.
                customer.room = db.findById(Room.class, customer.getRoomId());
                customer.billList = db.selector(Bill.class).where("customerId", "=", customerId).orderBy("rentStart", true).findAll();
            }
            return customer;
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 续约：客户的租金和租期、未入账账单的租金和合计、新账单，一并保存 */
    public static boolean relet(Customer customer, Bill bill, List<Bill> billList) {
        try {
            DbManager db = DbHelper.getDb();
            db.getDatabase().beginTransaction();
            try {
                // Writes only the rent and leaseTime columns of the customer; other fields in the
                // object are not saved.
                db.update(customer, "rent", "leaseTime");
                if (billList != null) {
                    for (Bill item : billList) {
                        // Each unbilled bill gets only its rent and totalMeoney columns updated. A
                        // null list is skipped.
                        db.update(item, "rent", "totalMeoney");
                    }
                }
                if (bill != null) {
                    db.save(bill);
                }
                // Reached only when every write succeeded. A failure before it makes
                // endTransaction roll back all of them, and the method returns false.
                db.getDatabase().setTransactionSuccessful();
            } finally {
                db.getDatabase().endTransaction();
            }
            return true;
        } catch (DbException e) {
            e.printStackTrace();
            return false;
        }
    }
}

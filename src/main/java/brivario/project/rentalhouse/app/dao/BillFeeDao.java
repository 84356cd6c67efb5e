/*
 * Local database reads for bill fees and meter reading. It also holds the row types that a
 * meter-reading screen fills.
 */
package brivario.project.rentalhouse.app.dao;

import org.xutils.DbManager;
import org.xutils.common.util.KeyValue;
import org.xutils.db.sqlite.SqlInfo;
import org.xutils.db.table.DbModel;
import org.xutils.ex.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import brivario.project.rentalhouse.app.entity.BillFee;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.entity.FeeTemplate;
import brivario.project.rentalhouse.app.entity.MeterReading;
import brivario.project.rentalhouse.app.entity.MeterSmart;
import brivario.project.rentalhouse.app.entity.Room;

public class BillFeeDao {

    /* 账单的费用明细 */
    public static List<BillFee> getListByBillId(String billId, Customer customer) {
        try {
            // Filters by billId alone; the customer argument is not used in the query.
            return DbHelper.getDb().selector(BillFee.class).where("billId", "=", billId).findAll();
        } catch (DbException e) {
            e.printStackTrace();
            return null;
        }
    }

    /* 抄表的一个房间：上期、本期读数与分摊的租客 */
    public static class MeterReadingRoomItem implements Serializable {
        public String roomId;
        public String roomName;
        public double lastValue;
        public double thisValue;
        public boolean isChecked;
        public boolean isChange;
        public int totalCustomer;
        /**
         * Starts as an empty ArrayList, so a new item can take customers at once and serializes
         * along with its room.
         */
        public List<MeterReadingCustomerItem> customerItemList = new ArrayList<>();
    }

    /* 房间里分摊读数的一个租客：份数、单价与算出的费用 */
    public static class MeterReadingCustomerItem implements Serializable {
        public String customerName;
        public int totalCustomer;
        public double FeeTempPrice;
        /**
         * Filled by whoever computes charges; getMeterReaingRoomList leaves it at 0.
         */
        public double FeeTempMoney;
    }

    /**
     * 房产下有未收账单的房间：上期读数为该模板最近一次读数，本期读数先取上期的，
     * readingSmart时有该类智能表的房间取智能表读数；每个有未收账单的租客分摊一份。
     */
    public static List<MeterReadingRoomItem> getMeterReaingRoomList(String houseId, FeeTemplate feeTemplate, boolean readingSmart) {
        // Returned even after an error, holding the rooms built so far. No rooms for the house
        // gives an empty list.
        List<MeterReadingRoomItem> list = new ArrayList<>();
        try {
            DbManager db = DbHelper.getDb();
            List<Room> rooms = db.selector(Room.class).where("houseId", "=", houseId).findAll();
            if (rooms == null) {
                return list;
            }
            for (Room room : rooms) {
                // Picks tenants of the room who have at least one bill with toAccount 0; rooms
                // without such tenants are skipped.
                SqlInfo sql = new SqlInfo("SELECT name FROM Customer c WHERE roomId = ? AND EXISTS "
                        + "(SELECT 1 FROM Bill b WHERE b.customerId = c.id AND b.toAccount = 0)");
                sql.addBindArg(new KeyValue("roomId", room.getId()));
                List<DbModel> customers = db.findDbModelAll(sql);
                if (customers == null || customers.isEmpty()) {
                    continue;
                }
                MeterReadingRoomItem item = new MeterReadingRoomItem();
                item.roomId = room.getId();
                item.roomName = room.getRoomName();
                for (DbModel customer : customers) {
                    MeterReadingCustomerItem customerItem = new MeterReadingCustomerItem();
                    customerItem.customerName = customer.getString("name");
                    // Each tenant counts as one share at the template's unit price. The room's
                    // totalCustomer is the sum of shares, so two tenants give 2.
                    customerItem.totalCustomer = 1;
                    customerItem.FeeTempPrice = feeTemplate.getFeeTempPrice();
                    item.customerItemList.add(customerItem);
                    item.totalCustomer += customerItem.totalCustomer;
                }
                // The latest reading by readingDate for this room and fee template; no earlier
                // reading counts as 0.
                MeterReading last = db.selector(MeterReading.class).where("roomId", "=", room.getId())
                        .and("feeTempId", "=", feeTemplate.getId()).orderBy("readingDate", true).findFirst();
                item.lastValue = last == null ? 0 : last.getReadValue();
                MeterSmart smart = readingSmart ? db.selector(MeterSmart.class).where("roomId", "=", room.getId())
                        .and("meterType", "=", feeTemplate.getMeterType()).findFirst() : null;
                // Without a matching smart meter, this reading starts equal to the last, so
                // consumption is 0 until the user edits it.
                item.thisValue = smart == null ? item.lastValue : smart.getReadValue();
                list.add(item);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}

/*
 * Builds the next bill in a series from the previous one.
 */
package brivario.project.rentalhouse.app.common;

import brivario.project.rentalhouse.app.entity.Bill;
import brivario.project.rentalhouse.app.entity.Customer;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class BillUtils {

    /**
     * 根据上一期账单生成下一期账单：租期接在上一期之后，月数相同；租金、余额沿用，
     * 金额为上一期的金额（不含押金）
     *
     * @param bill 要填写的账单，为null时新建
     */
    public static Bill getNewBill(Bill bill, Customer customer, Bill beforeBill, int billCategory) {
        if (bill == null) {
            bill = new Bill();
        }
        bill.setCustomerId(customer.getId());
        bill.setBillCategory(billCategory);
        int months = 1;
        // Finds the fewest whole months, from 1 up to 12, whose span from the previous start, less
        // one day, compares at or past the previous end. A previous bill covering three calendar
        // months gives 3.
        while (months < 12 && CalendarUtils.compare(CalendarUtils.addDay(CalendarUtils.addMonth(beforeBill.getRentStart(), months), -1), beforeBill.getRentENd()) < 0) {
            months++;
        }
        bill.setRentStart(CalendarUtils.addDay(beforeBill.getRentENd(), 1));
        // The new period starts the day after the previous end and lasts the same number of
        // months, ending the day before the month boundary.
        bill.setRentENd(CalendarUtils.addDay(CalendarUtils.addMonth(bill.getRentStart(), months), -1));
        bill.setRent(beforeBill.getRent());
        bill.setSurplus(beforeBill.getSurplus());
        // With billType 1 the pledge is taken out of the carried total, so a total of 3000 with a
        // 1000 pledge gives 2000.
        bill.setTotalMeoney(beforeBill.getTotalMeoney() - (beforeBill.getBillType() == 1 ? beforeBill.getPledge() : 0));
        return bill;
    }
}

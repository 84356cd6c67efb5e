/*
 * Builds owner bills and the ledger entries that come from them. createNewBill may load the
 * owner's earliest bill still waiting for payment, with its cost items, from OwnerDao, then hands
 * it to getNewBill as the previous bill. getNewBill starts the new period the day after that bill
 * ends, or on the owner's rental start if there is none, copies its cost items, and turns the bill
 * into a clearing bill when asked. getAccountBooks turns a bill into signed AccountBook records
 * through newAccountBook, and getRentIp picks a reminder record for a bill's period.
 */
package brivario.project.rentalhouse.app.common;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import brivario.project.rentalhouse.app.dao.OwnerDao;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.entity.OwnerBill;
import brivario.project.rentalhouse.app.entity.OwnerBillDetail;
import brivario.project.rentalhouse.app.entity.OwnerHouse;
import brivario.project.rentalhouse.app.entity.OwnerRentIP;
import brivario.project.rentalhouse.app.utils.CalendarUtils;

public class OwnerBillUtils {
    //是否清算状态
    private static final int commomBill_type = 1;
    /**
     * When getNewBill receives a menuFlag equal to this value, it builds a clearing bill.
     */
    private static final int cleanBill_type = 2;

    /**
     * 根据业主通过及上一笔业主账单生成新的业主账单
     *
     * @param owner
     * @param beforeBill
     * @param menuFlag
     * @return
     */
    public static OwnerBill getNewBill(Owner owner, OwnerBill beforeBill, int menuFlag) {
        OwnerBill bill = new OwnerBill();
        bill.setOwnerId(owner.getOwnerId());
        bill.ownerBillDetails = new ArrayList<>();
        String startDate;
        if (beforeBill != null) {
            //上一条账单的租期结束日期的后一天
            startDate = CalendarUtils.addDay(beforeBill.getRentENd(), 1);
            if (beforeBill.ownerBillDetails != null) {

                for (OwnerBillDetail billDetail : beforeBill.ownerBillDetails) {
                    OwnerBillDetail detail = new OwnerBillDetail();
                    detail.setDetailName(billDetail.getDetailName());
                    // Only fee type 0 carries its amount forward; other fee types copy just the
                    // name and type, so their value is left unset.
                    if (billDetail.getFeeType() == 0) {
                        detail.setDetailValue(billDetail.getDetailValue());
                    }
                    detail.setFeeType(billDetail.getFeeType());
                    bill.ownerBillDetails.add(detail);
                }
            }

        } else {
            //业主出租起始日期
            startDate = owner.getBeginRental();
        }
        //根据获取年月日，确定周期时间
        String endDate = CalendarUtils.addDay(AppUtils.getDateByOwner(startDate, owner), -1);
        // The bill date starts as the period start; for a clearing bill it is replaced below with
        // the owner's rental end date.
        bill.setBillDate(startDate);
        bill.setRentStart(startDate);
        bill.setRentENd(endDate);
        // A clearing bill has type 2, takes the owner's deposit as its pledge and drops all detail
        // items, so getAccountBooks turns it into a single pledge refund at most.
        if (menuFlag == cleanBill_type) {
            //如果是清算账单 type=2
            bill.setBillType(2);
            bill.setPledge(owner.getDeposit());
            String ownerEndRent = owner.getEndRental();
            bill.setBillDate(ownerEndRent);
            bill.ownerBillDetails = null;
        } else if (beforeBill != null) {
            // Rent is carried over only when there is a previous bill; the owner's first bill
            // leaves rent unset.
            bill.setRent(beforeBill.getRent());
        }
        return bill;
    }

    /**
     * Builds ledger entries for a bill and does not save them; zero amounts never produce an
     * entry.
     */
    public static List<AccountBook> getAccountBooks(Owner owner, OwnerBill bill, House house, List<OwnerHouse> ownerHouses) {
        List<AccountBook> savOrUpdateAccountBooks = new ArrayList<>();
        if (bill.ownerBillDetails != null) {
            for (OwnerBillDetail billDetail : bill.ownerBillDetails) {
                //明细费用为0则不生成账目
                if (billDetail.getDetailValue() == 0) {
                    continue;
                }
                AccountBook accountBook = newAccountBook(owner, bill, house, ownerHouses);
                //明细名称
                accountBook.setReason(billDetail.getDetailName());
                //计算该明细费用  收入还是支出
                accountBook.setMoney(AppUtils.float2Str2(billDetail.getFeeType() == 2 ? billDetail.getDetailValue() : -billDetail.getDetailValue()));
                accountBook.setType(2);
                savOrUpdateAccountBooks.add(accountBook);
            }
        }
        // Bill type 0 yields only a negative rent entry, type 1 yields negative rent and pledge
        // entries, and type 2 yields a positive pledge entry with type 0; any other type adds
        // nothing beyond the detail entries.
        if (bill.getBillType() == 0) {
            if (bill.getRent() != 0) {
                //租金
                AccountBook accountBookRent = newAccountBook(owner, bill, house, ownerHouses);
                accountBookRent.setReason("业主租金");
                accountBookRent.setMoney(AppUtils.float2Str2(-bill.getRent()));
                accountBookRent.setType(2);
                accountBookRent.setHouseId(house.getId());
                savOrUpdateAccountBooks.add(accountBookRent);
            }
        } else if (bill.getBillType() == 1) {
            if (bill.getRent() != 0) {
                //租金
                AccountBook accountBookRent = newAccountBook(owner, bill, house, ownerHouses);
                accountBookRent.setReason("业主租金");
                accountBookRent.setMoney(AppUtils.float2Str2(-bill.getRent()));
                accountBookRent.setType(2);
                accountBookRent.setHouseId(house.getId());
                savOrUpdateAccountBooks.add(accountBookRent);
            }
            if (bill.getPledge() != 0) {
                //押金
                AccountBook accountBookPledge = newAccountBook(owner, bill, house, ownerHouses);
                accountBookPledge.setReason("业主押金");
                accountBookPledge.setMoney(AppUtils.float2Str2(-bill.getPledge()));
                accountBookPledge.setType(2);
                accountBookPledge.setHouseId(house.getId());
                savOrUpdateAccountBooks.add(accountBookPledge);
            }
        } else if (bill.getBillType() == 2) {
            if (bill.getPledge() != 0) {
                //退还押金
                AccountBook accountBookPledge = newAccountBook(owner, bill, house, ownerHouses);
                accountBookPledge.setReason("业主押金");
                accountBookPledge.setMoney(AppUtils.float2Str2(bill.getPledge()));
                accountBookPledge.setType(0);
                accountBookPledge.setHouseId(house.getId());
                savOrUpdateAccountBooks.add(accountBookPledge);
            }
        }
        return savOrUpdateAccountBooks;
    }

    /**
     * 生成一个新的账目
     */
    public static AccountBook newAccountBook(Owner owner, OwnerBill bill, House house, List<OwnerHouse> ownerHouses) {
        AccountBook accountBook = new AccountBook();
        accountBook.setId(UUID.randomUUID().toString());
        accountBook.setHouseId(house.getId());
        accountBook.setHouseName(house.getHouseName());
        // Both dates take the current time of day, so entries made from the same bill in one call
        // may differ by seconds.
        accountBook.setPayDate(bill.getBillDate() + " " + CalendarUtils.getCurrentHms());
        accountBook.setToAccountDate(bill.getPayDate() + " " + CalendarUtils.getCurrentHms());
        accountBook.setToAccount(1);
        accountBook.setOwnerType(1);
        // With exactly one owned room the entry uses that room's name; with zero or several rooms
        // it uses a generic owner label.
        String roombName = ownerHouses.size() == 1 ? ownerHouses.get(0).getRoomName() : "业主";
        accountBook.setRoomName(roombName);
        accountBook.setTenantName(owner.getOwnerName());
        accountBook.setRemark(bill.getRemark());
        accountBook.setStartDate(bill.getRentStart());
        accountBook.setEndDate(bill.getRentENd());
        accountBook.setCycleSwitch(true);
        // Concatenating with an empty string turns the bill id into text, whatever its type.
        accountBook.setBillId(bill.getOwnerBillId() + "");
        return accountBook;
    }

    /**
     * @param type    类型 1：创建 2：清算
     * @param newBill 新账单
     */
    public static OwnerBill createNewBill(int type, Boolean newBill, OwnerBill bill, Owner owner) {
        // When newBill is false the passed bill is ignored and replaced by the DAO lookup; when
        // true the passed bill, possibly null, acts as the previous bill. A null newBill throws
        // NullPointerException on unboxing.
        if (newBill == false) {
            //找到还没收到钱业主账单之前的上一笔账单
            bill = OwnerDao.getFirstToAccountBillByOwnerId(owner.getOwnerId());
            if (bill != null) {
                //把账目明细放入
                bill.ownerBillDetails = OwnerDao.getOwnerBillCostItems(bill.getOwnerBillId());
            }
        }
        return OwnerBillUtils.getNewBill(owner, bill, type);
    }

    //获取账单租期内（或租期开始前）最后一条需提醒的记录
    public static OwnerRentIP getRentIp(OwnerBill bill, List<OwnerRentIP> ownerRentIPs) {
        if (bill == null) {
            return null;
        }
        String startDate = bill.getRentStart();
        String endDate = bill.getRentENd();
        OwnerRentIP rentIP = null;
        if (ownerRentIPs != null && ownerRentIPs.size() != 0) {
            for (OwnerRentIP item : ownerRentIPs) {
                if (item.getIsRemind() == 1) {
                    // Because && binds tighter than ||, a reminded item matches when its date lies
                    // within the period or on or before the start. The loop keeps the last match
                    // in list order, not the one with the latest date. For a period from 2 to 31,
                    // items dated 1 and 15 both match, and the later one in the list wins.
                    if (CalendarUtils.compare(item.getiPDate(), startDate) >= 0
                            && CalendarUtils.compare(item.getiPDate(), endDate) <= 0
                            || CalendarUtils.compare(startDate, item.getiPDate()) >= 0) {
                        rentIP = item;
                    }
                }
            }
        }
        return rentIP;
    }
}

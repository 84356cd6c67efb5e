/*
 * Maps one row of the AccountBook table through xUtils annotations, with each @Column field stored
 * in the column of the same name and the string id as primary key. The class has setters only, so
 * code fills an instance and passes it to the database layer. Nothing in this class reads the
 * values back.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "AccountBook")
public class AccountBook {
    /**
     * autoGen = false means the database assigns no key, so the id must be set, and be unique,
     * before the row is saved.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "houseId")
    private String houseId;
    @Column(name = "houseName")
    private String houseName;
    @Column(name = "payDate")
    private String payDate;
    @Column(name = "toAccountDate")
    private String toAccountDate;
    /**
     * toAccount is an int here, while Bill stores its toAccount as a boolean; OwnerDao compares
     * the OwnerBill column of that name with 1.
     */
    @Column(name = "toAccount")
    private int toAccount;
    @Column(name = "ownerType")
    private int ownerType;
    @Column(name = "roomName")
    private String roomName;
    @Column(name = "tenantName")
    private String tenantName;
    @Column(name = "remark")
    private String remark;
    @Column(name = "startDate")
    private String startDate;
    @Column(name = "endDate")
    private String endDate;
    @Column(name = "cycleSwitch")
    private boolean cycleSwitch;
    @Column(name = "billId")
    private String billId;
    @Column(name = "reason")
    private String reason;
    /**
     * money is kept as text, so any arithmetic on it has to parse it first.
     */
    @Column(name = "money")
    private String money;
    @Column(name = "type")
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setToAccountDate(String toAccountDate) {
        this.toAccountDate = toAccountDate;
    }

    public void setToAccount(int toAccount) {
        this.toAccount = toAccount;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setCycleSwitch(boolean cycleSwitch) {
        this.cycleSwitch = cycleSwitch;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Maps an owner-bill row of the OwnerBill table keyed by ownerBillId. Its cost lines are
 * OwnerBillDetail rows that share that id and can be carried in ownerBillDetails, which is not a
 * column. OwnerDao selects these rows by ownerId, toAccount and rentStart.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.util.List;

@Table(name = "OwnerBill")
public class OwnerBill {
    @Column(name = "ownerBillId", isId = true, autoGen = false)
    private String ownerBillId;
    @Column(name = "ownerId")
    private String ownerId;
    @Column(name = "billDate")
    private String billDate;
    /**
     * rentStart is text and OwnerDao sorts on it in descending order, so the newest bill comes
     * first only if every value uses one zero-padded format.
     */
    @Column(name = "rentStart")
    private String rentStart;
    @Column(name = "rentENd")
    private String rentENd;
    @Column(name = "payDate")
    private String payDate;
    @Column(name = "billType")
    private int billType;
    @Column(name = "rent")
    private double rent;
    @Column(name = "pledge")
    private double pledge;
    @Column(name = "remark")
    private String remark;
    /**
     * OwnerDao selects rows whose toAccount equals 1. The class has neither a getter nor a setter
     * for this field, and payDate and remark have no setters.
     */
    @Column(name = "toAccount")
    private int toAccount;
    public List<OwnerBillDetail> ownerBillDetails;

    public String getOwnerBillId() {
        return ownerBillId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getRentStart() {
        return rentStart;
    }

    public void setRentStart(String rentStart) {
        this.rentStart = rentStart;
    }

    public String getRentENd() {
        return rentENd;
    }

    public void setRentENd(String rentENd) {
        this.rentENd = rentENd;
    }

    public String getPayDate() {
        return payDate;
    }

    public int getBillType() {
        return billType;
    }

    public void setBillType(int billType) {
        this.billType = billType;
    }

    public double getRent() {
        return rent;
    }

    public void setRent(double rent) {
        this.rent = rent;
    }

    public double getPledge() {
        return pledge;
    }

    public void setPledge(double pledge) {
        this.pledge = pledge;
    }

    public String getRemark() {
        return remark;
    }
}

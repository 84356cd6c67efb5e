/*
 * Maps a row of the Bill table through xUtils @Column fields keyed by a string id, and carries its
 * fee lines in billFeeList, which is not a column. billType, pledge and toAccount have getters but
 * no setters, so code outside the class can't change them.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Bill")
public class Bill implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "customerId")
    private String customerId;
    @Column(name = "billType")
    private int billType;
    @Column(name = "billCategory")
    private int billCategory;
    /**
     * getToAccount returns this boolean, while OwnerBill and AccountBook store a column of the
     * same name as an int.
     */
    @Column(name = "toAccount")
    private boolean toAccount;
    @Column(name = "rent")
    private double rent;
    @Column(name = "pledge")
    private double pledge;
    @Column(name = "surplus")
    private double surplus;
    /**
     * totalMeoney and rentENd are spelled as the column and getter names in use. Renaming a field
     * or its column name breaks the match with stored rows and with callers.
     */
    @Column(name = "totalMeoney")
    private double totalMeoney;
    @Column(name = "rentStart")
    private String rentStart;
    @Column(name = "rentENd")
    private String rentENd;
    public List<BillFee> billFeeList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getBillType() {
        return billType;
    }

    public int getBillCategory() {
        return billCategory;
    }

    public boolean getToAccount() {
        return toAccount;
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

    public double getSurplus() {
        return surplus;
    }

    public void setSurplus(double surplus) {
        this.surplus = surplus;
    }

    public double getTotalMeoney() {
        return totalMeoney;
    }

    public void setTotalMeoney(double totalMeoney) {
        this.totalMeoney = totalMeoney;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public void setBillCategory(int billCategory) {
        this.billCategory = billCategory;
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
}

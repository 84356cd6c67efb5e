/*
 * Maps one cost line of an owner bill in the OwnerBillDetail table: a name, an amount and an int
 * fee type, all of which can be set.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OwnerBillDetail")
public class OwnerBillDetail {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    /**
     * OwnerDao.getOwnerBillCostItems returns the rows whose ownerBillId equals the bill's key, so
     * a line appears under a bill only if this holds that bill's ownerBillId.
     */
    @Column(name = "ownerBillId")
    private String ownerBillId;
    @Column(name = "detailName")
    private String detailName;
    @Column(name = "detailValue")
    private double detailValue;
    @Column(name = "feeType")
    private int feeType;

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public double getDetailValue() {
        return detailValue;
    }

    public void setDetailValue(double detailValue) {
        this.detailValue = detailValue;
    }

    public int getFeeType() {
        return feeType;
    }

    public void setFeeType(int feeType) {
        this.feeType = feeType;
    }
}

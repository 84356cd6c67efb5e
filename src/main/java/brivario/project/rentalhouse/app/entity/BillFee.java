/*
 * Maps one fee line of the BillFee table, holding its bill's id in billId. It exposes getters
 * only, so code outside the class can't change its values.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "BillFee")
public class BillFee implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "billId")
    private String billId;
    @Column(name = "feeTempType")
    private int feeTempType;
    @Column(name = "feeTempValue")
    private double feeTempValue;
    @Column(name = "floorPriceSwitch")
    private boolean floorPriceSwitch;
    @Column(name = "floorPrice")
    private double floorPrice;

    public int getFeeTempType() {
        return feeTempType;
    }

    public double getFeeTempValue() {
        return feeTempValue;
    }

    /**
     * The switch and floorPrice are returned on their own; this class applies neither of them to
     * feeTempValue.
     */
    public boolean isFloorPriceSwitch() {
        return floorPriceSwitch;
    }

    public double getFloorPrice() {
        return floorPrice;
    }
}

/*
 * Maps a fee-template row of the FeeTemplate table, keyed by a string id that the database doesn't
 * generate. It has getters only, so code outside the class can't change its values.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/* 抄表的费用模板：meterType 0水表 1电表，feeTempPrice为单价 */
@Table(name = "FeeTemplate")
public class FeeTemplate implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "feeTempName")
    private String feeTempName;
    @Column(name = "meterType")
    private int meterType;
    @Column(name = "feeTempPrice")
    private double feeTempPrice;

    public String getId() {
        return id;
    }

    public String getFeeTempName() {
        return feeTempName;
    }

    public int getMeterType() {
        return meterType;
    }

    public double getFeeTempPrice() {
        return feeTempPrice;
    }
}

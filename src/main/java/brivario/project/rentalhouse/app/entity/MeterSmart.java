/*
 * Maps a smart-meter row of the MeterSmart table and also serves as a child row under a GroupInfo
 * header in a multi-type list. It has no setters, so code outside the class can't change its
 * values.
 */
package brivario.project.rentalhouse.app.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;

/* 智能表：meterType 0水表 1电表，readValue为表上的当前读数 */
@Table(name = "MeterSmart")
public class MeterSmart implements MultiItemEntity, Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "houseId")
    private String houseId;
    @Column(name = "houseName")
    private String houseName;
    @Column(name = "roomId")
    private String roomId;
    @Column(name = "roomName")
    private String roomName;
    @Column(name = "feeName")
    private String feeName;
    @Column(name = "meterType")
    private int meterType;
    @Column(name = "meterNo")
    private String meterNo;
    @Column(name = "readValue")
    private double readValue;

    /**
     * Type 1 marks child rows and GroupInfo returns 0; the two values must stay different for the
     * adapter to tell the rows apart.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    public String getId() {
        return id;
    }

    public String getHouseId() {
        return houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getFeeName() {
        return feeName;
    }

    public int getMeterType() {
        return meterType;
    }

    public String getMeterNo() {
        return meterNo;
    }

    public double getReadValue() {
        return readValue;
    }
}

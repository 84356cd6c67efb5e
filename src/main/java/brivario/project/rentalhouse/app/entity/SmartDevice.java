/*
 * Serializable record of one smart device bound to a room. It holds the house and room it sits in,
 * its brand, and its id and name on the device platform. It has only plain getters and setters, so
 * every field stays null or 0 until it is set.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/* 房间绑定的智能设备 */
public class SmartDevice implements Serializable {
    private String houseId;
    private String houseName;
    private String roomId;
    private String roomName;
    private int customId;
    private int brandType;
    /**
     * Platform-side device id and name, kept apart from the app's own houseId and roomId strings.
     */
    private String sdDeviceId;
    private String sdDeviceName;
    /**
     * Numeric type code; SmartMerchant.DEVICE_TYPE_DOOR, which is 1, is the door-lock value
     * defined alongside these entities.
     */
    private int deviceType;
    private int roomBindId;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public void setHouseName(String houseName) {
        this.houseName = houseName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getCustomId() {
        return customId;
    }

    public void setCustomId(int customId) {
        this.customId = customId;
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public String getSdDeviceId() {
        return sdDeviceId;
    }

    public void setSdDeviceId(String sdDeviceId) {
        this.sdDeviceId = sdDeviceId;
    }

    public String getSdDeviceName() {
        return sdDeviceName;
    }

    public void setSdDeviceName(String sdDeviceName) {
        this.sdDeviceName = sdDeviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getRoomBindId() {
        return roomBindId;
    }

    public void setRoomBindId(int roomBindId) {
        this.roomBindId = roomBindId;
    }
}

/*
 * Models every node of a house, room and device tree with one class, so each instance fills only
 * the fields of its own level. Levels nest through rooms and devices, which have no setters, and
 * through children. children starts as an empty list, and outside code can grow it only through
 * the list getChildren returns.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/* 绑定了设备的房源、房间（nodeId为1）或设备，三级共用 */
public class SmartBindHouse implements Serializable {
    private String houseId;
    private String houseName;
    private String roomId;
    private String roomName;
    private int deviceType;
    /**
     * nodeId and deviceType are plain ints with setters; apart from nodeId 1 for rooms, this class
     * defines no values for them.
     */
    private int nodeId;
    private String sdDeviceId;
    private String sdDeviceName;
    private int roomBindId;
    /**
     * rooms and devices have no initializer, so they start as null, and callers must check them
     * before iterating.
     */
    private List<SmartBindHouse> rooms;
    private List<SmartBindHouse> devices;
    private List<SmartBindHouse> children = new ArrayList<>();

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

    public String getRoomName() {
        return roomName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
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

    public int getRoomBindId() {
        return roomBindId;
    }

    public void setRoomBindId(int roomBindId) {
        this.roomBindId = roomBindId;
    }

    public List<SmartBindHouse> getRooms() {
        return rooms;
    }

    public List<SmartBindHouse> getDevices() {
        return devices;
    }

    public List<SmartBindHouse> getChildren() {
        return children;
    }
}

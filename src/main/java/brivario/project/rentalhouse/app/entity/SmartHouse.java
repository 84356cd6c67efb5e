/*
 * One row in a checkable list that carries either a device-platform house or one of its devices,
 * using the sdHouse or sdDevice fields. It implements BaseCheckAdapter.CheckItem so the list
 * adapter can read and flip the checked flag.
 */
package brivario.project.rentalhouse.app.entity;

import brivario.project.rentalhouse.app.adapter.base.BaseCheckAdapter;

/* 设备平台的房源（bind为1表示已关联当前房源）或其下的设备 */
public class SmartHouse implements BaseCheckAdapter.CheckItem {
    private String sdHouseId;
    private String sdHouseName;
    private int bind;
    private String sdDeviceId;
    private String sdDeviceName;
    private String roomId;
    /**
     * This flag is list selection only, independent of bind.
     */
    private boolean checked;

    public String getSdHouseId() {
        return sdHouseId;
    }

    public String getSdHouseName() {
        return sdHouseName;
    }

    public int getBind() {
        return bind;
    }

    public String getSdDeviceId() {
        return sdDeviceId;
    }

    public String getSdDeviceName() {
        return sdDeviceName;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

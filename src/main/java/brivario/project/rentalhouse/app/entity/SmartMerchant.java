/*
 * Serializable description of one brand platform: its brand type and name, up to two labelled
 * binding values, and two lists of devices. Only brandType and the two binding values have
 * setters, so those are the fields callers change, for instance after the user fills in the fields
 * labelled by bindName1 and bindName2.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;
import java.util.List;

/* 智能设备商户：品牌平台的绑定信息及其第三方设备 */
public class SmartMerchant implements Serializable {
    /* 门锁类设备 */
    public static final int DEVICE_TYPE_DOOR = 1;

    private int brandType;
    private String brandName;
    /**
     * Each bindNameN labels bindValueN; read and write each pair together.
     */
    private String bindName1;
    private String bindValue1;
    private String bindName2;
    private String bindValue2;
    private List<CustomDevicesBean> brandDevices;
    private List<CustomDevicesBean> customDevices;

    /**
     * One device entry in brandDevices or customDevices. Its type code and bindCount are read-only
     * here.
     */
    public static class CustomDevicesBean implements Serializable {
        private int customId;
        private String customName;
        private int deviceType;
        private int bindCount;

        public int getCustomId() {
            return customId;
        }

        public String getCustomName() {
            return customName;
        }

        public int getDeviceType() {
            return deviceType;
        }

        public int getBindCount() {
            return bindCount;
        }
    }

    public int getBrandType() {
        return brandType;
    }

    public void setBrandType(int brandType) {
        this.brandType = brandType;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBindName1() {
        return bindName1;
    }

    public String getBindValue1() {
        return bindValue1;
    }

    public void setBindValue1(String bindValue1) {
        this.bindValue1 = bindValue1;
    }

    public String getBindName2() {
        return bindName2;
    }

    public String getBindValue2() {
        return bindValue2;
    }

    public void setBindValue2(String bindValue2) {
        this.bindValue2 = bindValue2;
    }

    public List<CustomDevicesBean> getBrandDevices() {
        return brandDevices;
    }

    public List<CustomDevicesBean> getCustomDevices() {
        return customDevices;
    }
}

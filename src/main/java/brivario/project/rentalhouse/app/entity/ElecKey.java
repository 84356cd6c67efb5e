/*
 * Describes one electronic door-lock key as a serializable bean with no table mapping. isTime
 * separates timed keys from permanent ones by the text in end.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

/* 门锁的电子钥匙，keyId为0表示新钥匙；永久钥匙的begin、end均为"永久有效" */
public class ElecKey implements Serializable {
    private int keyId;
    private int roomBindId;
    private String username;
    private String keyName;
    /**
     * begin and state can be set but have no getter, so other classes can't read them through this
     * class.
     */
    private String begin;
    private String end;
    private String state;
    private int keyRight;
    private int remoteEnable;
    /**
     * freeze has no setter, so it stays false unless it is filled without going through this
     * class's methods.
     */
    private boolean freeze;

    public int getKeyId() {
        return keyId;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setRoomBindId(int roomBindId) {
        this.roomBindId = roomBindId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getKeyRight() {
        return keyRight;
    }

    public void setKeyRight(int keyRight) {
        this.keyRight = keyRight;
    }

    public int getRemoteEnable() {
        return remoteEnable;
    }

    public void setRemoteEnable(int remoteEnable) {
        this.remoteEnable = remoteEnable;
    }

    /* 有失效时间的钥匙 */
    public boolean isTime() {
        // Traced cases: a null end gives false, an end equal to the permanent marker gives false,
        // and any other string, even an empty one, gives true. begin is not checked.
        return end != null && !"永久有效".equals(end);
    }

    public boolean isFreeze() {
        return freeze;
    }
}

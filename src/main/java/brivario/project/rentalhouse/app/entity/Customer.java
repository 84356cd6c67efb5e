/*
 * Maps a Customer table row keyed by a string id and tied to a room through roomId, plus two
 * public fields outside the table. Only rent and leaseTime can be changed through methods; the
 * other columns are read-only.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

@Table(name = "Customer")
public class Customer implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "roomId")
    private String roomId;
    @Column(name = "name")
    private String name;
    @Column(name = "phone")
    private String phone;
    @Column(name = "rent")
    private double rent;
    /**
     * leaseTime and leaseStart are strings, so any date arithmetic has to parse them first.
     */
    @Column(name = "leaseTime")
    private String leaseTime;
    @Column(name = "tenantBindStatus")
    private int tenantBindStatus;
    @Column(name = "db_status")
    private int db_status;
    @Column(name = "pledge")
    private double pledge;
    @Column(name = "leaseStart")
    private String leaseStart;
    public Room room;
    public List<Bill> billList;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public double getRent() {
        return rent;
    }

    public void setRent(double rent) {
        this.rent = rent;
    }

    public String getLeaseTime() {
        return leaseTime;
    }

    public void setLeaseTime(String leaseTime) {
        this.leaseTime = leaseTime;
    }

    public int getTenantBindStatus() {
        return tenantBindStatus;
    }

    public int getDb_status() {
        return db_status;
    }

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public double getPledge() {
        return pledge;
    }

    public String getLeaseStart() {
        return leaseStart;
    }
}

/*
 * Maps an owner row of the Owner table keyed by ownerId, with getters only. The rental start and
 * end are strings, and the pay cycle is a count in payCycle with its unit as text in payCycleUnit.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Owner")
public class Owner {
    /**
     * OwnerDao finds OwnerBill rows for an owner by matching their ownerId column against this id.
     */
    @Column(name = "ownerId", isId = true, autoGen = false)
    private String ownerId;
    @Column(name = "ownerName")
    private String ownerName;
    @Column(name = "beginRental")
    private String beginRental;
    @Column(name = "endRental")
    private String endRental;
    @Column(name = "deposit")
    private double deposit;
    @Column(name = "payCycle")
    private int payCycle;
    @Column(name = "payCycleUnit")
    private String payCycleUnit;

    public String getOwnerId() {
        return ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getBeginRental() {
        return beginRental;
    }

    public String getEndRental() {
        return endRental;
    }

    public double getDeposit() {
        return deposit;
    }

    public int getPayCycle() {
        return payCycle;
    }

    public String getPayCycleUnit() {
        return payCycleUnit;
    }
}

/*
 * Maps a row of the OwnerRentIP table tied to an owner by ownerId, holding a date string and an
 * int remind flag that are read through getiPDate and getIsRemind.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OwnerRentIP")
public class OwnerRentIP {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "ownerId")
    private String ownerId;
    @Column(name = "iPDate")
    private String iPDate;
    @Column(name = "isRemind")
    private int isRemind;

    public String getiPDate() {
        return iPDate;
    }

    public int getIsRemind() {
        return isRemind;
    }
}

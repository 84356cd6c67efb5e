/*
 * Maps a row of the OwnerHouse table that pairs an owner id with a house id and a room name; only
 * roomName can be read.
 */
package brivario.project.rentalhouse.app.entity;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "OwnerHouse")
public class OwnerHouse {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "ownerId")
    private String ownerId;
    @Column(name = "houseId")
    private String houseId;
    @Column(name = "roomName")
    private String roomName;

    public String getRoomName() {
        return roomName;
    }
}

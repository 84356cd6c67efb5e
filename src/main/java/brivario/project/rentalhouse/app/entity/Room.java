/*
 * Maps a Room table row. RoomDao fetches a house's rooms by matching the houseId column, and the
 * row stores the house name as well as its id.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "Room")
public class Room implements Serializable {
    @Column(name = "id", isId = true, autoGen = false)
    private String id;
    @Column(name = "houseId")
    private String houseId;
    @Column(name = "houseName")
    private String houseName;
    @Column(name = "roomName")
    private String roomName;

    public String getId() {
        return id;
    }

    public String getHouseName() {
        return houseName;
    }

    public String getRoomName() {
        return roomName;
    }
}

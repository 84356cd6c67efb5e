/*
 * Holds a two-level list of houses and rooms, where each level has a bind int and a checked flag
 * for selection. No setter exists for the rooms list.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;
import java.util.List;

/* 可关联表的房产及其房间 */
public class MeterHouseRoom implements Serializable {
    private String houseId;
    private String houseName;
    private int bind;
    private boolean checked;
    /**
     * rooms has no initializer, so it is null until filled, and callers must check it before
     * iterating.
     */
    private List<Room> rooms;

    public String getHouseId() {
        return houseId;
    }

    public String getHouseName() {
        return houseName;
    }

    public int getBind() {
        return bind;
    }

    public void setBind(int bind) {
        this.bind = bind;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * This nested Room hides entity.Room inside MeterHouseRoom. Its bind can be set but has no
     * getter.
     */
    public static class Room implements Serializable {
        private String roomId;
        private String roomName;
        private int bind;
        private boolean checked;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setBind(int bind) {
            this.bind = bind;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

/*
 * Carries a houseId plus a list of nested entries, each holding only a roomId; every member has a
 * getter and none has a setter.
 */
package brivario.project.rentalhouse.app.entity;

import java.io.Serializable;
import java.util.List;

/* 总表：所在房产及其分摊的房间 */
public class MainMeter implements Serializable {
    private String houseId;
    private List<House> houseArray;

    public String getHouseId() {
        return houseId;
    }

    public List<House> getHouseArray() {
        return houseArray;
    }

    /**
     * Inside MainMeter, the name House means this nested class, so reaching entity.House from here
     * needs its full name.
     */
    public static class House implements Serializable {
        private String roomId;

        public String getRoomId() {
            return roomId;
        }
    }
}

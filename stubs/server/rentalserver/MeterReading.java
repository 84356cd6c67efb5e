// Stand-in for the rental backend (not the real server): meter reading, over the houses, rooms and smart meters it holds.
package rentalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Answers from the synced House and Room tables, nesting each house's rooms by houseId, and
 * deletes a smart meter by id from MeterSmart, failing with NotExist when none matches.
 */
public class MeterReading {

    /** Every house with its rooms; bind is 0 (no main meter holds them). */
    public static Object getMeterHouseList(StandInServer server, Map<String, String> form) {
        JsonArray houses = new JsonArray();
        for (JsonElement h : server.sync().getAsJsonArray("House")) {
            JsonObject house = new JsonObject();
            String houseId = h.getAsJsonObject().get("id").getAsString();
            house.addProperty("houseId", houseId);
            house.add("houseName", h.getAsJsonObject().get("houseName"));
            house.addProperty("bind", 0);
            JsonArray rooms = new JsonArray();
            for (JsonElement r : server.sync().getAsJsonArray("Room")) {
                if (houseId.equals(r.getAsJsonObject().get("houseId").getAsString())) {
                    JsonObject room = new JsonObject();
                    room.add("roomId", r.getAsJsonObject().get("id"));
                    room.add("roomName", r.getAsJsonObject().get("roomName"));
                    room.addProperty("bind", 0);
                    rooms.add(room);
                }
            }
            house.add("rooms", rooms);
            houses.add(house);
        }
        JsonObject content = new JsonObject();
        content.add("House", houses);
        return content;
    }

    public static Object meterSmartDel(StandInServer server, Map<String, String> form) {
        JsonArray meters = server.sync().getAsJsonArray("MeterSmart");
        for (int i = 0; i < meters.size(); i++) {
            if (meters.get(i).getAsJsonObject().get("id").getAsString().equals(form.get("id"))) {
                meters.remove(i);
                return null;
            }
        }
        throw new StandInServer.ApiError("NotExist", "智能表不存在或已删除");
    }
}

// Stand-in for the rental backend's smart-device module (not the real server, nor the lock and meter platforms behind
// it): brands, bound merchants, the platforms' houses and devices, room bindings and electronic keys, all kept under
// data "smartDevice"; every answer is computed from them, the synced houses and rooms, and the request.
package rentalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every lookup compares fields as strings through str, which reads absent or null as empty, and
 * row throws NotFound with the caller's message when nothing matches. custom, used as a check by
 * several endpoints, finds a custom device in any brand, fails unless that brand's merchant is
 * bound, and returns a copy carrying brandType. bindSmartRoom replaces the device's links for the
 * house with the checked platform houses and numbers the new room binding one above the highest
 * roomBindId. unbind also deletes keys whose roomBindId is gone, so removing a merchant or
 * rebinding a room or device drops their keys.
 */
public class SmartDevice {

    private static JsonArray table(StandInServer s, String name) {
        return s.data.getAsJsonObject("smartDevice").getAsJsonArray(name);
    }

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    /** Rows whose field key reads as value. */
    private static List<JsonObject> rows(JsonArray array, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : array) if (str(e.getAsJsonObject(), key).equals(value)) rows.add(e.getAsJsonObject());
        return rows;
    }

    private static JsonObject row(JsonArray array, String key, String value, String error) {
        List<JsonObject> rows = rows(array, key, value);
        if (rows.isEmpty()) throw new StandInServer.ApiError("NotFound", error);
        return rows.get(0);
    }

    private static void remove(JsonArray array, Predicate<JsonObject> test) {
        for (int i = array.size() - 1; i >= 0; i--) if (test.test(array.get(i).getAsJsonObject())) array.remove(i);
    }

    private static JsonObject with(String key, Object value) {
        JsonObject o = new JsonObject();
        o.add(key, StandInServer.gson.toJsonTree(value));
        return o;
    }

    /** The custom device, with its brandType; its brand's merchant must be bound. */
    private static JsonObject custom(StandInServer s, String customId) {
        for (JsonElement brand : table(s, "brands")) {
            for (JsonObject c : rows(brand.getAsJsonObject().getAsJsonArray("customDevices"), "customId", customId)) {
                row(table(s, "merchants"), "brandType", str(brand.getAsJsonObject(), "brandType"), "商户未绑定");
                c = c.deepCopy();
                c.add("brandType", brand.getAsJsonObject().get("brandType"));
                return c;
            }
        }
        throw new StandInServer.ApiError("NotFound", "设备不存在");
    }

    /** Drops the room bindings the test picks, and the keys of the locks no longer bound. */
    private static void unbind(StandInServer s, Predicate<JsonObject> test) {
        remove(table(s, "roomBinds"), test);
        remove(table(s, "keys"), k -> rows(table(s, "roomBinds"), "roomBindId", str(k, "roomBindId")).isEmpty());
    }

    public static Object getSmartMerchants(StandInServer s, Map<String, String> form) {
        JsonArray list = new JsonArray();
        for (JsonElement m : table(s, "merchants")) {
            JsonObject merchant = m.getAsJsonObject().deepCopy();
            JsonObject brand = row(table(s, "brands"), "brandType", str(merchant, "brandType"), "品牌不存在").deepCopy();
            for (JsonElement c : brand.getAsJsonArray("customDevices")) {
                c.getAsJsonObject().addProperty("bindCount", rows(table(s, "roomBinds"), "customId", str(c.getAsJsonObject(), "customId")).size());
            }
            brand.entrySet().forEach(e -> merchant.add(e.getKey(), e.getValue()));
            list.add(merchant);
        }
        return with("list", list);
    }

    public static Object bindMerchant(StandInServer s, Map<String, String> form) {
        JsonObject request = json(form.get("smartMerchant"));
        JsonObject brand = row(table(s, "brands"), "brandType", str(request, "brandType"), "品牌不存在");
        for (String key : new String[]{"bindValue1", "bindValue2"}) {
            if (str(request, key).isEmpty()) throw new StandInServer.ApiError("ParamError", "请输入" + str(brand, key.replace("Value", "Name")));
        }
        List<JsonObject> bound = rows(table(s, "merchants"), "brandType", str(request, "brandType"));
        JsonObject merchant = bound.isEmpty() ? with("brandType", brand.get("brandType")) : bound.get(0);
        if (bound.isEmpty()) table(s, "merchants").add(merchant);
        merchant.add("bindValue1", request.get("bindValue1"));
        merchant.add("bindValue2", request.get("bindValue2"));
        return null;
    }

    /** Unbinding a merchant clears the houses and rooms bound to its devices. */
    public static Object delMerchant(StandInServer s, Map<String, String> form) {
        String brandType = form.get("brandType");
        table(s, "merchants").remove(row(table(s, "merchants"), "brandType", brandType, "商户不存在"));
        for (JsonElement c : row(table(s, "brands"), "brandType", brandType, "品牌不存在").getAsJsonArray("customDevices")) {
            String customId = str(c.getAsJsonObject(), "customId");
            remove(table(s, "houseBinds"), b -> str(b, "customId").equals(customId));
            unbind(s, b -> str(b, "customId").equals(customId));
        }
        return null;
    }

    /** The platform houses of the custom device; bind 1 for those linked to the house. */
    public static Object getSmartHouses(StandInServer s, Map<String, String> form) {
        custom(s, form.get("customId"));
        JsonArray list = new JsonArray();
        for (JsonObject sdHouse : rows(table(s, "sdHouses"), "customId", form.get("customId"))) {
            JsonObject house = sdHouse.deepCopy();
            house.addProperty("bind", rows(table(s, "houseBinds"), "sdHouseId", str(sdHouse, "sdHouseId")).stream()
                    .anyMatch(b -> str(b, "houseId").equals(form.get("houseId"))) ? 1 : 0);
            list.add(house);
        }
        return with("list", list);
    }

    /** Ids of the checked platform houses (KeyValueInfo list) of the custom device. */
    private static List<String> checkedHouses(StandInServer s, Map<String, String> form) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(form.get("sdHouses")).getAsJsonArray()) {
            String id = str(e.getAsJsonObject(), "key");
            if (e.getAsJsonObject().get("checked").getAsBoolean() && !rows(table(s, "sdHouses"), "sdHouseId", id).isEmpty()
                    && str(row(table(s, "sdHouses"), "sdHouseId", id, ""), "customId").equals(form.get("customId"))) ids.add(id);
        }
        return ids;
    }

    public static Object getSmartRooms(StandInServer s, Map<String, String> form) {
        custom(s, form.get("customId"));
        List<String> ids = checkedHouses(s, form);
        JsonArray list = new JsonArray();
        for (JsonElement d : table(s, "sdDevices")) if (ids.contains(str(d.getAsJsonObject(), "sdHouseId"))) list.add(d);
        return with("list", list);
    }

    /** Links the checked platform houses to the house and binds the device (of one of them) to the room alone. */
    public static Object bindSmartRoom(StandInServer s, Map<String, String> form) {
        String houseId = form.get("houseId"), customId = form.get("customId");
        custom(s, customId);
        JsonObject device = json(form.get("device"));
        String roomId = str(device, "roomId"), sdDeviceId = str(device, "sdDeviceId");
        List<String> ids = checkedHouses(s, form);
        if (!str(row(s.sync().getAsJsonArray("Room"), "id", roomId, "房间不存在"), "houseId").equals(houseId)
                || !ids.contains(str(row(table(s, "sdDevices"), "sdDeviceId", sdDeviceId, "设备不存在"), "sdHouseId"))) {
            throw new StandInServer.ApiError("ParamError", "设备或房间不在所选的房源中");
        }
        remove(table(s, "houseBinds"), b -> str(b, "customId").equals(customId) && str(b, "houseId").equals(houseId));
        for (String id : ids) {
            JsonObject link = with("customId", customId);
            link.addProperty("houseId", houseId);
            link.addProperty("sdHouseId", id);
            table(s, "houseBinds").add(link);
        }
        unbind(s, b -> str(b, "customId").equals(customId) && str(b, "roomId").equals(roomId) || str(b, "sdDeviceId").equals(sdDeviceId));
        int max = 0;
        for (JsonElement b : table(s, "roomBinds")) max = Math.max(max, b.getAsJsonObject().get("roomBindId").getAsInt());
        JsonObject bind = with("roomBindId", max + 1);
        bind.addProperty("customId", customId);
        bind.addProperty("roomId", roomId);
        bind.addProperty("sdDeviceId", sdDeviceId);
        table(s, "roomBinds").add(bind);
        return with("roomBindId", max + 1);
    }

    /** Houses linked to the custom device or with rooms bound to it, each with those rooms and their devices. */
    public static Object getBindHouseByType(StandInServer s, Map<String, String> form) {
        String customId = form.get("customId");
        JsonObject custom = custom(s, customId);
        if (!str(custom, "brandType").equals(form.get("brandType"))) throw new StandInServer.ApiError("NotFound", "设备不属于该商户");
        JsonArray list = new JsonArray();
        for (JsonElement h : s.sync().getAsJsonArray("House")) {
            String houseId = str(h.getAsJsonObject(), "id");
            JsonArray rooms = new JsonArray();
            for (JsonObject r : rows(s.sync().getAsJsonArray("Room"), "houseId", houseId)) {
                JsonArray devices = new JsonArray();
                for (JsonObject b : rows(table(s, "roomBinds"), "roomId", str(r, "id"))) {
                    if (!str(b, "customId").equals(customId)) continue;
                    JsonObject d = row(table(s, "sdDevices"), "sdDeviceId", str(b, "sdDeviceId"), "设备不存在").deepCopy();
                    d.add("deviceType", custom.get("deviceType"));
                    d.add("roomBindId", b.get("roomBindId"));
                    devices.add(d);
                }
                JsonObject room = with("devices", devices);
                room.add("roomId", r.get("id"));
                room.add("roomName", r.get("roomName"));
                if (devices.size() > 0) rooms.add(room);
            }
            JsonObject house = with("rooms", rooms);
            house.addProperty("houseId", houseId);
            house.add("houseName", h.getAsJsonObject().get("houseName"));
            if (rooms.size() > 0 || rows(table(s, "houseBinds"), "houseId", houseId).stream().anyMatch(b -> str(b, "customId").equals(customId))) list.add(house);
        }
        return with("list", list);
    }

    public static Object delRoomDevice(StandInServer s, Map<String, String> form) {
        row(table(s, "roomBinds"), "roomBindId", form.get("roomBindId"), "绑定关系不存在");
        unbind(s, b -> str(b, "roomBindId").equals(form.get("roomBindId")));
        return null;
    }

    /** keyId 0 adds a key to a bound lock (deviceType 1); otherwise updates it, keeping its receiver and freeze state. */
    public static Object addOrUpdKey(StandInServer s, Map<String, String> form) throws Exception {
        JsonObject key = json(form.get("elecKey"));
        JsonObject lock = row(table(s, "roomBinds"), "roomBindId", str(key, "roomBindId"), "门锁不存在");
        if (!str(custom(s, str(lock, "customId")), "deviceType").equals("1")) throw new StandInServer.ApiError("NotFound", "门锁不存在");
        if (str(key, "username").isEmpty() || str(key, "keyName").isEmpty()) throw new StandInServer.ApiError("ParamError", "接收人和钥匙名称不能为空");
        if (!"永久有效".equals(str(key, "end"))
                && new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(str(key, "end")).getTime() < System.currentTimeMillis() / 60000 * 60000) {
            throw new StandInServer.ApiError("ParamError", "失效时间必须大于当前时间");
        }
        JsonArray keys = table(s, "keys");
        JsonObject answer = new JsonObject();
        if (key.get("keyId").getAsInt() == 0) {
            int max = 0;
            for (JsonElement k : keys) max = Math.max(max, k.getAsJsonObject().get("keyId").getAsInt());
            key.addProperty("keyId", max + 1);
            answer.addProperty("alertMsg", "电子钥匙已发送给" + str(key, "username"));
        } else {
            JsonObject old = row(keys, "keyId", str(key, "keyId"), "电子钥匙不存在");
            key.add("username", old.get("username"));
            key.add("freeze", old.get("freeze"));
            keys.remove(old);
        }
        keys.add(key);
        answer.add("keyId", key.get("keyId"));
        return answer;
    }

    public static Object delElecKey(StandInServer s, Map<String, String> form) {
        table(s, "keys").remove(row(table(s, "keys"), "keyId", form.get("keyId"), "电子钥匙不存在"));
        return null;
    }

    public static Object freezeElecKey(StandInServer s, Map<String, String> form) {
        JsonObject key = row(table(s, "keys"), "keyId", form.get("keyId"), "电子钥匙不存在");
        boolean freeze = Boolean.parseBoolean(form.get("freeze"));
        key.addProperty("freeze", freeze);
        key.addProperty("state", freeze ? "已冻结" : "正常使用");
        return null;
    }
}

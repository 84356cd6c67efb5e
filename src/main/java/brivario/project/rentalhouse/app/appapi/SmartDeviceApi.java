/*
 * Wraps every SmartDevice server call: merchant binding, smart-device houses and rooms, room
 * bindings and electronic keys. Each method builds a name/value list for AppApi.post and returns
 * its response unchanged. Like post, each call blocks until the server answers. Entity and list
 * arguments reach the server as JSON text and int arguments as their digits. Merchants and keys
 * are identified by brandType and keyId.
 */
package brivario.project.rentalhouse.app.appapi;

import java.util.List;

import brivario.project.rentalhouse.app.entity.ElecKey;
import brivario.project.rentalhouse.app.entity.KeyValueInfo;
import brivario.project.rentalhouse.app.entity.SmartHouse;
import brivario.project.rentalhouse.app.entity.SmartMerchant;

/* 智能设备：商户、设备房源、房间绑定和电子钥匙 */
public class SmartDeviceApi {
    /**
     * Path segment shared by every call here.
     */
    private static final String MODULE = "SmartDevice";

    public static AppApi.AppApiResponse getSmartMerchants() {
        return AppApi.post(MODULE, "getSmartMerchants");
    }

    public static AppApi.AppApiResponse bindMerchant(SmartMerchant smartMerchant) {
        return AppApi.post(MODULE, "bindMerchant", "smartMerchant", smartMerchant);
    }

    public static AppApi.AppApiResponse delMerchant(int brandType) {
        return AppApi.post(MODULE, "delMerchant", "brandType", brandType);
    }

    public static AppApi.AppApiResponse addOrUpdKey(ElecKey elecKey) {
        return AppApi.post(MODULE, "addOrUpdKey", "elecKey", elecKey);
    }

    public static AppApi.AppApiResponse delElecKey(ElecKey elecKey) {
        return AppApi.post(MODULE, "delElecKey", "keyId", elecKey.getKeyId());
    }

    /* 已冻结的解冻，否则冻结 */
    public static AppApi.AppApiResponse freezeElecKey(ElecKey elecKey) {
        // Sends the opposite of the key's current state: a frozen key gives freeze "false", an
        // active one gives "true". The ElecKey object itself is not changed.
        return AppApi.post(MODULE, "freezeElecKey", "keyId", elecKey.getKeyId(), "freeze", !elecKey.isFreeze());
    }

    public static AppApi.AppApiResponse getSmartHouses(String houseId, int customId) {
        return AppApi.post(MODULE, "getSmartHouses", "houseId", houseId, "customId", customId);
    }

    public static AppApi.AppApiResponse getSmartRooms(String houseId, int customId, List<KeyValueInfo> sdHouses) {
        // The list of selected smart houses is sent as a JSON array alongside the house and custom
        // ids.
        return AppApi.post(MODULE, "getSmartRooms", "houseId", houseId, "customId", customId, "sdHouses", sdHouses);
    }

    public static AppApi.AppApiResponse bindSmartRoom(String houseId, int customId, List<KeyValueInfo> sdHouses, SmartHouse device) {
        // The device travels as a JSON object, together with the same house, custom id and house
        // list used by getSmartRooms.
        return AppApi.post(MODULE, "bindSmartRoom", "houseId", houseId, "customId", customId, "sdHouses", sdHouses, "device", device);
    }

    public static AppApi.AppApiResponse getBindHouseByType(int brandType, int customId) {
        return AppApi.post(MODULE, "getBindHouseByType", "brandType", brandType, "customId", customId);
    }

    public static AppApi.AppApiResponse delRoomDevice(int roomBindId) {
        return AppApi.post(MODULE, "delRoomDevice", "roomBindId", roomBindId);
    }
}

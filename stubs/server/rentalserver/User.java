// Stand-in for the rental backend (not the real server): the signed-in user's profile.
package rentalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class User {

    /** Saves the posted nickName, signature and area on the account's user and returns the user. */
    public static Object updateUserInfo(StandInServer server, Map<String, String> form) {
        JsonArray users = server.sync().getAsJsonArray("UserInfo");
        if (users.size() == 0) {
            throw new StandInServer.ApiError("NoUser", "用户不存在");
        }
        if (form.getOrDefault("area", "").isEmpty()) {
            throw new StandInServer.ApiError("ParamError", "地区不能为空");
        }
        JsonObject user = users.get(0).getAsJsonObject();
        for (String key : new String[]{"nickName", "signature", "area"}) {
            user.addProperty(key, form.get(key));
        }
        return user;
    }
}

// Stand-in for the rental backend (not the real server): the app's operation log, kept under "operationLog".
package rentalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class OperationLog {

    public static Object AddLog(StandInServer server, Map<String, String> form) {
        if (!server.data.has("operationLog")) {
            server.data.add("operationLog", new JsonArray());
        }
        JsonObject log = new JsonObject();
        log.addProperty("title", form.get("title"));
        log.addProperty("detail", form.get("detail"));
        server.data.getAsJsonArray("operationLog").add(log);
        return null;
    }
}

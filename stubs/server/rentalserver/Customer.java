// Stand-in for the rental backend (not the real server): the customer's lease renewal.
package rentalserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * Matches rows by id in the synced tables: a missing customer gives NotFound, missing listed bills
 * are skipped, and a bill that is not a JSON object adds nothing, leaving BillId empty.
 */
public class Customer {

    /** Stores the new rent and lease end, the unpaid bills' rent and total, and the new bill under a new id. */
    public static Object relet(StandInServer server, Map<String, String> form) {
        JsonObject customer = JsonParser.parseString(form.get("customer")).getAsJsonObject();
        JsonObject row = find(server.sync().getAsJsonArray("Customer"), customer.get("id").getAsString());
        if (row == null) {
            throw new StandInServer.ApiError("NotFound", "客户不存在");
        }
        row.add("rent", customer.get("rent"));
        row.add("leaseTime", customer.get("leaseTime"));
        JsonArray bills = server.sync().getAsJsonArray("Bill");
        JsonElement billList = JsonParser.parseString(form.get("billList"));
        if (billList.isJsonArray()) {
            for (JsonElement item : billList.getAsJsonArray()) {
                JsonObject bill = find(bills, item.getAsJsonObject().get("id").getAsString());
                if (bill != null) {
                    bill.add("rent", item.getAsJsonObject().get("rent"));
                    bill.add("totalMeoney", item.getAsJsonObject().get("totalMeoney"));
                }
            }
        }
        JsonElement bill = JsonParser.parseString(form.get("bill"));
        String billId = "";
        if (bill.isJsonObject()) {
            billId = UUID.randomUUID().toString();
            bill.getAsJsonObject().addProperty("id", billId);
            bills.add(bill);
        }
        return Collections.singletonMap("BillId", billId);
    }

    private static JsonObject find(JsonArray rows, String id) {
        for (JsonElement row : rows) {
            if (id.equals(row.getAsJsonObject().get("id").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}

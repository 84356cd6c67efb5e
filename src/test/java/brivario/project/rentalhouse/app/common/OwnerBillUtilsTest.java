/*
 * Checks OwnerBillUtils against fixed data. createNewBill builds the next rent bill, a type 2 bill
 * and a first bill for owner o1 from the synced database. getAccountBooks turns a bill and its
 * detail lines into signed account entries. getRentIp picks the rent reminder that applies to a
 * bill. Entries are turned into Gson trees, so their fields are compared by serialized name and
 * formatted value.
 */
package brivario.project.rentalhouse.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brivario.project.rentalhouse.app.AppTestBase;
import brivario.project.rentalhouse.app.dao.DbHelper;
import brivario.project.rentalhouse.app.entity.AccountBook;
import brivario.project.rentalhouse.app.entity.House;
import brivario.project.rentalhouse.app.entity.Owner;
import brivario.project.rentalhouse.app.entity.OwnerBill;
import brivario.project.rentalhouse.app.entity.OwnerBillDetail;
import brivario.project.rentalhouse.app.entity.OwnerHouse;
import brivario.project.rentalhouse.app.entity.OwnerRentIP;

public class OwnerBillUtilsTest extends AppTestBase {
    private final Gson gson = new Gson();

    private <T> T json(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    @Test
    public void nextBillFollowsLastToAccountBillAndOwnerCycle() throws Exception {
        // Owner o1 is read from the local database after sync().
        sync();
        Owner owner = DbHelper.getDb().findById(Owner.class, "o1");
        // ob2 (Apr-Jun) is the last to-account bill; the owner pays every 3 months.
        OwnerBill bill = OwnerBillUtils.createNewBill(1, false, null, owner);
        assertEquals("2026-07-01", bill.getRentStart());
        assertEquals("2026-09-30", bill.getRentENd());
        // Rent for the three-month span.
        assertEquals(9000, bill.getRent(), 0);
        assertEquals(2, bill.ownerBillDetails.size());
        // Fee type 0 keeps its amount, other types only their name.
        assertEquals(300, bill.ownerBillDetails.get(0).getDetailValue(), 0);
        assertEquals("维修费", bill.ownerBillDetails.get(1).getDetailName());
        assertEquals(0, bill.ownerBillDetails.get(1).getDetailValue(), 0);

        // Type 2 carries the pledge of 5000 and a bill date of 2028-12-31. Its detail list is
        // null, not empty.
        OwnerBill clearing = OwnerBillUtils.createNewBill(2, false, null, owner);
        assertEquals(2, clearing.getBillType());
        assertEquals(5000, clearing.getPledge(), 0);
        assertEquals("2028-12-31", clearing.getBillDate());
        assertNull(clearing.ownerBillDetails);

        // With the second argument true, the bill ignores ob2 and starts at 2026-01-01, covering
        // January to March with rent 0.
        OwnerBill first = OwnerBillUtils.createNewBill(1, true, null, owner);
        assertEquals("2026-01-01", first.getRentStart());
        assertEquals("2026-03-31", first.getRentENd());
        assertEquals(0, first.getRent(), 0);
    }

    @Test
    public void accountEntriesByBillTypeAndDetails() {
        Owner owner = json("{ownerId:'o1',ownerName:'陈业主'}", Owner.class);
        House house = json("{id:'h1',houseName:'西溪公寓'}", House.class);
        List<OwnerHouse> oneRoom = Arrays.asList(json("{roomName:'101'}", OwnerHouse.class));
        OwnerBill bill = json("{ownerBillId:'ob9',billType:1,rent:9000,pledge:5000,billDate:'2026-07-01'}", OwnerBill.class);
        bill.ownerBillDetails = gson.fromJson("[{detailName:'物业费',detailValue:300,feeType:0},"
                + "{detailName:'空置',detailValue:0,feeType:0},{detailName:'返还',detailValue:50,feeType:2}]",
                new TypeToken<List<OwnerBillDetail>>() { }.getType());

        List<JsonObject> books = toJson(OwnerBillUtils.getAccountBooks(owner, bill, house, oneRoom));
        // The three details give only two entries, because the one worth 0 is dropped. Rent and
        // pledge follow, so four in all. Fee type 0 counts out, 300 to -300.00, and fee type 2
        // counts in, 50 to 50.00.
        assertEquals(4, books.size());
        assertEntry(books.get(0), "物业费", "-300.00", 2);
        assertEntry(books.get(1), "返还", "50.00", 2);
        assertEntry(books.get(2), "业主租金", "-9000.00", 2);
        assertEntry(books.get(3), "业主押金", "-5000.00", 2);
        // Entries take the one room's name, and the pay date starts with the bill date.
        assertEquals("101", books.get(0).get("roomName").getAsString());
        assertEquals("2026-07-01", books.get(0).get("payDate").getAsString().substring(0, 10));

        // A type 2 bill yields only the pledge, as a positive 5000.00 with type 0. With no rooms,
        // the room name falls back to "业主".
        bill = json("{billType:2,rent:9000,pledge:5000}", OwnerBill.class);
        books = toJson(OwnerBillUtils.getAccountBooks(owner, bill, house, new ArrayList<>()));
        assertEquals(1, books.size());
        assertEntry(books.get(0), "业主押金", "5000.00", 0);
        assertEquals("业主", books.get(0).get("roomName").getAsString());
    }

    @Test
    public void rentReminderIsLastRemindedOneUpToRentEnd() {
        OwnerBill bill = json("{rentStart:'2026-07-01',rentENd:'2026-09-30'}", OwnerBill.class);
        List<OwnerRentIP> ips = gson.fromJson("[{id:'a',iPDate:'2026-06-15',isRemind:1},{id:'b',iPDate:'2026-08-01',isRemind:1},"
                + "{id:'c',iPDate:'2026-09-01',isRemind:0},{id:'d',iPDate:'2026-10-15',isRemind:1}]",
                new TypeToken<List<OwnerRentIP>>() { }.getType());
        // a and b are reminded and fall no later than September 30, c isn't reminded and d falls
        // after the end, so the last match is b.
        assertEquals("2026-08-01", OwnerBillUtils.getRentIp(bill, ips).getiPDate());
        // a comes before the rent start and still counts, since only the rent end bounds the
        // choice.
        assertEquals("2026-06-15", OwnerBillUtils.getRentIp(bill, ips.subList(0, 1)).getiPDate());
        // c isn't reminded and d is past the end, so nothing matches.
        assertNull(OwnerBillUtils.getRentIp(bill, ips.subList(2, 4)));
        assertNull(OwnerBillUtils.getRentIp(null, ips));
    }

    private List<JsonObject> toJson(List<AccountBook> books) {
        // Serializes each entry so assertEntry can read the formatted money string and the type.
        List<JsonObject> list = new ArrayList<>();
        for (AccountBook book : books) {
            list.add(gson.toJsonTree(book).getAsJsonObject());
        }
        return list;
    }

    /**
     * Checks an entry's reason, its money as a two-decimal string with its sign, and its type.
     */
    private static void assertEntry(JsonObject book, String reason, String money, int type) {
        assertEquals(reason, book.get("reason").getAsString());
        assertEquals(money, book.get("money").getAsString());
        assertEquals(type, book.get("type").getAsInt());
    }
}

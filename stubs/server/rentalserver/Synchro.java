// Stand-in for the rental backend (not the real server): the account's rows for the app's local database.
package rentalserver;

import java.util.Map;

public class Synchro {

    public static Object getData(StandInServer server, Map<String, String> form) {
        return server.sync();
    }
}

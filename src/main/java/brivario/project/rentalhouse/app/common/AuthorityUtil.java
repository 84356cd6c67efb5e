/*
 * Answers whether the signed-in user may perform an operation in a module, by reading the user's
 * rights JSON on each call.
 */
package brivario.project.rentalhouse.app.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import brivario.project.rentalhouse.app.dao.UserDao;
import brivario.project.rentalhouse.app.entity.UserInfo;

/**
 * The signed-in user's rights, stored as JSON {"module": "operations"}, e.g. {"Bill": "TE"}.
 */
public class AuthorityUtil {

    public static boolean haveAuthority(String module, String op) {
        UserInfo user = UserDao.getUser();
        if (user == null || user.getAuthority() == null) {
            // No signed-in user, or no rights stored, denies everything.
            return false;
        }
        JsonObject rights = JsonParser.parseString(user.getAuthority()).getAsJsonObject();
        // The test is a substring match on the module's letters. With "TE", op "T" and "TE" pass
        // while "D" fails. A module that is absent is denied.
        return rights.has(module) && rights.get(module).getAsString().contains(op);
    }
}

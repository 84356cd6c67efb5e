/*
 * Sends the user's nickname, signature and area to the User module's updateUserInfo call.
 */
package brivario.project.rentalhouse.app.appapi;

public class UserApi {

    public static AppApi.AppApiResponse updateUserInfo(String nickName, String signature, String area) {
        return AppApi.post("User", "updateUserInfo", "nickName", nickName, "signature", signature, "area", area);
    }
}

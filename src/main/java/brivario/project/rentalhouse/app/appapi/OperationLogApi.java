package brivario.project.rentalhouse.app.appapi;

/**
 * Operation log kept on the server; called on worker threads.
 */
public class OperationLogApi {

    public static AppApi.AppApiResponse AddLog(String title, String detail) {
        return AppApi.post("OperationLog", "AddLog", "title", title, "detail", detail);
    }
}

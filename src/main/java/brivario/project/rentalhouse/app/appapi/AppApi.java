/*
 * Sends every server call as a blocking form post and turns the JSON reply into an AppApiResponse.
 * Callers pass fields as name/value pairs. The other Api classes are thin wrappers that only
 * choose the module, method and fields.
 */
package brivario.project.rentalhouse.app.appapi;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.xutils.http.RequestParams;
import org.xutils.x;

import brivario.project.rentalhouse.app.common.Config;

/**
 * Posts form fields to <base>/<Module>/<method> and reads {resultCode, resultMsg, content}.
 * Called on worker threads.
 */
public class AppApi {
    /**
     * One Gson instance, shared by post for request values and by other classes for parsing
     * replies.
     */
    public static final Gson gson = new Gson();

    public static class AppApiResponse {
        public String resultCode;
        public String resultMsg;
        /* content的JSON文本 */
        public String content;

        public AppApiResponse(String resultCode, String content) {
            this.resultCode = resultCode;
            this.content = content;
        }
    }

    /**
     * @param fields 字段名与值交替；字符串原样发送，其它值以JSON发送
     */
    public static AppApiResponse post(String module, String method, Object... fields) {
        RequestParams params = new RequestParams(Config.getBaseUrl() + "/" + module + "/" + method);
        // Steps through name/value pairs. An odd count throws before any request is made. Integer
        // 5 is sent as "5", false as "false", and a null value as the text "null".
        for (int i = 0; i < fields.length; i += 2) {
            Object value = fields[i + 1];
            params.addBodyParameter((String) fields[i], value instanceof String ? (String) value : gson.toJson(value));
        }
        try {
            // Blocks until the reply arrives. A missing resultCode or a reply that is not a JSON
            // object throws and ends up in the catch below.
            JsonObject result = JsonParser.parseString(x.http().postSync(params, String.class)).getAsJsonObject();
            JsonElement content = result.get("content");
            AppApiResponse response = new AppApiResponse(result.get("resultCode").getAsString(),
                    content == null || content.isJsonNull() ? null : content.isJsonPrimitive() ? content.getAsString() : content.toString());
            response.resultMsg = result.has("resultMsg") ? result.get("resultMsg").getAsString() : null;
            return response;
        } catch (Throwable e) {
            AppApiResponse response = new AppApiResponse("NetError", null);
            response.resultMsg = "网络错误，请稍后再试";
            return response;
        }
    }

    public static String getErrorMsg(AppApiResponse response) {
        if ("DbException".equals(response.resultCode)) {
            return "本地数据保存失败";
        }
        // An empty or missing resultMsg falls back to the code itself. A NetError reply therefore
        // shows its fixed message.
        return response.resultMsg != null && !response.resultMsg.isEmpty() ? response.resultMsg : response.resultCode;
    }
}

// Stand-in for the rental backend (not the real server): a small HTTP server that keeps the account's data in
// memory, loaded from a JSON file, and answers the app's posts to /<Module>/<method> from what it holds.
package rentalserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Each module is a class of this package with static methods (StandInServer, Map of form fields) returning the
 * answer's content; an ApiError gives its code and message instead.
 */
public class StandInServer {
    public static final Gson gson = new Gson();
    /** The data file's JSON: "sync" holds the tables the app copies into its local database. */
    public final JsonObject data;
    private final HttpServer http;

    public static class ApiError extends RuntimeException {
        final String code;

        public ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public StandInServer(int port, String dataFile) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public JsonObject sync() {
        return data.getAsJsonObject("sync");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonObject answer = new JsonObject();
        try {
            Method method = Class.forName("rentalserver." + path[1]).getMethod(path[2], StandInServer.class, Map.class);
            Object content;
            synchronized (this) {
                content = method.invoke(null, this, form);
            }
            answer.addProperty("resultCode", "SUCCESS");
            answer.add("content", gson.toJsonTree(content));
        } catch (InvocationTargetException e) {
            ApiError error = e.getCause() instanceof ApiError ? (ApiError) e.getCause() : new ApiError("ERROR", String.valueOf(e.getCause()));
            answer.addProperty("resultCode", error.code);
            answer.addProperty("resultMsg", error.getMessage());
        } catch (ReflectiveOperationException | ArrayIndexOutOfBoundsException e) {
            answer.addProperty("resultCode", "NotFound");
            answer.addProperty("resultMsg", "未知接口 " + exchange.getRequestURI().getPath());
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Arguments: port (8080) and data file (stubs/server/data.json). */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/server/data.json");
        System.out.println("stand-in server on http://localhost:" + server.port());
    }
}

package checkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the login-check server, on 127.0.0.1 at a free port. /login/checkuserinfo reads
 * the form fields of the POST body and the query: code 200 when super_user_id is non-empty, 401
 * otherwise.
 */
public final class LoginCheckServer {

    private final HttpServer server;

    private LoginCheckServer(HttpServer server) {
        this.server = server;
    }

    public static LoginCheckServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/login/checkuserinfo", LoginCheckServer::check);
        server.start();
        return new LoginCheckServer(server);
    }

    /** The check URL, for the checkuserinfo.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/login/checkuserinfo";
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * In this stub the HTTP status is 200 either way and only the JSON code tells pass from fail;
     * the first non-empty super_user_id, body fields before query, is echoed back.
     */
    private static void check(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        String userId = "";
        for (String field : (body + "&" + (query == null ? "" : query)).split("&")) {
            String[] pair = field.split("=", 2);
            if (pair.length == 2 && pair[0].equals("super_user_id") && userId.isEmpty()) {
                userId = URLDecoder.decode(pair[1], StandardCharsets.UTF_8);
            }
        }
        String answer = userId.isEmpty()
                ? "{\"code\":401,\"msg\":\"no super_user_id\"}"
                : "{\"code\":200,\"super_user_id\":\"" + userId + "\"}";
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

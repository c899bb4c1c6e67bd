// Stand-in for the app's profile web service: a small HTTP server on the loopback address that
// keeps the users in memory. POST <base>login | recuperarPassword | crearPerfil | editarPerfil
// with a UTF-8 JSON body; the answer is {"exito": true|false, "data": <user or null>}.
package profileserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ProfileServer {

    private final HttpServer server;
    /** Stored users (as the app's User serialises), by e-mail. */
    private final Map<String, JsonObject> users = new HashMap<String, JsonObject>();

    private ProfileServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one (see getPort). */
    public static ProfileServer start(int port) throws IOException {
        ProfileServer profileServer = new ProfileServer(port);
        profileServer.server.start();
        return profileServer;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ProfileServer profileServer = start(port);
        System.out.println("http://127.0.0.1:" + profileServer.getPort() + "/");
    }

    private void answer(HttpExchange exchange) throws IOException {
        try {
            if (!"POST".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(405, -1);
                return;
            }
            String call = exchange.getRequestURI().getPath().substring(1);
            if (!call.equals("login") && !call.equals("recuperarPassword")
                    && !call.equals("crearPerfil") && !call.equals("editarPerfil")) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            JsonObject respuesta;
            try {
                JsonObject body = JsonParser.parseString(readBody(exchange.getRequestBody())).getAsJsonObject();
                respuesta = call(call, body);
            } catch (RuntimeException e) {
                // A body that is not a JSON object
                respuesta = respuesta(false, null);
            }
            byte[] bytes = respuesta.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        } finally {
            exchange.close();
        }
    }

    private synchronized JsonObject call(String call, JsonObject body) {
        String email = text(body, emailKey(call));
        JsonObject stored = email == null ? null : users.get(email);
        if (call.equals("login")) {
            String password = text(body, "password");
            boolean exito = stored != null && password != null && password.equals(text(stored, "Password"));
            return respuesta(exito, exito ? stored : null);
        }
        if (call.equals("recuperarPassword")) {
            return respuesta(stored != null, null);
        }
        if (email == null) {
            return respuesta(false, null);
        }
        if (call.equals("crearPerfil")) {
            if (stored != null) {
                return respuesta(false, null);
            }
            JsonObject user = body.deepCopy();
            users.put(email, user);
            return respuesta(true, user);
        }
        // editarPerfil
        if (stored == null) {
            return respuesta(false, null);
        }
        JsonObject user = body.deepCopy();
        String password = text(user, "Password");
        if (password == null || password.isEmpty()) {
            if (stored.has("Password")) {
                user.add("Password", stored.get("Password"));
            } else {
                user.remove("Password");
            }
        }
        users.put(email, user);
        return respuesta(true, user);
    }

    /** login and recuperarPassword send {"email": ...}; the profile calls send a user. */
    private static String emailKey(String call) {
        return call.equals("login") || call.equals("recuperarPassword") ? "email" : "Email";
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject respuesta(boolean exito, JsonObject data) {
        JsonObject respuesta = new JsonObject();
        respuesta.addProperty("exito", exito);
        respuesta.add("data", data == null ? JsonNull.INSTANCE : data);
        return respuesta;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }
}

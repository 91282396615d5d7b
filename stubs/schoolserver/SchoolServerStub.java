/*
 * Stand-in for the school's web server, which can't be had here. A small HTTP server on this
 * machine that keeps the school's students, staff and country codes in memory, loaded at start
 * from a JSON file (stubs/school.json), and changed by the app's requests:
 *
 *   GET  /students, /staff, /countrycodes   the whole list (country codes as {"result":[...]})
 *   GET  /students/{id}                      one student, with its Qualifications and Siblings
 *   POST /students/{id}                      sets each field the JSON body names
 *   POST /students/{id}/Qualifications       adds the body to that list (likewise Siblings)
 *
 * Start: mvn -q test-compile exec:java@stub (the data file and port 8080 by default).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

public class SchoolServerStub {
    private final JsonObject data;
    private final HttpServer server;

    public SchoolServerStub(String dataFile, int port) throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        JsonElement answer;
        if (exchange.getRequestMethod().equals("POST")) {
            answer = change(path, JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)));
        } else {
            answer = path.length == 1 ? data.get(path[0]) : student(path);
        }
        byte[] body = answer == null ? new byte[0] : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * The student that /students/{id} names, or null.
     */
    private JsonObject student(String[] path) {
        if (path.length < 2 || !path[0].equals("students")) {
            return null;
        }
        for (JsonElement student : data.getAsJsonArray("students")) {
            if (student.getAsJsonObject().get("StudentId").getAsString().equals(path[1])) {
                return student.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonElement change(String[] path, JsonElement body) {
        JsonObject student = student(path);
        if (student == null || !body.isJsonObject()) {
            return null;
        }
        if (path.length == 2) {
            for (Map.Entry<String, JsonElement> field : body.getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("StudentId")) {
                    student.add(field.getKey(), field.getValue());
                }
            }
            return student;
        }
        JsonElement list = student.get(path[2]);
        if (path.length != 3 || list == null || !list.isJsonArray()) {
            return null;
        }
        ((JsonArray) list).add(body);
        return body;
    }

    public static void main(String[] args) throws IOException {
        SchoolServerStub stub = new SchoolServerStub(args.length > 0 ? args[0] : "stubs/school.json",
                args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("School server stand-in on http://localhost:" + stub.getPort() + "/");
    }
}

// Stand-in for the school's web server (not reachable here): it answers the app's POSTs at
// ServiceConstants.BASE_URL on this machine's loopback from stubs/server/school.json.
package com.dalmelix.sarvodayavid.server;

import com.dalmelix.sarvodayavid.utils.ServiceConstants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class SchoolServer {
    private final HttpServer server;
    private final JsonObject data;

    public SchoolServer() throws IOException {
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/school.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        URI base = URI.create(ServiceConstants.BASE_URL);
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext(base.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(),
                        StandardCharsets.UTF_8)).getAsJsonObject();
                String path = exchange.getRequestURI().getPath();
                byte[] body = answer(path.substring(path.lastIndexOf('/') + 1), request).toString()
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject answer(String action, JsonObject request) {
        JsonElement password = data.getAsJsonObject("users").get(value(request, "Userid"));
        if (password == null || !password.getAsString().equals(value(request, "Password"))) {
            return reply(null, "Invalid Userid or Password.");
        }
        JsonObject student = data.getAsJsonObject("students").getAsJsonObject(value(request, "OSIDNO"));
        JsonElement found = null;
        if (student != null) {
            switch (action) {
                case "LOAD_ACADEMICYEARS_BYTYPE":
                    found = student.get("years");
                    break;
                case "LOAD_FEESETTINGS_STATUS":
                    found = student.getAsJsonObject("fees").get(value(request, "ACADEMICYEAR"));
                    break;
                case "FEES_PAID":
                    found = student.getAsJsonObject("paid").get(value(request, "ACADEMICYEAR"));
                    break;
            }
        }
        return reply(found, "No records found.");
    }

    private static String value(JsonObject request, String name) {
        return request.get(name).getAsString();
    }

    private static JsonObject reply(JsonElement result, String failure) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", result != null);
        reply.addProperty("message", result != null ? "Success" : failure);
        reply.add("result", result != null ? result : new JsonArray());
        return reply;
    }
}

/*
 * Stand-in for the app's backend (the real server can't be had): a JDK HttpServer on 127.0.0.1
 * that answers the app's calls ("api/<MethodName>") from data.json beside it and from each
 * request's headers and body. Started in-process by the tests and by the README's start command.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInServer {
    /** One call's inputs: its headers and its JSON body (empty when none was sent). */
    public static class Request {
        public final Headers headers;
        public final JsonObject body;

        Request(Headers headers, JsonObject body) {
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            String value = headers.getFirst(name);
            return value == null ? "" : value;
        }
    }

    public interface Handler {
        Object answer(Request request);
    }

    /** The server's data, loaded from data.json; tests may change it. */
    public final JsonObject data;
    /** The calls answered so far, by method name, in order. */
    public final List<String> calls = new CopyOnWriteArrayList<>();
    /** How many of them have been answered. */
    public final AtomicInteger answered = new AtomicInteger();
    private final Map<String, Handler> api = new HashMap<>();
    private final HttpServer http;

    public StandInServer() throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get("stubs/server/standin/data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/api/", this::handle);
        api.put("checkOnBoardFlag", r -> arrayOfResponse(data.get("onboard")));
        SignInApi.register(this);
        KycApi.register(this);
        TransactApi.register(this);
        HoldingApi.register(this);
        FactsheetApi.register(this);
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** The address the app's setting points at. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void register(String method, Handler handler) {
        api.put(method, handler);
    }

    /** For tests: the call is answered with an HTTP error status (404) and no body the app reads. */
    public void refuse(String method) {
        api.remove(method);
    }

    /** For tests: the call's connection is closed with no answer, as when the network fails. */
    public void drop(String method) {
        api.put(method, r -> {
            throw new IllegalStateException("dropped: " + method);
        });
    }

    /** {"ArrayOfResponse": [rows...]}; a single row is wrapped in a list. */
    public static JsonObject arrayOfResponse(JsonElement rows) {
        JsonArray list = rows.isJsonArray() ? rows.getAsJsonArray() : new JsonArray();
        if (!rows.isJsonArray()) {
            list.add(rows);
        }
        JsonObject answer = new JsonObject();
        answer.add("ArrayOfResponse", list);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestURI().getPath().substring("/api/".length());
        Handler handler = api.get(method);
        calls.add(method);
        try {
            answer(exchange, method, handler);
        } finally {
            answered.incrementAndGet();
        }
    }

    private void answer(HttpExchange exchange, String method, Handler handler) throws IOException {
        JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        int status = 200;
        byte[] answer;
        if (handler == null) {
            status = 404;
            answer = ("{\"Message\":\"No such call: " + method + "\"}").getBytes(StandardCharsets.UTF_8);
        } else {
            Object result = handler.answer(new Request(exchange.getRequestHeaders(),
                    body.isJsonObject() ? body.getAsJsonObject() : new JsonObject()));
            answer = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}

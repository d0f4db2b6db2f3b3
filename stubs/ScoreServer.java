// A stand-in for the score server, not the real one: it only hands out installation codes to the kit.
//
// Run: java stubs/ScoreServer.java [port]   (default port 8080)
//
// It answers POST /getInstallationCode, the one call unnamed.KitHttpManager makes. The kit posts
// form fields (application/x-www-form-urlencoded, with a leading '&'): gamecode, gameversion,
// language, totalgames, family, devicedata, firstexecutiondate, jsonadditionaldata. The answer is
//   {"status":"OK","installationcode":"<new code>"}
// or, when a field the server needs is empty or missing, the first in the order of KitException's
// codes 101 gamecode, 103 gameversion, 104 language, 105 totalgames, 106 family,
// 108 firstexecutiondate: {"status":"KO","status_details":"0x"}. The detail is the number inside
// the registration category: the kit builds its code as 1 (KitException.serverCategory) * 100 +
// status_details, so "01" is printed as code 101 "Empty gamecode parameter.". Any other path: 404.
//
// The game keeps its fixed address http://www.scores.example; start the JVM that runs
// MicroEmulator with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port> and the requests come
// here as proxy requests (absolute URI in the request line), which are served the same way.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ScoreServer {

    /** The fields the server checks, with the status_details it gives (kit code 1xx) when one is empty or missing. */
    private static final String[][] REQUIRED = {
        {"gamecode", "01"},
        {"gameversion", "03"},
        {"language", "04"},
        {"totalgames", "05"},
        {"family", "06"},
        {"firstexecutiondate", "08"},
    };

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", ScoreServer::handle);
        server.start();
        System.out.println("ScoreServer (stand-in) listening on port " + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String body = readAll(exchange.getRequestBody());
        int code;
        String answer;
        if (!"/getInstallationCode".equals(path)) {
            code = 404;
            answer = "{\"status\":\"KO\",\"status_details\":\"not found\"}";
        } else if (!"POST".equals(method)) {
            code = 405;
            exchange.getResponseHeaders().set("Allow", "POST");
            answer = "{\"status\":\"KO\",\"status_details\":\"POST only\"}";
        } else {
            code = 200;
            answer = installationCode(parseForm(body));
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        System.out.println(method + " " + exchange.getRequestURI() + " [" + body + "] -> " + code + " " + answer);
    }

    private static String installationCode(Map<String, String> fields) {
        for (String[] required : REQUIRED) {
            String value = fields.get(required[0]);
            if (value == null || value.trim().isEmpty()) {
                return "{\"status\":\"KO\",\"status_details\":\"" + required[1] + "\"}";
            }
        }
        return "{\"status\":\"OK\",\"installationcode\":\"" + UUID.randomUUID() + "\"}";
    }

    /** Reads form fields a=b&c=d (a leading '&' and empty pairs are skipped). */
    private static Map<String, String> parseForm(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
        return fields;
    }

    /** The kit does not URL-encode its values: decode what can be decoded, keep the rest as sent. */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

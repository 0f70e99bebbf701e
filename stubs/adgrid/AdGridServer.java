/*
 * Stand-in for the ad-grid server that Ads_Client talks to. It answers
 * POST /getGridBannderAddApi (form fields token and app_Id) with {"success":1,"categoryData":[...]}
 * holding the entries of the JSON array in the data file it is given, or {"success":0} when a
 * field is missing. GET /icons/NAME serves the images beside the data file.
 *
 * Start: java stubs/adgrid/AdGridServer.java stubs/adgrid/ad-grid.json 8080
 */
package adgrid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class AdGridServer {

    public static HttpServer start(Path dataFile, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/getGridBannderAddApi", exchange -> answer(exchange, dataFile));
        server.createContext("/icons/", exchange -> {
            Path icon = dataFile.resolveSibling("icons").resolve(Path.of(exchange.getRequestURI().getPath()).getFileName());
            byte[] bytes = Files.isRegularFile(icon) ? Files.readAllBytes(icon) : new byte[0];
            exchange.sendResponseHeaders(bytes.length == 0 ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path dataFile) throws IOException {
        String body;
        int status = 200;
        if (!"POST".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "";
        } else {
            Map<String, String> form = parseForm(exchange.getRequestBody());
            if (isBlank(form.get("token")) || isBlank(form.get("app_Id"))) {
                body = "{\"success\":0}";
            } else {
                body = "{\"success\":1,\"categoryData\":" + Files.readString(dataFile).trim() + "}";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    public static void main(String[] args) throws IOException {
        start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("ad-grid stand-in on http://localhost:" + (args.length > 1 ? args[1] : "8080") + "/");
    }
}

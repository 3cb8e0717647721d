/*
 * Stand-in for the vendor's HTTP API (AppConfig.HOST), a server this project can't have.
 * A small server on this machine that keeps its own state in memory and answers each endpoint
 * the app calls with the {success, error_msg, result} wrapper the app's JsonCallback reads.
 * Start it alone with: java vendorapi.VendorServer [port]
 */
package vendorapi;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class VendorServer {
    /** An endpoint: the request's params in, the result out; an ApiError answers success false. */
    public interface Endpoint {
        Object handle(Map<String, String> params) throws ApiError;
    }

    public static class ApiError extends Exception {
        public ApiError(String message) {
            super(message);
        }
    }

    private static VendorServer shared;
    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, String> messages = new HashMap<>();
    private final Map<String, byte[]> pngs = new HashMap<>();
    private final Gson gson = new Gson();

    /** The accounts, one per bound equipment number. */
    public final Accounts accounts = new Accounts(this);

    public final ProductApi products = new ProductApi(this);

    public final ProgramApi programs = new ProgramApi(this);

    public final DrawLine drawLine = new DrawLine(this);

    public final LightApi lights = new LightApi(this);

    public VendorServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The server on the port of the xpdlbc.host setting, started on first use. */
    public static synchronized VendorServer shared() throws IOException {
        if (shared == null) {
            shared = new VendorServer(URI.create(System.getProperty("xpdlbc.host")).getPort());
        }
        return shared;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18611;
        new VendorServer(port);
        System.out.println("vendor API stand-in on http://127.0.0.1:" + port + "/");
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** path is without the leading slash, for example api/Equipment/EquipmentBinding. */
    public void register(String path, Endpoint endpoint) {
        endpoints.put("/" + path, endpoint);
    }

    /** An endpoint whose success answer carries a message in error_msg, as the real server's do. */
    public void register(String path, String message, Endpoint endpoint) {
        register(path, endpoint);
        messages.put("/" + path, message);
    }

    /** An image the API hands out, answered as it is at baseUrl() + path. */
    public void servePng(String path, byte[] png) {
        pngs.put("/" + path, png);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] png = pngs.get(exchange.getRequestURI().getPath());
        if (png != null) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
        byte[] body;
        int code = 200;
        if (endpoint == null) {
            code = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else {
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Object result = endpoint.handle(params(exchange));
                answer.put("success", true);
                answer.put("error_msg", messages.get(exchange.getRequestURI().getPath()));
                answer.put("result", result);
            } catch (ApiError e) {
                answer.put("success", false);
                answer.put("error_msg", e.getMessage());
            }
            body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's params, then a url-encoded or multipart form body's. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            decode(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            multipart(new String(body, StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9), params);
        }
        return params;
    }

    /** A multipart form's parts; a file part's value is its bytes, one char each (ISO-8859-1). */
    private static void multipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String value = part.substring(head + 4, part.length() - 2);
            params.put(name.group(1), part.substring(0, head).contains("filename=") ? value
                    : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static void decode(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** A param that must be there. */
    public static String need(Map<String, String> params, String key) throws ApiError {
        String value = params.get(key);
        if (value == null || value.isEmpty()) throw new ApiError("缺少参数 " + key);
        return value;
    }

    /** A plain image of one colour. */
    public static byte[] png(Color color, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) image.setRGB(x, y, color.getRGB());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}

package pixabay;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Pixabay API, which can't be reached here: an HTTP server on loopback that
 * answers from the small catalogue beside it (catalogue.tsv). GET /api/ takes the parameters that
 * the app sends (key, category, editors_choice, q, id, order, page, per_page) and answers in
 * Pixabay's JSON shape; each hit's URLs point at /images/ on this server, which answers with a PNG
 * of one solid colour per image: small for the preview, larger for webformatURL and larger again
 * for largeImageURL, fullHDURL and imageURL.
 * Start it with: mvn -q compile exec:java -Dexec.mainClass=pixabay.PixabayStandIn -Dexec.args=PORT
 * (0 takes a free port); it prints the URL to give the app as the system property pixabay.url.
 */
public class PixabayStandIn {

    private static final Map<String, int[]> SIZES = new HashMap<>();

    static {
        SIZES.put("preview", new int[]{150, 100});
        SIZES.put("web", new int[]{640, 427});
        SIZES.put("large", new int[]{1280, 853});
    }

    private final List<String[]> catalogue = new ArrayList<>();

    private PixabayStandIn() throws IOException {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                PixabayStandIn.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    catalogue.add(line.split("\t"));
                }
            }
        }
    }

    /**
     * Starts the stand-in on 127.0.0.1 and the given port (0 takes a free one) and returns its API
     * root.
     */
    public static String start(int port) throws IOException {
        final PixabayStandIn standIn = new PixabayStandIn();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                standIn.api(exchange);
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                standIn.image(exchange);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println("pixabay.url=" + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private void api(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        // Parameters that neither matches nor the paging reads, such as image_type or lang, are
        // ignored here, while Pixabay applies them.
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // Any non-empty key passes here; Pixabay rejects a key that is not registered.
        if (query.get("key") == null || query.get("key").isEmpty()) {
            send(exchange, 400, "text/plain", "[ERROR 400] Invalid or missing API key.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String[]> hits = new ArrayList<>();
        for (String[] image : catalogue) {
            if (matches(image, query)) {
                hits.add(image);
            }
        }
        final int column = "latest".equals(query.get("order")) ? 4 : 3;
        Collections.sort(hits, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return column == 4 ? b[4].compareTo(a[4]) : Integer.parseInt(b[3]) - Integer.parseInt(a[3]);
            }
        });
        int page = Integer.parseInt(query.containsKey("page") ? query.get("page") : "1");
        // Any per_page is taken here, while Pixabay accepts only 3 to 200.
        int perPage = Integer.parseInt(query.containsKey("per_page") ? query.get("per_page") : "20");
        int from = (page - 1) * perPage;
        if (page < 1 || (page > 1 && from >= hits.size())) {
            send(exchange, 400, "text/plain", "[ERROR 400] \"page\" is out of valid range.".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String images = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
        List<Map<String, Object>> json = new ArrayList<>();
        for (String[] image : hits.subList(Math.min(from, hits.size()), Math.min(from + perPage, hits.size()))) {
            Map<String, Object> hit = new LinkedHashMap<>();
            hit.put("id_hash", image[0]);
            hit.put("type", "photo");
            hit.put("tags", image[7]);
            hit.put("likes", Integer.parseInt(image[3]));
            hit.put("user", image[5]);
            hit.put("user_id", image[6]);
            hit.put("previewURL", images + image[0] + "_preview.png");
            hit.put("webformatURL", images + image[0] + "_web.png");
            hit.put("largeImageURL", images + image[0] + "_large.png");
            // fullHDURL and imageURL reuse the 1280 by 853 large image; Pixabay serves them at
            // full HD and at the uploaded size.
            hit.put("fullHDURL", images + image[0] + "_large.png");
            hit.put("imageURL", images + image[0] + "_large.png");
            json.add(hit);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("total", hits.size());
        body.put("totalHits", hits.size());
        body.put("hits", json);
        send(exchange, 200, "application/json", new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static boolean matches(String[] image, Map<String, String> query) {
        String category = query.get("category");
        String q = query.get("q");
        String id = query.get("id");
        if (category != null && !category.isEmpty() && !category.equals(image[1])) {
            return false;
        }
        if ("true".equals(query.get("editors_choice")) && !"true".equals(image[2])) {
            return false;
        }
        if (id != null && !id.equals(image[0])) {
            return false;
        }
        List<String> tags = Arrays.asList(image[7].toLowerCase().split(",\\s*"));
        for (String word : q == null ? new String[0] : q.toLowerCase().trim().split("[\\s+]+")) {
            if (!word.isEmpty() && !tags.contains(word)) {
                return false;
            }
        }
        return true;
    }

    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/images/".length());
        int sep = name.lastIndexOf('_');
        int[] size = sep < 0 || !name.endsWith(".png") ? null : SIZES.get(name.substring(sep + 1, name.length() - 4));
        if (size == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        BufferedImage image = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[size[0] * size[1]];
        // Each image is one solid colour taken from the hash of its name, not a photo as Pixabay
        // serves.
        Arrays.fill(pixels, name.substring(0, sep).hashCode());
        image.setRGB(0, 0, size[0], size[1], pixels, 0, size[0]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}

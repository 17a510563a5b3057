// Replacement for the one call of the video API that ResponseModel makes, which can't be reached
// here: GET /videos with search, limit and page (other parameters are ignored), answered from
// catalogue.tsv beside this file (id, duration, title) with the entries whose title holds every
// search word, case-insensitively, paged by limit.
package videoapi;

import com.dorbedor.TopMall.utils.NetTools;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the catalogue once when built and then serves every /videos request from that list in
 * memory. The same instance owns the server and is its handler.
 */
public class VideoApiServer implements HttpHandler {

    private final HttpServer server;
    private final String address;
    /**
     * Each entry is one catalogue line split on tabs, read by handle as index 0 id, 1 duration, 2
     * title.
     */
    private final List<String[]> catalogue = new ArrayList<>();

    /**
     * Starts on a free loopback port and points the app at it through NetTools.API_BASE_PROPERTY.
     */
    public static VideoApiServer start() throws IOException {
        VideoApiServer videoApi = new VideoApiServer();
        // This runs only after the constructor has bound and started the server, so the address
        // already holds the real port.
        System.setProperty(NetTools.API_BASE_PROPERTY, videoApi.address);
        return videoApi;
    }

    private VideoApiServer() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                VideoApiServer.class.getResourceAsStream("catalogue.tsv"), StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                catalogue.add(line.split("\t"));
            }
        }
        // Port 0 lets the system pick a free port, and backlog 0 asks for the system default;
        // binding to loopback keeps other hosts out.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Requests to any other path get a 404 from HttpServer itself and never reach handle.
        server.createContext("/videos", this);
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        // A delay of zero stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        // The query is split before percent-decoding, so an encoded & or = stays inside its value;
        // a repeated key keeps its last value.
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
        }
        // For example, "  Cat Video" gives "cat" and "video". Trimming first stops a leading space
        // from yielding an empty first word; an all-blank search gives one empty word, which every
        // title contains.
        String[] words = query.get("search").toLowerCase().trim().split("\\s+");
        int limit = Integer.parseInt(query.get("limit"));
        int page = Integer.parseInt(query.get("page"));
        List<String[]> found = new ArrayList<>();
        for (String[] entry : catalogue) {
            boolean all = true;
            for (String word : words) {
                // An entry matches only if every word is a substring of its lower-cased title, in
                // any order.
                all &= entry[2].toLowerCase().contains(word);
            }
            if (all) {
                found.add(entry);
            }
        }
        // Pages count from 1: with page 2, limit 10 and 15 matches, from is 10 and to is 15, and
        // has_more is false. Clamping makes a page past the end return an empty list instead of
        // throwing.
        int from = Math.min((page - 1) * limit, found.size());
        int to = Math.min(from + limit, found.size());
        byte[] body;
        try {
            JSONArray list = new JSONArray();
            for (String[] entry : found.subList(from, to)) {
                list.put(new JSONObject()
                        .put("duration", Integer.parseInt(entry[1]))
                        .put("id", entry[0])
                        .put("thumbnail_360_url", address + "/thumbnails/" + entry[0] + ".jpg")
                        .put("title", entry[2]));
            }
            body = new JSONObject().put("page", page).put("limit", limit)
                    .put("has_more", to < found.size()).put("list", list)
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            // Wrapping the checked JSONException keeps handle within its declared IOException.
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // Passing the exact length sends a Content-Length header instead of chunked output, so
        // body.length must match the bytes written.
        exchange.sendResponseHeaders(200, body.length);
        // Closing the response stream completes the exchange.
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

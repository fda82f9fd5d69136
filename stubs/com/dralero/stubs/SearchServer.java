/*
 * Stand-in for the Elasticsearch server behind DataAccess.searchDistrict, searchSchool and search: a
 * small HTTP server answering GET /<index>/_search?q=<text>* and POST /<index>/_search with
 * {"query":{"query_string":{"query":..,"fields":["title^3",..]}},"sort":[{"<field>":{"order":..}}],"size":..}
 * in Elasticsearch's response form {"hits":{"total":{..},"hits":[{"_id":..,"_score":..,"_source":{..}}]}};
 * an unknown index gets 404 with an index_not_found_exception body.
 * Each index is the JSON array of documents in <data dir>/<index>.json, read at start.
 * Matching: the query is lower-cased and split into words on anything but letters and digits ("*" drops
 * out); every word must be the prefix of a word in one of the searched fields (all string fields for ?q=,
 * the listed fields for query_string). Score = sum over the words of the best boost (^N, default 1) of a
 * field it matched. Hits are ordered by score, then by the sort (a dotted key such as created_on._seconds
 * reaches into objects; missing values last), then cut to size (default 10).
 * Start: java -cp <class path holding org.json, e.g. the test class path> com.dralero.stubs.SearchServer
 *        [data dir (stubs/search-data)] [port (9200)] [host (127.0.0.1)]
 * or in-process: HttpServer s = SearchServer.start(dir, "127.0.0.1", 9200); ... s.stop(0);
 */
package com.dralero.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SearchServer {

    public static void main(String[] args) throws Exception {
        String dir = args.length > 0 ? args[0] : "stubs/search-data";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 9200;
        String host = args.length > 2 ? args[2] : "127.0.0.1";
        start(new File(dir), host, port);
        System.out.println("Search server on http://" + host + ":" + port + " serving " + dir);
    }

    /** Loads every <index>.json of dataDir and serves it; stop with stop(0). Port 0 picks a free port. */
    public static HttpServer start(File dataDir, String host, int port) throws IOException, JSONException {
        Map<String, JSONArray> indexes = new HashMap<>();
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new FileNotFoundException(dataDir.getPath());
        for (File f : files) {
            String name = f.getName();
            indexes.put(name.substring(0, name.length() - 5),
                    new JSONArray(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(host, port), 0);
        server.createContext("/", ex -> handle(indexes, ex));
        server.start();
        return server;
    }

    private static void handle(Map<String, JSONArray> indexes, HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String[] path = ex.getRequestURI().getPath().split("/");
            JSONArray docs = path.length == 3 && "_search".equals(path[2]) ? indexes.get(path[1]) : null;
            if (docs == null) {
                String index = path.length > 1 ? path[1] : "";
                JSONObject cause = new JSONObject().put("type", "index_not_found_exception")
                        .put("reason", "no such index [" + index + "]").put("index", index);
                status = 404;
                out = new JSONObject().put("error", new JSONObject(cause.toString())
                        .put("root_cause", new JSONArray().put(cause))).put("status", 404).toString();
            } else {
                String query = "*";
                Map<String, Double> fields = null;
                JSONArray sort = null;
                int size = 10;
                if ("POST".equals(ex.getRequestMethod())) {
                    JSONObject body = new JSONObject(read(ex.getRequestBody()));
                    JSONObject qs = body.optJSONObject("query") == null ? null
                            : body.getJSONObject("query").optJSONObject("query_string");
                    if (qs != null) {
                        query = qs.optString("query", "*");
                        JSONArray names = qs.optJSONArray("fields");
                        for (int i = 0; names != null && i < names.length(); i++) {
                            if (fields == null) fields = new HashMap<>();
                            String[] f = names.getString(i).split("\\^");
                            fields.put(f[0], f.length > 1 ? Double.parseDouble(f[1]) : 1.0);
                        }
                    }
                    sort = body.optJSONArray("sort");
                    size = body.optInt("size", 10);
                } else if (ex.getRequestURI().getRawQuery() != null) {
                    for (String p : ex.getRequestURI().getRawQuery().split("&")) {
                        if (p.startsWith("q=")) query = URLDecoder.decode(p.substring(2), "UTF-8");
                    }
                }
                out = search(path[1], docs, words(query), fields, sort, size);
            }
        } catch (JSONException | RuntimeException e) {
            status = 400;
            out = "{\"error\":{\"type\":\"parsing_exception\",\"reason\":" + JSONObject.quote(String.valueOf(e.getMessage()))
                    + "},\"status\":400}";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static String search(String index, JSONArray docs, List<String> words, Map<String, Double> fields,
                                 JSONArray sort, int size) throws JSONException {
        List<JSONObject> hits = new ArrayList<>();
        for (int i = 0; i < docs.length(); i++) {
            JSONObject doc = docs.getJSONObject(i);
            double score = score(doc, words, fields);
            if (score > 0) {
                hits.add(new JSONObject().put("_index", index).put("_id", doc.optString("id", "" + i))
                        .put("_score", score).put("_source", doc));
            }
        }
        hits.sort((a, b) -> Double.compare(b.optDouble("_score"), a.optDouble("_score")));
        for (int s = sort == null ? -1 : sort.length() - 1; s >= 0; s--) {
            JSONObject spec = sort.getJSONObject(s);
            String key = spec.keys().next();
            JSONObject order = spec.optJSONObject(key);
            int dir = order != null && "desc".equals(order.optString("order")) ? -1 : 1;
            hits.sort((a, b) -> compare(value(a.optJSONObject("_source"), key), value(b.optJSONObject("_source"), key), dir));
        }
        JSONArray page = new JSONArray();
        for (int i = 0; i < hits.size() && i < size; i++) page.put(hits.get(i));
        return new JSONObject().put("took", 0).put("timed_out", false).put("hits", new JSONObject()
                .put("total", new JSONObject().put("value", hits.size()).put("relation", "eq"))
                .put("hits", page)).toString();
    }

    /** 0 when a word matches no searched field; fields null means every string field with boost 1. */
    private static double score(JSONObject doc, List<String> words, Map<String, Double> fields) {
        double total = words.isEmpty() ? 1 : 0;
        for (String w : words) {
            double best = 0;
            for (Iterator<String> it = doc.keys(); it.hasNext(); ) {
                String key = it.next();
                Double boost = fields == null ? Double.valueOf(1) : fields.get(key);
                Object v = doc.opt(key);
                if (boost == null || boost <= best || !(v instanceof String)) continue;
                for (String t : words((String) v)) {
                    if (t.startsWith(w)) {
                        best = boost;
                        break;
                    }
                }
            }
            if (best == 0) return 0;
            total += best;
        }
        return total;
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{M}\\p{N}]+")) {
            if (!w.isEmpty()) out.add(w);
        }
        return out;
    }

    private static Object value(JSONObject doc, String key) {
        Object v = doc;
        for (String part : key.split("\\.")) v = v instanceof JSONObject ? ((JSONObject) v).opt(part) : null;
        return v == JSONObject.NULL ? null : v;
    }

    private static int compare(Object a, Object b, int dir) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : 1) : -1;
        if (a instanceof Number && b instanceof Number) {
            return dir * Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return dir * String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toString("UTF-8");
    }
}

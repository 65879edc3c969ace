// Stand-in for the app's content backend, which can't be had: content lists, the headline carousel,
// video tags, the app version check with its update package, the loading ads with their pin/click
// reports, and static files (placeholder images, article pages). It works from the data in
// server/content.json (stubs/server/data) and the request's form or query parameters. Tests start it
// in-process with start(0); alone: java server.ContentServer [port].
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContentServer implements HttpHandler {
    private final HttpServer http;
    private final ExecutorService executor;
    private final JSONObject data;
    private final Map<String, JSONObject> categories = new HashMap<String, JSONObject>();
    /** All content items, newest first. */
    private final List<JSONObject> items = new ArrayList<JSONObject>();
    private final List<String> hits = Collections.synchronizedList(new ArrayList<String>());
    private volatile File packageFile;

    private ContentServer(int port) throws IOException, JSONException {
        InputStream in = ContentServer.class.getResourceAsStream("/server/content.json");
        if (in == null) {
            throw new IOException("server/content.json is not on the classpath");
        }
        try {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            in.close();
        }
        buildItems();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "content-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this);
    }

    public static ContentServer start(int port) {
        try {
            ContentServer server = new ContentServer(port);
            server.http.start();
            return server;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("content server did not start", e);
        }
    }

    public static void main(String[] args) {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("content server at " + server.origin());
    }

    public String origin() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Paths of all requests received so far, in order. */
    public List<String> hits() {
        synchronized (hits) {
            return new ArrayList<String>(hits);
        }
    }

    /** Makes the given version the newest one of the app's package, marked with status (1 offer, 2 force). */
    public synchronized void setVersion(int versionCode, String versionName, int status) {
        try {
            JSONObject version = data.getJSONArray("versions").getJSONObject(0);
            version.put("version", versionCode);
            version.put("versionname", versionName);
            version.put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The file served as the update package; null serves none. */
    public void setPackageFile(File file) {
        packageFile = file;
    }

    /** Expands each category's compact description into its items. */
    private void buildItems() throws JSONException {
        long base = data.getLong("base_time");
        JSONArray cates = data.getJSONArray("categories");
        for (int i = 0; i < cates.length(); i++) {
            JSONObject cate = cates.getJSONObject(i);
            int id = cate.getInt("id");
            categories.put(String.valueOf(id), cate);
            JSONArray titles = cate.getJSONArray("titles");
            JSONArray tags = cate.optJSONArray("tags");
            int count = cate.getInt("count");
            int featured = cate.optInt("featured");
            for (int k = 1; k <= count; k++) {
                String title = titles.getString((k - 1) % titles.length()) + " " + k;
                JSONArray tag = tags != null ? tags.getJSONArray(k % tags.length()) : null;
                JSONObject item = new JSONObject();
                item.put("content_id", id * 1000 + k);
                item.put("cate_id", id);
                item.put("top_type", featured > 0 && k % featured == 0 ? 1 : 0);
                item.put("tag_ids", tag != null ? tag.getString(0) : "");
                item.put("rel_type", 0);
                item.put("type_str", cate.getString("name"));
                item.put("content_type", cate.getString("type"));
                item.put("tag", tag != null ? tag.getString(1) : cate.getString("name"));
                item.put("title", title);
                item.put("desc", cate.getString("name") + "：" + title);
                item.put("author", cate.getString("author"));
                item.put("from", cate.getString("from"));
                item.put("comment_status", 1);
                // Seconds; the higher k, the newer. Categories interleave by minutes.
                item.put("publish_at", base - (count - k) * 3600L - (id % 10) * 300L);
                item.put("cover", cate.getString("cover"));
                items.add(item);
            }
        }
        Collections.sort(items, (a, b) -> Long.compare(b.optLong("publish_at"), a.optLong("publish_at")));
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        hits.add(path);
        try {
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()));
                return;
            }
            Map<String, String> params = params(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            String origin = host != null ? "http://" + host : origin();
            Object body;
            if ("/v1/content/list".equals(path)) {
                body = contentList(params, origin);
            } else if ("/v1/carousel/list".equals(path)) {
                body = carouselList(params, origin);
            } else if ("/v1/top/cate-tag".equals(path)) {
                body = cateTags(params, origin);
            } else if ("/v1/app/ver".equals(path)) {
                body = appVersion(params, origin);
            } else if ("/v1/ad/loading".equals(path)) {
                body = adList(origin);
            } else if (path.startsWith("/v1/ad/pin/") || path.startsWith("/v1/ad/click/")) {
                ad(path.substring(path.lastIndexOf('/') + 1));
                body = new JSONObject();
            } else {
                send(ex, 404, envelope(404, "no such api: " + path, JSONObject.NULL), "application/json; charset=utf-8");
                return;
            }
            send(ex, 200, envelope(0, "", body), "application/json; charset=utf-8");
        } catch (ApiError e) {
            send(ex, 200, envelope(e.ret, e.getMessage(), JSONObject.NULL), "application/json; charset=utf-8");
        } catch (JSONException e) {
            send(ex, 500, envelope(500, String.valueOf(e.getMessage()), JSONObject.NULL), "application/json; charset=utf-8");
        }
    }

    private JSONObject contentList(Map<String, String> params, String origin) throws ApiError, JSONException {
        Set<String> cateIds = ids(params.get("cate_ids"));
        for (String id : cateIds) {
            if (!categories.containsKey(id)) {
                throw new ApiError(404, "unknown category: " + id);
            }
        }
        Set<String> tagIds = ids(params.get("tag_ids"));
        String topType = params.get("top_type");
        String q = params.get("q");
        int page = number(params, "page", 1);
        int pageSize = number(params, "page_size", 20);
        if (page < 1 || pageSize < 1) {
            throw new ApiError(400, "page and page_size start at 1");
        }
        JSONArray list = new JSONArray();
        int skip = (page - 1) * pageSize;
        for (JSONObject item : items) {
            if (!cateIds.isEmpty() && !cateIds.contains(item.getString("cate_id"))
                    || !isEmpty(topType) && !topType.trim().equals(item.getString("top_type"))
                    || !tagIds.isEmpty() && !tagIds.contains(item.getString("tag_ids"))
                    || !isEmpty(q) && !item.getString("title").toLowerCase().contains(q.trim().toLowerCase())) {
                continue;
            }
            if (skip > 0) {
                skip--;
                continue;
            }
            if (list.length() == pageSize) {
                break;
            }
            JSONObject out = new JSONObject(item.toString());
            out.put("web_url", origin + "/files/article/" + item.getInt("content_id") + ".html");
            out.put("cover", new JSONArray().put(origin + item.getString("cover")));
            list.put(out);
        }
        return new JSONObject().put("list", list);
    }

    private JSONArray carouselList(Map<String, String> params, String origin) throws ApiError, JSONException {
        String id = required(params, "carousel_id");
        JSONArray entries = data.getJSONObject("carousels").optJSONArray(id);
        if (entries == null) {
            throw new ApiError(404, "unknown carousel: " + id);
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < entries.length(); i++) {
            JSONObject out = new JSONObject(entries.getJSONObject(i).toString());
            out.put("carousel_id", Integer.parseInt(id));
            out.put("img_url", origin + out.getString("img_url"));
            JSONObject ext = out.optJSONObject("open_ext");
            if (ext != null) {
                ext.put("url", origin + ext.getString("url"));
            }
            list.put(out);
        }
        return list;
    }

    private JSONObject cateTags(Map<String, String> params, String origin) throws ApiError, JSONException {
        String id = required(params, "cate_id");
        JSONObject cate = categories.get(id);
        if (cate == null) {
            throw new ApiError(404, "unknown category: " + id);
        }
        JSONArray tags = cate.optJSONArray("tags");
        JSONArray list = new JSONArray();
        for (int i = 0; tags != null && i < tags.length(); i++) {
            list.put(new JSONObject().put("tag_id", tags.getJSONArray(i).getInt(0))
                    .put("name", tags.getJSONArray(i).getString(1))
                    .put("cover", origin + "/files/tag.png"));
        }
        return new JSONObject().put("list", list);
    }

    private synchronized JSONObject appVersion(Map<String, String> params, String origin) throws ApiError, JSONException {
        String pageName = required(params, "pagename");
        int clientVersion = number(params, "version", -1);
        if (clientVersion < 0) {
            throw new ApiError(400, "missing parameter: version");
        }
        JSONArray versions = data.getJSONArray("versions");
        JSONObject newest = null;
        for (int i = 0; i < versions.length(); i++) {
            JSONObject v = versions.getJSONObject(i);
            if (pageName.equals(v.getString("pagename"))
                    && (newest == null || v.getInt("version") > newest.getInt("version"))) {
                newest = v;
            }
        }
        if (newest == null) {
            throw new ApiError(404, "unknown package: " + pageName);
        }
        File file = packageFile;
        JSONObject out = new JSONObject(newest.toString());
        out.put("status", clientVersion < newest.getInt("version") ? newest.getInt("status") : 0);
        out.put("downurl", origin + "/files/package/" + pageName + "-" + newest.getInt("version") + ".apk");
        out.put("size", file != null && file.isFile() ? file.length() : 0);
        out.put("litpic", origin + newest.getString("litpic"));
        return out;
    }

    private JSONObject adList(String origin) throws JSONException {
        JSONArray ads = data.getJSONArray("ads");
        JSONArray list = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; i < ads.length(); i++) {
            JSONObject ad = ads.getJSONObject(i);
            int ggid = ad.getInt("ggid");
            String report = "/" + ggid + "?time={time}&codeid={codeid}&appid={appid}&resolution={resolution}&uid={uid}";
            list.put(new JSONObject().put("ggid", ggid)
                    .put("subject", ad.getString("subject"))
                    .put("img", origin + ad.getString("img"))
                    .put("stat", ad.getInt("stat"))
                    .put("url", origin + ad.getString("url"))
                    .put("startime", now + ad.getJSONArray("days").getLong(0) * 86400000L)
                    .put("endtime", now + ad.getJSONArray("days").getLong(1) * 86400000L)
                    .put("pinurl", origin + "/v1/ad/pin" + report)
                    .put("clickpingurl", origin + "/v1/ad/click" + report));
        }
        return new JSONObject().put("list", list);
    }

    private void ad(String ggid) throws ApiError, JSONException {
        JSONArray ads = data.getJSONArray("ads");
        for (int i = 0; i < ads.length(); i++) {
            if (ggid.equals(ads.getJSONObject(i).getString("ggid"))) {
                return;
            }
        }
        throw new ApiError(404, "unknown ad: " + ggid);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException, JSONException {
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (name.startsWith("package/")) {
            File file = packageFile;
            if (file != null && file.isFile()) {
                bytes = Files.readAllBytes(file.toPath());
                type = "application/vnd.android.package-archive";
            }
        } else if (name.startsWith("article/") && name.endsWith(".html")) {
            String id = name.substring("article/".length(), name.length() - ".html".length());
            for (JSONObject item : items) {
                if (id.equals(item.getString("content_id"))) {
                    bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + item.getString("title")
                            + "</title></head><body><h1>" + item.getString("title") + "</h1><p>"
                            + item.getString("desc") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
                    type = "text/html; charset=utf-8";
                }
            }
        } else if (!name.contains("..")) {
            InputStream in = ContentServer.class.getResourceAsStream("/server/files/" + name);
            if (in != null) {
                try {
                    bytes = in.readAllBytes();
                } finally {
                    in.close();
                }
                type = name.endsWith(".png") ? "image/png" : type;
            }
        }
        if (bytes == null) {
            send(ex, 404, ("not found: /files/" + name).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            return;
        }
        // A resumed download asks for "bytes=N-": answer the rest with its Content-Range.
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            long start = Long.parseLong(range.substring(6, range.length() - 1));
            if (start >= bytes.length) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
                send(ex, 416, new byte[0], type);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (bytes.length - 1) + "/" + bytes.length);
            byte[] rest = new byte[bytes.length - (int) start];
            System.arraycopy(bytes, (int) start, rest, 0, rest.length);
            send(ex, 206, rest, type);
            return;
        }
        send(ex, 200, bytes, type);
    }

    private static byte[] envelope(int ret, String msg, Object body) {
        try {
            return new JSONObject().put("ret", ret).put("msg", msg).put("data", body).toString()
                    .getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The query string's parameters, then the form body's (application/x-www-form-urlencoded). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        InputStream in = ex.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (isEmpty(form)) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static String required(Map<String, String> params, String name) throws ApiError {
        String value = params.get(name);
        if (isEmpty(value)) {
            throw new ApiError(400, "missing parameter: " + name);
        }
        return value.trim();
    }

    private static int number(Map<String, String> params, String name, int def) throws ApiError {
        String value = params.get(name);
        if (isEmpty(value)) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "not a number: " + name);
        }
    }

    /** Comma-separated ids as a set; empty when absent. */
    private static Set<String> ids(String value) throws ApiError {
        Set<String> ids = new HashSet<String>();
        if (!isEmpty(value)) {
            for (String id : value.split(",")) {
                if (!id.trim().matches("\\d+")) {
                    throw new ApiError(400, "not an id: " + id);
                }
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static final class ApiError extends Exception {
        final int ret;

        ApiError(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }
}

/*
 * Stand-in for the app's news site, which can't be had here. Written from the app's callers
 * (APIHostUrl, ApplicationAPI, ApiZeJournal, ZEJournal): it serves every request they build, by
 * path and query whatever the host, from stubs/server/news-data.json, and keeps what the app sends
 * (comments, subscribers, contact messages, registration ids, counters, share counts) while it
 * runs. The JVM's proxy properties point at it, so it answers requests in proxy form
 * ("GET http://news-portal.example/en/app_mobile/index.php?c=api&m=news_list&index=0") and refuses
 * CONNECT: no request leaves this machine. Language sites are the path prefixes /en, /id and none
 * (French). Run alone: java -cp <test class path> newsserver.NewsServer [port]
 */
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class NewsServer {
    /** Items in one page of a news list. */
    public static final int PAGE_SIZE = 5;

    private final HttpServer server;
    private final JsonObject data;
    /** Every request, as "METHOD uri", in the order received. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final Set<String> registrationIds = Collections.synchronizedSet(new LinkedHashSet<>());
    public final Set<String> subscribers = Collections.synchronizedSet(new LinkedHashSet<>());
    public final List<Map<String, String>> messages = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> mailedArticles = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> counters = new ConcurrentHashMap<>();

    public NewsServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/news-data.json"), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Points the JVM's web traffic, http and https, at this server. */
    public NewsServer useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(getPort()));
        }
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        requests.add(method + " " + uri);
        try {
            if ("CONNECT".equals(method)) {
                send(exchange, 405, "text/plain", "CONNECT is refused: no request leaves this machine".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
            Map<String, String> query = parseQuery(uri.getRawQuery());
            String lang = "fr";
            if (path.startsWith("/en/")) {
                lang = "en";
            } else if (path.startsWith("/id/")) {
                lang = "id";
            }
            if (path.endsWith("/app_mobile/index.php")) {
                answerApi(exchange, lang, query);
            } else if (path.startsWith("/api-v4/index.php") && "send_mail".equals(query.get("m"))) {
                Map<String, String> message = new HashMap<>(query);
                messages.add(message);
                boolean complete = !empty(query.get("name")) && !empty(query.get("email"))
                        && !empty(query.get("subject")) && !empty(query.get("message"));
                JsonObject reply = new JsonObject();
                reply.addProperty("success", complete);
                sendJson(exchange, reply);
            } else if (path.contains("/index.php/news/save_subscriber/")) {
                String email = decode(path.substring(path.lastIndexOf('/') + 1));
                if (!email.contains("@")) {
                    send(exchange, 400, "text/plain", ("not an address: " + email).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                boolean added = subscribers.add(lang + ":" + email);
                send(exchange, 200, "text/plain", (added ? "subscribed " : "already subscribed ").concat(email).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith(".png")) {
                send(exchange, 200, "image/png", png(8, 8, path.hashCode()));
            } else if (path.contains("/index.php/")) {
                String page = "<html><body><p>" + data.getAsJsonObject(lang).getAsJsonArray("categories").size()
                        + " categories</p><a href=\"#\">" + path.substring(path.lastIndexOf('/') + 1) + "</a></body></html>";
                send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void answerApi(HttpExchange exchange, String lang, Map<String, String> q) throws IOException {
        JsonObject site = data.getAsJsonObject(lang);
        JsonObject reply = new JsonObject();
        String m = q.getOrDefault("m", "");
        String baseUrl = "http://news-portal.example" + ("fr".equals(lang) ? "" : "/" + lang);
        switch (m) {
            case "news_categories":
                reply.add("categories", site.getAsJsonArray("categories"));
                break;
            case "news_list": {
                List<JsonObject> news = inCategory(site, q.get("categId"));
                reply.add("news", page(news, Integer.parseInt(q.getOrDefault("index", "0")), baseUrl));
                break;
            }
            case "news_list_refresh": {
                long lastId = Long.parseLong(q.get("lastId"));
                List<JsonObject> newer = new ArrayList<>();
                for (JsonObject item : inCategory(site, q.get("categId"))) {
                    if (item.get("id").getAsLong() > lastId) {
                        newer.add(item);
                    }
                }
                reply.add("news", page(newer, 0, baseUrl));
                break;
            }
            case "news_search": {
                String keyword = q.getOrDefault("keyword", "").toLowerCase();
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject item : allNews(site)) {
                    if (item.get("title").getAsString().toLowerCase().contains(keyword)
                            || item.get("content").getAsString().toLowerCase().contains(keyword)) {
                        found.add(item);
                    }
                }
                reply.add("news", page(found, Integer.parseInt(q.getOrDefault("index", "0")), baseUrl));
                break;
            }
            case "news_detail": {
                JsonArray detail = new JsonArray();
                JsonObject item = find(site, q.get("id"));
                if (item != null) {
                    JsonObject d = new JsonObject();
                    for (String key : new String[]{"id", "title", "author", "editor", "content", "rss_author", "rss_link", "rss_name"}) {
                        d.add(key, item.get(key));
                    }
                    d.addProperty("dateTimeString", dateTimeString(item.get("dateTime").getAsLong()));
                    d.addProperty("imgDetailUrl", imageUrl(baseUrl, item));
                    d.addProperty("videoUrl", "");
                    detail.add(d);
                }
                reply.add("news_detail", detail);
                break;
            }
            case "news_comments": {
                JsonArray comments = new JsonArray();
                JsonObject item = find(site, q.get("id"));
                if (item != null) {
                    synchronized (item) {
                        for (JsonElement e : item.getAsJsonArray("comments")) {
                            JsonObject c = e.getAsJsonObject();
                            JsonObject out = new JsonObject();
                            out.add("by", c.get("by"));
                            out.addProperty("dateTimeString", dateTimeString(c.get("dateTime").getAsLong()));
                            out.add("content", c.get("content"));
                            out.addProperty("comment_via", c.has("comment_via") ? c.get("comment_via").getAsString() : "");
                            out.addProperty("user_id", c.has("user_id") ? c.get("user_id").getAsString() : "");
                            out.add("photo", c.get("photo"));
                            comments.add(out);
                        }
                    }
                }
                reply.add("comments", comments);
                break;
            }
            case "save_comment": {
                JsonObject item = find(site, q.get("news_id"));
                boolean saved = item != null && !empty(q.get("name")) && !empty(q.get("comment"));
                if (saved) {
                    JsonObject c = new JsonObject();
                    c.addProperty("by", q.get("name"));
                    c.addProperty("dateTime", System.currentTimeMillis() / 1000);
                    c.addProperty("content", q.get("comment"));
                    c.addProperty("comment_via", q.getOrDefault("comment_via", ""));
                    c.addProperty("user_id", q.getOrDefault("user_id", ""));
                    c.addProperty("photo", q.getOrDefault("photo", ""));
                    c.addProperty("email", q.getOrDefault("email", ""));
                    synchronized (item) {
                        item.getAsJsonArray("comments").add(c);
                    }
                }
                reply.addProperty("success", saved);
                break;
            }
            case "related_news": {
                JsonObject item = find(site, q.get("news_id"));
                List<JsonObject> related = new ArrayList<>();
                if (item != null) {
                    for (JsonObject other : allNews(site)) {
                        if (other != item && other.get("categ").equals(item.get("categ"))) {
                            related.add(other);
                        }
                    }
                }
                reply.add("related_news", page(related, 0, baseUrl));
                break;
            }
            case "send_article": {
                Map<String, String> mail = new HashMap<>(q);
                mail.put("lang", lang);
                boolean sent = find(site, q.get("news_id")) != null && !empty(q.get("email_address"));
                if (sent) {
                    mailedArticles.add(mail);
                }
                reply.addProperty("success", sent);
                break;
            }
            case "android_native_analytics":
                count(q.containsKey("mobile_type") ? "install:" + lang : "daily:" + lang, reply);
                break;
            case "save_GCM_ID":
                registrationIds.add(lang + ":" + q.get("GCMRegID"));
                reply.addProperty("success", true);
                break;
            case "delete_gcm_id":
                reply.addProperty("success", registrationIds.remove(lang + ":" + q.get("GCMRegID")));
                break;
            case "get_twitter_share_total":
                reply.addProperty("total", counters.getOrDefault("twitter:" + lang + ":" + q.get("news_id"), 0));
                break;
            case "update_twitter_share_total":
                count("twitter:" + lang + ":" + q.get("news_id"), reply);
                break;
            case "get_plusones": {
                JsonArray array = new JsonArray();
                JsonObject count = new JsonObject();
                count.addProperty("url", q.get("url"));
                count.addProperty("count", counters.getOrDefault("plusones:" + q.get("url"), 0));
                array.add(count);
                send(exchange, 200, "application/json", array.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "image_handler": {
                int width = Integer.parseInt(q.getOrDefault("width", "8"));
                int height = Integer.parseInt(q.getOrDefault("height", "8"));
                send(exchange, 200, "image/png", png(Math.min(width, 512), Math.min(height, 512), q.getOrDefault("id", "").hashCode()));
                return;
            }
            default:
                send(exchange, 404, "text/plain", ("unknown method " + m).getBytes(StandardCharsets.UTF_8));
                return;
        }
        sendJson(exchange, reply);
    }

    private void count(String key, JsonObject reply) {
        reply.addProperty("total", counters.merge(key, 1, Integer::sum));
    }

    private static List<JsonObject> allNews(JsonObject site) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : site.getAsJsonArray("news")) {
            news.add(e.getAsJsonObject());
        }
        news.sort((a, b) -> Long.compare(b.get("dateTime").getAsLong(), a.get("dateTime").getAsLong()));
        return news;
    }

    /** The site's news, newest first, in the category of that id (all for none). */
    private static List<JsonObject> inCategory(JsonObject site, String categId) {
        List<JsonObject> news = allNews(site);
        if (categId == null) {
            return news;
        }
        String name = null;
        for (JsonElement e : site.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(categId)) {
                name = e.getAsJsonObject().get("categ").getAsString();
            }
        }
        List<JsonObject> inCategory = new ArrayList<>();
        for (JsonObject item : news) {
            if (item.get("categ").getAsString().equals(name)) {
                inCategory.add(item);
            }
        }
        return inCategory;
    }

    private static JsonObject find(JsonObject site, String id) {
        for (JsonObject item : allNews(site)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    /** List items from the offset, at most a page. */
    private static JsonArray page(List<JsonObject> news, int offset, String baseUrl) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < news.size() && i < offset + PAGE_SIZE; i++) {
            JsonObject item = news.get(i);
            JsonObject out = new JsonObject();
            out.add("id", item.get("id"));
            out.add("title", item.get("title"));
            out.add("categ", item.get("categ"));
            out.addProperty("dateTimeString", dateTimeString(item.get("dateTime").getAsLong()));
            out.add("dateTime", item.get("dateTime"));
            out.addProperty("imgUrl", imageUrl(baseUrl, item));
            page.add(out);
        }
        return page;
    }

    private static String imageUrl(String baseUrl, JsonObject item) {
        return baseUrl + "/images/2025/12/" + item.get("id").getAsString() + ".png";
    }

    private static String dateTimeString(long seconds) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(seconds * 1000));
    }

    private static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                } else if (!pair.isEmpty()) {
                    query.put(decode(pair), "");
                }
            }
        }
        return query;
    }

    private static void sendJson(HttpExchange exchange, JsonObject reply) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A solid PNG of one colour, picked by seed. */
    static byte[] png(int width, int height, int seed) throws IOException {
        byte[] rgb = {(byte) (seed >> 16), (byte) (seed >> 8), (byte) seed};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(rgb);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (!deflater.finished()) {
            zipped.write(buffer, 0, deflater.deflate(buffer));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8;
        header[9] = 2;
        chunk(png, "IHDR", header);
        chunk(png, "IDAT", zipped.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] length = new byte[4];
        putInt(length, 0, body.length);
        out.write(length);
        byte[] typed = new byte[4 + body.length];
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, typed, 0, 4);
        System.arraycopy(body, 0, typed, 4, body.length);
        out.write(typed);
        CRC32 crc = new CRC32();
        crc.update(typed);
        byte[] sum = new byte[4];
        putInt(sum, 0, (int) crc.getValue());
        out.write(sum);
    }

    private static void putInt(byte[] bytes, int at, int value) {
        bytes[at] = (byte) (value >>> 24);
        bytes[at + 1] = (byte) (value >>> 16);
        bytes[at + 2] = (byte) (value >>> 8);
        bytes[at + 3] = (byte) value;
    }

    public static void main(String[] args) throws IOException {
        NewsServer server = new NewsServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("News server stand-in on 127.0.0.1:" + server.getPort());
    }
}

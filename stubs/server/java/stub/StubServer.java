// Stand-in for the shop's servers (old shop API, new API, cabinet API, proximity events), answering from seed.json.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class StubServer {
    private static final Map<Integer, StubServer> RUNNING = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final int port;
    private final Map<String, Object> seed;
    private final List<Map<String, Object>> users;
    private final Map<String, Map<String, Object>> tokens = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final List<Map<String, Object>> formAnswers = new ArrayList<>();
    private final List<Map<String, Object>> proximityEvents = new ArrayList<>();
    private final Runnable stopper = this::stop;
    private int nextNum = 1001;

    /** An answer other than 200: the status code and the JSON body. */
    private static class Fail extends RuntimeException {
        final int code;
        final Object body;

        Fail(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    private StubServer(int port, String seedFile) throws IOException {
        this.port = port;
        seed = cast(gson.fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8), Map.class));
        users = cast(seed.get("users"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static synchronized StubServer start(int port) {
        StubServer server = RUNNING.get(port);
        if (server == null) {
            // A server left by another class loader (another Robolectric sandbox) holds the port: stop it first.
            Object other = System.getProperties().get("stub.server." + port);
            if (other instanceof Runnable) ((Runnable) other).run();
            try {
                server = new StubServer(port, System.getProperty("stub.seed", "stubs/server/seed.json"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RUNNING.put(port, server);
            System.getProperties().put("stub.server." + port, server.stopper);
        }
        return server;
    }

    public void stop() {
        synchronized (StubServer.class) {
            RUNNING.remove(port, this);
        }
        System.getProperties().remove("stub.server." + port, stopper);
        http.stop(0);
    }

    public static void main(String[] args) {
        String port = args.length > 0 ? args[0] : System.getenv("PORT");
        start(port != null ? Integer.parseInt(port) : 8765);
        System.out.println("Stub server on http://127.0.0.1:" + (port != null ? port : "8765") + "/");
    }

    public synchronized List<Map<String, Object>> orders() {
        return new ArrayList<>(orders);
    }

    public synchronized List<Map<String, Object>> formAnswers() {
        return new ArrayList<>(formAnswers);
    }

    public synchronized List<Map<String, Object>> proximityEvents() {
        return new ArrayList<>(proximityEvents);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            if (path.startsWith("/img/")) {
                out = png(path);
                type = "image/png";
            } else if (path.startsWith("/pay/")) {
                out = pay(path.substring(5), base).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else if (path.startsWith("/pages/")) { // an article as a page (the conditions link)
                out = article(path.substring(7)).get("body").toString().getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = gson.toJson(route(ex, path, base)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            out = gson.toJson(f.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            out = gson.toJson(map("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private Object route(HttpExchange ex, String path, String base) throws IOException {
        boolean post = ex.getRequestMethod().equals("POST");
        Map<String, Object> body = post ? readBody(ex.getRequestBody()) : new HashMap<>();
        String token = ex.getRequestHeaders().getFirst("Authorization");
        if (path.startsWith("/cabinet/")) return cabinet(path.substring(9), body, token);
        if (path.startsWith("/news/")) return article(path.substring(6));
        if (path.startsWith("/api/forms/")) return post ? postForm(path.substring(11), body) : form(path.substring(11));
        String region = regionId(body.get("region"));
        switch (path) {
            case "/shop":
                String id = query(ex.getRequestURI().getRawQuery()).get("region_id");
                String shopRegion = regions().stream().anyMatch(r -> r.get("id").equals(id)) ? id : null;
                return map("shopInfo", seed.get("shopInfo"), "sortings", seed.get("sortings"), "filters", seed.get("filters"),
                        "items", items(shopRegion).stream().map(i -> shopItem(i, shopRegion, base)).collect(Collectors.toList()));
            case "/api/items":
                List<String> ids = cast(body.get("ids"));
                return map("items", items(region).stream().filter(i -> ids.contains(i.get("id")))
                        .sorted(Comparator.comparingInt(i -> ids.indexOf(i.get("id")))).map(i -> serializable(i, base)).collect(Collectors.toList()));
            case "/api/regions":
                return regionsList(regions(), null);
            case "/api/regions/detect":
                double lat = num(body.get("latitude")), lon = num(body.get("longitude"));
                Comparator<Map<String, Object>> byDistance = Comparator.comparingDouble(r -> distance(r, lat, lon));
                return regionsList(regions().stream().filter(r -> distance(r, lat, lon) <= 1).sorted(byDistance)
                        .collect(Collectors.toList()), null);
            case "/api/points/regions":
                return regionsList(regions().stream().filter(r -> !points(r.get("id").toString()).isEmpty()).collect(Collectors.toList()), region);
            case "/api/points":
                return points(region);
            case "/api/delivery/regions":
                return regionsList(regions().stream().filter(r -> deliveryMethods(r.get("id").toString()).size() > 0)
                        .collect(Collectors.toList()), region);
            case "/api/delivery/methods":
                return map("staticFields", seed.get("staticFields"), "methods", deliveryMethods(region));
            case "/api/orders":
                return newOrder(cast(body.get("order")), tokens.get(token), base);
            case "/api/albums":
                return albums(body, base);
            case "/api/photos":
                return photos(body, base);
            case "/proximity/events":
                proximityEvents.add(body);
                return map("ok", true);
            default:
                throw notFound();
        }
    }

    // ---- shop data

    private List<Map<String, Object>> regions() {
        return cast(seed.get("regions"));
    }

    private static String regionId(Object region) {
        return region == null ? null : (String) ((Map<?, ?>) region).get("id");
    }

    private static boolean inRegion(Map<String, Object> o, String region) {
        List<String> regions = cast(o.get("regions"));
        return region == null || regions == null || regions.contains(region);
    }

    private List<Map<String, Object>> items(String region) {
        List<Map<String, Object>> all = cast(seed.get("items"));
        return all.stream().filter(i -> inRegion(i, region)).collect(Collectors.toList());
    }

    private Map<String, Object> item(Object id) {
        return items(null).stream().filter(i -> i.get("id").equals(id)).findFirst().orElse(null);
    }

    private Map<String, Object> shopItem(Map<String, Object> i, String region, String base) {
        Map<String, Object> sorting = new LinkedHashMap<>();
        for (Map<String, Object> s : StubServer.<List<Map<String, Object>>>cast(seed.get("sortings"))) {
            Object key = s.get("key");
            // The app sorts ascending: a descending sorting (most popular first) sends negated values.
            sorting.put(key.toString(), Boolean.TRUE.equals(s.get("descending")) ? -num(i.get(key)) : num(i.get(key)));
        }
        return map("id", i.get("id"), "title", i.get("title"), "icon", map("url", base + "/img/item-" + i.get("id") + ".png"),
                "cost", map("currentCost", i.get("price"), "oldCost", i.get("oldPrice")), "url", base + "/items/" + i.get("id"),
                "description", i.get("description"), "sorting", sorting, "filtering", i.get("filtering"),
                "offerModifications", modifications(i.get("id"), region, base), "relatedItems", i.get("related"));
    }

    /** The modification groups the item belongs to; each value points to another item. */
    private List<Object> modifications(Object id, String region, String base) {
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> group : StubServer.<List<Map<String, Object>>>cast(seed.get("modifications"))) {
            Map<String, String> values = cast(group.get("values"));
            if (!values.containsValue(id)) continue;
            List<Object> list = new ArrayList<>();
            String current = null;
            for (Map.Entry<String, String> v : values.entrySet()) {
                if (v.getValue().equals(id)) current = v.getKey();
                Map<String, Object> target = item(v.getValue());
                list.add(map("value", v.getKey(), "enabled", inRegion(target, region), "item", serializable(target, base)));
            }
            result.add(map("title", group.get("title"), "currentValue", current, "style", group.get("style"), "values", list));
        }
        return result.isEmpty() ? null : result;
    }

    private static Map<String, Object> serializable(Map<String, Object> i, String base) {
        return map("id", i.get("id"), "title", i.get("title"), "price", i.get("price"), "oldPrice", i.get("oldPrice"),
                "url", base + "/items/" + i.get("id"), "icon", map("defaultIcon", base + "/img/item-" + i.get("id") + ".png"), "cost", 0.0);
    }

    private static double distance(Map<String, Object> region, double lat, double lon) {
        return Math.hypot(Double.parseDouble((String) region.get("latitude")) - lat, Double.parseDouble((String) region.get("longitude")) - lon);
    }

    /** Marks the selected region, if it is in the list. */
    private static Map<String, Object> regionsList(List<Map<String, Object>> regions, String selected) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> r : regions) {
            Map<String, Object> copy = new LinkedHashMap<>(r);
            copy.put("isSelected", r.get("id").equals(selected));
            list.add(copy);
        }
        return map("regionsList", list);
    }

    private List<Object> points(String region) {
        Map<String, List<Map<String, Object>>> byRegion = cast(seed.get("points"));
        List<Object> result = new ArrayList<>();
        byRegion.forEach((id, points) -> {
            if (region != null && !region.equals(id)) return;
            for (Map<String, Object> p : points) {
                Map<String, Object> point = new LinkedHashMap<>(p);
                Object lat = point.remove("lat"), lon = point.remove("lon");
                if (lat != null) point.put("coordinates", map("lat", Math.round(num(lat) * 1e6), "lon", Math.round(num(lon) * 1e6)));
                result.add(point);
            }
        });
        return result;
    }

    private List<Object> deliveryMethods(String region) {
        Map<String, Object> payments = cast(seed.get("paymentTypes"));
        List<Object> result = new ArrayList<>();
        for (Map<String, Object> m : StubServer.<List<Map<String, Object>>>cast(seed.get("deliveryMethods"))) {
            if (!inRegion(m, region)) continue;
            Map<String, Object> method = new LinkedHashMap<>(m);
            method.remove("regions");
            method.put("paymentTypes", StubServer.<List<String>>cast(m.get("paymentTypes")).stream().map(payments::get).collect(Collectors.toList()));
            result.add(method);
        }
        return result;
    }

    // ---- orders and payment

    private Object newOrder(Map<String, Object> order, Map<String, Object> user, String base) {
        List<Map<String, Object>> lines = cast(order.get("items"));
        if (lines == null || lines.isEmpty()) throw error("empty_order", "The order has no items");
        Map<String, Object> info = order.containsKey("orderInfo") ? cast(order.get("orderInfo")) : new HashMap<>();
        requireFilled(seed.get("staticFields"), info);
        Map<String, Object> method = StubServer.<List<Map<String, Object>>>cast(seed.get("deliveryMethods")).stream()
                .filter(m -> m.get("id").equals(order.get("deliveryType"))).findFirst().orElse(null);
        double total = method == null ? 0 : num(method.get("deliveryCost"));
        List<Object> counted = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> item = item(line.get("id"));
            if (item == null) throw error("unknown_item", "No item with id " + line.get("id"));
            int count = (int) num(line.get("count"));
            total += num(item.get("price")) * count;
            counted.add(map("id", item.get("id"), "price", item.get("price"), "itemsCount", count));
        }
        double bonuses = num(order.get("bonusesUsed"));
        total -= bonuses;
        if (user != null && bonuses > 0) {
            Map<String, Object> bonus = cast(user.get("bonus"));
            bonus.put("amount", num(bonus.get("amount")) - bonuses);
        }
        String num = String.valueOf(nextNum++);
        Map<String, Object> payment = cast(order.get("paymentType"));
        String link = payment != null && !"cash".equals(payment.get("type")) ? base + "/pay/" + num : null;
        orders.add(map("id", num, "status", "Registered", "totalCost", total,
                "deliveryType", method == null ? order.get("deliveryType") : method.get("title"), "items", counted,
                "user", user == null ? null : user.get("email"), "order", order));
        return map("num", num, "serverCost", total, "link", link);
    }

    /** "<num>" is the payment page; its pay action "<num>/pay" marks the order paid and leads to the result page "<num>/result". */
    private String pay(String path, String base) {
        String num = path.split("/")[0];
        Map<String, Object> order = orders.stream().filter(o -> o.get("id").equals(num)).findFirst()
                .orElseThrow(StubServer::notFound);
        String page = base + "/pay/" + num;
        if (path.endsWith("/pay")) {
            order.put("status", "Paid");
            return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + page + "/result\"></head></html>";
        }
        if (path.endsWith("/result")) {
            return "<html><body><h1>Order " + num + ": " + order.get("status") + "</h1></body></html>";
        }
        return "<html><body><h1>Order " + num + "</h1><p>To pay: " + order.get("totalCost") + "</p><form method=\"post\" action=\""
                + page + "/pay\"><button>Pay</button></form></body></html>";
    }

    // ---- gallery

    private int photoCount(String albumId) {
        Map<String, Object> gallery = cast(seed.get("gallery"));
        Map<String, Object> counts = cast(gallery.get("photos"));
        if (albumId == null || !albumId.matches("a\\d+") || Integer.parseInt(albumId.substring(1)) > num(gallery.get("albums"))) return 0;
        return (int) num(counts.containsKey(albumId) ? counts.get(albumId) : gallery.get("photosPerAlbum"));
    }

    private static Map<String, Object> imageSource(String base, String name) {
        return map("sd", base + "/img/" + name + "-sd.png", "hd", base + "/img/" + name + "-hd.png");
    }

    private Object albums(Map<String, Object> body, String base) {
        List<Object> all = new ArrayList<>();
        int count = (int) num(StubServer.<Map<String, Object>>cast(seed.get("gallery")).get("albums"));
        for (int i = 1; i <= count; i++) {
            all.add(map("id", "a" + i, "size", photoCount("a" + i), "scr", imageSource(base, "a" + i), "title", "Album " + i, "description", "Photos of album " + i));
        }
        return map("size", all.size(), "albums", page(all, body));
    }

    private Object photos(Map<String, Object> body, String base) {
        String album = (String) body.get("albumId");
        List<Object> all = new ArrayList<>();
        for (int i = 1; i <= photoCount(album); i++) {
            String id = album + "-p" + i;
            all.add(map("id", id, "scr", imageSource(base, id), "title", "Photo " + i, "description", "Photo " + i + " of album " + album.substring(1)));
        }
        return map("size", all.size(), "photos", page(all, body));
    }

    private static List<Object> page(List<Object> all, Map<String, Object> body) {
        int offset = Math.min((int) num(body.get("offset")), all.size());
        int limit = body.containsKey("limit") ? (int) num(body.get("limit")) : all.size();
        return new ArrayList<>(all.subList(offset, Math.min(offset + limit, all.size())));
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 32; y++) image.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---- forms and articles

    private Map<String, Object> form(String id) {
        Map<String, Object> form = StubServer.<Map<String, Map<String, Object>>>cast(seed.get("forms")).get(id);
        if (form == null) throw error("not_found", "There is no form " + id);
        return form;
    }

    private Object postForm(String id, Map<String, Object> answers) {
        Map<String, Object> form = form(id);
        requireFilled(form.get("fields"), answers);
        formAnswers.add(map("form", id, "answers", answers));
        return map("userMessage", "Thank you! Your answers to the form \"" + form.get("title") + "\" have been sent.");
    }

    private Map<String, Object> article(String id) {
        Map<String, Object> article = StubServer.<Map<String, Map<String, Object>>>cast(seed.get("articles")).get(id);
        if (article == null) throw notFound();
        return map("id", id, "title", article.get("title"), "body", article.get("body"));
    }

    // ---- cabinet

    private Object cabinet(String path, Map<String, Object> body, String token) {
        Map<String, Object> user = tokens.get(token);
        switch (path) {
            case "login":
                Object name = body.get("username");
                Map<String, Object> found = users.stream().filter(u -> (Objects.equals(name, u.get("email")) || Objects.equals(name, u.get("phone")))
                        && u.get("password").equals(body.get("password"))).findFirst().orElse(null);
                return found == null ? cabinet("error", map("error", "Wrong e-mail or password")) : cabinet("ok", map("accessToken", login(found)));
            case "registration_fields":
                return cabinet("ok", map("fields", seed.get("registrationFields")));
            case "reset_password_fields":
                return cabinet("ok", map("fields", seed.get("resetPasswordFields")));
            case "registration": {
                List<Map<String, Object>> errors = missing(seed.get("registrationFields"), body);
                if (users.stream().anyMatch(u -> u.get("email").equals(body.get("email")))) {
                    errors.add(map("fieldId", "email", "errorMessage", "This e-mail is already registered"));
                }
                if (!errors.isEmpty()) return cabinet("error", map("errors", errors));
                Map<String, Object> created = map("name", body.get("name"), "email", body.get("email"), "phone", body.get("phone"),
                        "password", body.get("password"), "bonus", map("amount", 0.0));
                users.add(created);
                return cabinet("ok", map("accessToken", login(created)));
            }
            case "reset_password": {
                List<Map<String, Object>> errors = missing(seed.get("resetPasswordFields"), body);
                if (errors.isEmpty() && users.stream().noneMatch(u -> u.get("email").equals(body.get("email")))) {
                    errors.add(map("fieldId", "email", "errorMessage", "No user with this e-mail"));
                }
                return errors.isEmpty() ? cabinet("ok", map("message", "A new password has been sent to " + body.get("email")))
                        : cabinet("error", map("errors", errors));
            }
            case "profile":
                if (user == null) break;
                return cabinet("ok", map("name", user.get("name"), "email", user.get("email"), "phone", user.get("phone"), "bonus", user.get("bonus")));
            case "orders":
                if (user == null) break;
                return cabinet("ok", map("items", orders.stream().filter(o -> user.get("email").equals(o.get("user")))
                        .map(o -> map("id", o.get("id"), "status", o.get("status"), "totalCost", o.get("totalCost"),
                                "deliveryType", o.get("deliveryType"), "items", o.get("items")))
                        .collect(Collectors.toList())));
            case "logout":
                tokens.remove(token);
                return cabinet("ok", map());
            default:
                throw notFound();
        }
        return cabinet("auth_error", map("error", "Please log in again"));
    }

    private static Map<String, Object> cabinet(String status, Object data) {
        return map("status", status, "data", data);
    }

    private String login(Map<String, Object> user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user);
        return token;
    }

    /** The errors of the required fields left blank in answers, in field order. */
    private static List<Map<String, Object>> missing(Object fields, Map<String, Object> answers) {
        List<Map<String, Object>> errors = new ArrayList<>();
        for (Map<String, Object> f : StubServer.<List<Map<String, Object>>>cast(fields)) {
            if (Boolean.TRUE.equals(f.get("required")) && blank(answers.get(f.get("id")))) {
                errors.add(map("fieldId", f.get("id"), "errorMessage", "Fill in the field \"" + f.get("title") + "\""));
            }
        }
        return errors;
    }

    // ---- helpers

    private static void requireFilled(Object fields, Map<String, Object> answers) {
        List<Map<String, Object>> errors = missing(fields, answers);
        if (!errors.isEmpty()) throw error("required_field", (String) errors.get(0).get("errorMessage"));
    }

    private static Fail error(String code, String description) {
        return new Fail(400, map("response", map("error", code, "description", description)));
    }

    private static Fail notFound() {
        return new Fail(404, map("error", "not found"));
    }

    private static boolean blank(Object value) {
        return value == null || value.equals("") || value.equals(false) || value instanceof List && ((List<?>) value).isEmpty();
    }

    private Map<String, Object> readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        Map<String, Object> body = cast(gson.fromJson(bytes.toString("UTF-8"), Map.class));
        return body != null ? body : new HashMap<>();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            result.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return result;
    }

    private static double num(Object o) {
        return o == null ? 0 : ((Number) o).doubleValue();
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object o) {
        return (T) o;
    }
}

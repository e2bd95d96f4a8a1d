// Stand-in for the app's backend server (the users/... JSON API of TruenessService) and for Cloudinary's image upload: in memory, on 127.0.0.1.
package whereareyou.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Every users/... call names its user by the secret key that registration gave ("UserId" in the
 * body) and is refused with 401 for an unknown key; registrationPushId and SetIcon, whose app
 * callers send the user's id, also take that id. A friend request is kept by the asked phone, so a
 * phone that belongs to nobody yet still shows as an invite.
 */
public final class BackendServer {
    public static final class User {
        public final int id;
        public final String key;
        public final String qrCode;
        public String name, phone, icon, pushId;
        public boolean gpsOff;
        public final List<Fix> fixes = new ArrayList<>();

        User(int id, String key, String qrCode) {
            this.id = id;
            this.key = key;
            this.qrCode = qrCode;
        }
    }

    public static final class Fix {
        public final double latitude, longitude, battery, accuracy, altitude;
        public final long time;
        public final String activity;

        Fix(JsonObject o, long time) {
            latitude = num(o, "Latitude");
            longitude = num(o, "Longitude");
            battery = num(o, "Battery");
            accuracy = num(o, "Accuracy");
            altitude = num(o, "Altitude");
            activity = str(o, "Activity");
            this.time = time;
        }
    }

    private static final class Request {
        final User from;
        final String phone;
        boolean approved;

        Request(User from, String phone) {
            this.from = from;
            this.phone = phone;
        }
    }

    private static final class Refused extends Exception {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final double PLACE_RADIUS_M = 100;

    private final Gson gson = new Gson();
    private final HttpServer server;
    private final List<User> users = new ArrayList<>();
    private final List<Request> requests = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1 on the given port, or on a free one for 0. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base URL, with a trailing slash, for the app's backend.url setting. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user registered with this secret key, or null. */
    public synchronized User user(String key) {
        for (User u : users) if (u.key.equals(key)) return u;
        return null;
    }

    /** Forgets every user, request and image. */
    public synchronized void clear() {
        users.clear();
        requests.clear();
        images.clear();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.startsWith("/users/") && "POST".equals(ex.getRequestMethod())) {
                Object answer;
                synchronized (this) {
                    answer = users(path.substring(7), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)));
                }
                send(ex, 200, gson.toJson(answer), "application/json");
            } else if (path.matches("/v1_1/[^/]+/image/upload") && "POST".equals(ex.getRequestMethod())) {
                send(ex, 200, gson.toJson(upload(body, ex.getRequestHeaders().getFirst("Content-Type"))), "application/json");
            } else if (path.startsWith("/images/") && "GET".equals(ex.getRequestMethod())) {
                byte[] image;
                synchronized (this) {
                    image = images.get(path.substring(8));
                }
                if (image == null) throw new Refused(404, "no such image");
                // The type is only PNG for a .png name and JPEG for every other name, so a stored
                // gif or webp is labelled JPEG here; Cloudinary delivers each format with its own
                // content type.
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "image/jpeg");
                ex.sendResponseHeaders(200, image.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(image);
                }
            } else {
                throw new Refused(404, "no such endpoint");
            }
        } catch (Refused r) {
            Map<String, Object> error = Collections.singletonMap("message", r.getMessage());
            send(ex, r.code, gson.toJson(path.startsWith("/v1_1/") ? Collections.singletonMap("error", error) : error), "application/json");
        } catch (RuntimeException e) {
            send(ex, 400, gson.toJson(Collections.singletonMap("message", String.valueOf(e))), "application/json");
        }
    }

    private Object users(String op, JsonElement body) throws Refused {
        if (op.equals("PostLocations")) {
            List<User> owners = new ArrayList<>();
            for (JsonElement e : body.getAsJsonArray()) owners.add(byKey(str(e.getAsJsonObject(), "UserId")));
            int i = 0;
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                owners.get(i++).fixes.add(new Fix(o, millis(str(o, "RecordDate"))));
            }
            return ok();
        }
        JsonObject o = body.getAsJsonObject();
        if (op.equals("registration")) {
            User u = new User(users.size() + 1, UUID.randomUUID().toString(),
                    isEmpty(str(o, "QrCode")) ? UUID.randomUUID().toString().substring(0, 8) : str(o, "QrCode"));
            u.name = str(o, "Name");
            u.phone = str(o, "Phone");
            users.add(u);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("SecretKey", u.key);
            answer.put("UserId", String.valueOf(u.id));
            answer.put("QrCode", u.qrCode);
            return answer;
        }
        if (op.equals("registrationPushId") || op.equals("SetIcon")) {
            User u = user(str(o, "UserId"));
            if (u == null) u = byId(str(o, "UserId"));
            if (u == null) throw new Refused(401, "unknown user");
            if (op.equals("SetIcon")) u.icon = str(o, "Icon");
            else u.pushId = str(o, "PushId");
            return ok();
        }
        User me = byKey(str(o, "UserId"));
        switch (op) {
            case "SetName":
                me.name = str(o, "Name");
                return ok();
            case "DisabledGPS":
                me.gpsOff = true;
                return ok();
            case "SubscribeByPhone": {
                List<String> nobodys = new ArrayList<>();
                for (JsonElement p : o.getAsJsonArray("Phones")) {
                    String phone = p.isJsonNull() ? null : p.getAsString();
                    if (isEmpty(phone) || phone.equals(me.phone)) continue;
                    if (find(me, phone) == null) requests.add(new Request(me, phone));
                    if (byPhone(phone).isEmpty()) nobodys.add(phone);
                }
                return Collections.singletonMap("Phones", nobodys);
            }
            case "ConfirmSubscribe": {
                Request r = null;
                for (Request q : requests)
                    if (!q.approved && q.from.id == o.get("ConfirmUserId").getAsInt() && q.phone.equals(me.phone)) r = q;
                if (r == null) throw new Refused(404, "no such request");
                if (o.get("Approve").getAsBoolean()) r.approved = true;
                else requests.remove(r);
                return ok();
            }
            case "UnfollowRequest": {
                int id = o.has("UnfollowUserId") ? o.get("UnfollowUserId").getAsInt() : 0;
                boolean removed = false;
                for (Request q : new ArrayList<>(requests)) {
                    if (q.from != me || q.approved) continue;
                    boolean byId = false;
                    for (User u : byPhone(q.phone)) byId |= u.id == id;
                    if (byId || q.phone.equals(str(o, "Phone"))) removed |= requests.remove(q);
                }
                if (!removed) throw new Refused(404, "no such request");
                return ok();
            }
            case "GetSubscribeInfoUsers":
            case "GetFriends": {
                List<Object> list = new ArrayList<>();
                for (User u : friends(me)) list.add(info(u, u.phone));
                return list;
            }
            case "GetRequestSubscriptions": {
                List<Object> list = new ArrayList<>();
                for (Request q : requests) {
                    if (q.from != me || q.approved) continue;
                    List<User> asked = byPhone(q.phone);
                    if (asked.isEmpty()) list.add(info(null, q.phone));
                    for (User u : asked) list.add(info(u, q.phone));
                }
                return list;
            }
            case "GetRequestFollowers": {
                List<Object> list = new ArrayList<>();
                for (Request q : requests) if (!q.approved && q.phone.equals(me.phone)) list.add(info(q.from, q.from.phone));
                return list;
            }
            case "GetLastLocations": {
                List<User> visible = friends(me);
                visible.add(0, me);
                List<Object> list = new ArrayList<>();
                for (User u : visible) {
                    Fix newest = null;
                    for (Fix f : u.fixes) if (newest == null || f.time >= newest.time) newest = f;
                    if (newest == null) continue;
                    Map<String, Object> l = new LinkedHashMap<>();
                    l.put("UserId", String.valueOf(u.id));
                    l.put("Name", u.name);
                    l.put("Latitude", newest.latitude);
                    l.put("Longitude", newest.longitude);
                    l.put("Battery", newest.battery);
                    l.put("Time", TIME.format(Instant.ofEpochMilli(newest.time).atOffset(ZoneOffset.UTC)));
                    l.put("Icon", u.icon);
                    list.add(l);
                }
                return list;
            }
            case "GetPopularPlaces": {
                String dst = str(o, "DstUserId");
                User target = isEmpty(dst) ? me : byId(dst);
                if (target != me && !friends(me).contains(target)) throw new Refused(403, "not visible");
                return places(target.fixes);
            }
            default:
                throw new Refused(404, "no such endpoint");
        }
    }

    /** Fixes in time order join the place whose centre lies within 100 m; the time between two
     * consecutive fixes in one place is spent there. Places with two fixes or more, longest first. */
    private static List<Map<String, Object>> places(List<Fix> fixes) {
        List<Fix> sorted = new ArrayList<>(fixes);
        sorted.sort((a, b) -> Long.compare(a.time, b.time));
        List<double[]> places = new ArrayList<>(); // lat sum, lng sum, count, minutes
        double[] previous = null;
        long previousTime = 0;
        for (Fix f : sorted) {
            double[] place = null;
            for (double[] p : places)
                if (meters(p[0] / p[2], p[1] / p[2], f.latitude, f.longitude) <= PLACE_RADIUS_M) place = p;
            if (place == null) places.add(place = new double[4]);
            place[0] += f.latitude;
            place[1] += f.longitude;
            place[2]++;
            if (place == previous) place[3] += (f.time - previousTime) / 60000.0;
            previous = place;
            previousTime = f.time;
        }
        places.sort((a, b) -> Double.compare(b[3], a[3]));
        List<Map<String, Object>> list = new ArrayList<>();
        for (double[] p : places) {
            if (p[2] < 2) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("Latitude", p[0] / p[2]);
            m.put("Longitude", p[1] / p[2]);
            m.put("Time", p[3]);
            list.add(m);
        }
        return list;
    }

    /** Cloudinary's unsigned upload: multipart with upload_preset and file; answers where the image is served. */
    private Map<String, Object> upload(byte[] body, String contentType) throws Refused {
        Map<String, String> names = new HashMap<>();
        Map<String, byte[]> parts = multipart(body, contentType, names);
        // Any non-empty preset name is accepted here; Cloudinary only allows an unsigned upload
        // whose preset exists and is marked unsigned, and refuses the rest.
        if (parts.get("upload_preset") == null || parts.get("upload_preset").length == 0)
            throw new Refused(400, "Upload preset must be specified");
        // The file part's bytes are stored as they are, so a remote URL or data URI sent as the
        // file becomes the stored image itself, whereas Cloudinary fetches or decodes such values.
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) throw new Refused(400, "Missing required parameter - file");
        String fileName = names.getOrDefault("file", "image.jpg");
        // The format comes only from the file name's extension, or jpg when there is none, and the
        // bytes are never checked; Cloudinary detects the format from the content and refuses a
        // file that is not an image.
        String format = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        String publicId = UUID.randomUUID().toString().replace("-", "");
        synchronized (this) {
            images.put(publicId + "." + format, file);
        }
        // Cloudinary's answer carries further fields, such as width, height, version and
        // created_at, which this answer lacks.
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("public_id", publicId);
        answer.put("format", format);
        answer.put("resource_type", "image");
        answer.put("bytes", file.length);
        answer.put("url", url() + "images/" + publicId + "." + format);
        // secure_url is the same plain http address here, whereas Cloudinary's secure_url is an
        // https address.
        answer.put("secure_url", answer.get("url"));
        return answer;
    }

    private static Map<String, byte[]> multipart(byte[] body, String contentType, Map<String, String> fileNames) throws Refused {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        // A body that is not multipart is refused here with 400, whereas Cloudinary's upload API
        // also takes URL-encoded form and JSON bodies.
        if (b < 0) throw new Refused(400, "multipart body expected");
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, byte[]> parts = new HashMap<>();
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int from = start + boundary.length + 2;
            int end = indexOf(body, boundary, from);
            if (end < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            String headers = new String(body, from, headersEnd - from, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                byte[] content = new byte[Math.max(0, end - 2 - (headersEnd + 4))];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
                String fileName = attribute(headers, "filename");
                if (fileName != null) fileNames.put(name, fileName);
            }
            start = end;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        i += key.length() + 4;
        return headers.substring(i, headers.indexOf('"', i));
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    private User byKey(String key) throws Refused {
        User u = user(key);
        if (u == null) throw new Refused(401, "unknown key");
        return u;
    }

    private User byId(String id) {
        for (User u : users) if (String.valueOf(u.id).equals(id)) return u;
        return null;
    }

    private List<User> byPhone(String phone) {
        List<User> list = new ArrayList<>();
        for (User u : users) if (phone.equals(u.phone)) list.add(u);
        return list;
    }

    private Request find(User from, String phone) {
        for (Request q : requests) if (q.from == from && q.phone.equals(phone)) return q;
        return null;
    }

    /** The users whose location I may see: those with a phone that approved my request. */
    private List<User> friends(User me) {
        List<User> list = new ArrayList<>();
        for (Request q : requests)
            if (q.from == me && q.approved)
                for (User u : byPhone(q.phone)) if (!list.contains(u)) list.add(u);
        return list;
    }

    private static Map<String, Object> info(User u, String phone) {
        Map<String, Object> m = new LinkedHashMap<>();
        if (u != null) {
            m.put("UserId", String.valueOf(u.id));
            m.put("Name", u.name);
            m.put("Icon", u.icon);
        }
        m.put("Phone", phone);
        return m;
    }

    private static Map<String, Object> ok() {
        return Collections.singletonMap("Result", "OK");
    }

    private static long millis(String date) {
        if (date != null) {
            try {
                return OffsetDateTime.parse(date).toInstant().toEpochMilli();
            } catch (RuntimeException e) {
                try {
                    return LocalDateTime.parse(date.length() > 19 ? date.substring(0, 19) : date).toInstant(ZoneOffset.UTC).toEpochMilli();
                } catch (RuntimeException ignored) {
                    // an unreadable date counts as the time of arrival
                }
            }
        }
        return System.currentTimeMillis();
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String body, String contentType) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

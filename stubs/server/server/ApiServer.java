// Stand-in for the app's backend (not part of the app): the replacement API server, on the JDK's
// com.sun.net.httpserver, bound to 127.0.0.1. It answers the app's API paths (Api), the HTML pages its
// WebViews open (Pages), and the media its answers point at: cover PNGs and chapter/radio WAVs made on
// the fly, and uploaded images. Started in-process: ApiServer s = ApiServer.start(0); s.baseUrl(); s.stop();
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class ApiServer {

    /** A non-JSON answer: HTML page or media bytes. */
    static class Raw {
        final String type; final byte[] body;
        Raw(String type, byte[] body) { this.type = type; this.body = body; }
    }

    /** An error answer: HTTP 200 with the error envelope. */
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String message) { super(message); this.code = code; }
    }

    /** One request: path without leading '/', query and form parameters, the token header. */
    static class Req {
        String path, method, token;
        final Map<String, String> p = new LinkedHashMap<String, String>();
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        boolean has(String k) { return !s(k).isEmpty(); }
        int i(String k, int def) {
            try { return has(k) ? (int) Double.parseDouble(s(k)) : def; } catch (NumberFormatException e) { return def; }
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, byte[]> WAVS = new ConcurrentHashMap<Integer, byte[]>();   // by length in seconds

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    final Api api;   // Payments, among the tests, reaches it
    private final Pages pages;

    private ApiServer(int port, File seed) throws Exception {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        api = new Api(store, base);
        pages = new Pages(store, base, api);
        pool = Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "api-server"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on 127.0.0.1 and the given port (0 = a free one) with the seed file beside the sources. */
    public static ApiServer start(int port) throws Exception { return start(port, seedFile()); }

    public static ApiServer start(int port, File seed) throws Exception { return new ApiServer(port, seed); }

    static File seedFile() {
        String prop = System.getProperty("api.seed");
        if (prop != null) return new File(prop);
        File f = new File("stubs/server/seed.json");
        if (f.exists()) return f;
        try {   // from target/test-classes up to the project
            File dir = new File(ApiServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File g = new File(dir, "stubs/server/seed.json");
                if (g.exists()) return g;
            }
        } catch (Exception ignored) { }
        return f;
    }

    /** Base URL ending in '/', e.g. http://127.0.0.1:41234/ */
    public String baseUrl() { return base; }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    // ---------- state for tests ----------
    public Store state() { return store; }

    /** Last SMS code the server made for a phone number (also printed to System.out), or null. */
    public String lastSmsCode(String mobile) { synchronized (store) { return store.smsCodes.get(mobile); } }

    /** User by user name or phone number, or null. */
    public Store.User user(String account) { synchronized (store) { return store.userByAccount(account); } }

    public Store.User userByToken(String token) { synchronized (store) { return store.userByToken(token); } }

    /** Test set-up: the account of this phone number (made with the password if new) and a fresh token for it. */
    public String login(String mobile, String password) {
        synchronized (store) {
            Store.User u = store.userByAccount(mobile);
            return store.newToken(u != null ? u : store.newUser(mobile, password));
        }
    }

    public List<Store.Order> orders() { synchronized (store) { return new ArrayList<Store.Order>(store.orders); } }

    public static void main(String[] args) throws Exception {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("api server at " + s.baseUrl());
    }

    // ---------- HTTP ----------
    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            Object out = media(r, ex);
            if (out == null) {
                synchronized (store) { out = pages.page(r); }
            }
            if (out == null) {
                synchronized (store) { out = handle(r); }
            }
            if (out instanceof Raw) send(ex, 200, ((Raw) out).type, ((Raw) out).body, null);
            else if (out != null && out != Boolean.TRUE) send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes("UTF-8"), null);   // TRUE: media() has answered
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"), null);
        } finally {
            ex.close();
        }
    }

    private Object handle(Req r) throws Exception {
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        try {
            Api.Handler h = api.routes.get(r.path);
            if (h == null) {
                Map<String, Object> nf = new LinkedHashMap<String, Object>();
                nf.put("code", 404); nf.put("status", "error"); nf.put("message", "接口不存在"); nf.put("msg", "接口不存在");
                return nf;
            }
            Object res = h.handle(r);
            if (res instanceof Raw) return res;
            env.put("code", 0);
            env.put("status", "success");
            env.put("message", "");
            if (res instanceof Map) env.putAll(cast(res));
        } catch (ApiError e) {
            env.clear();
            env.put("code", e.code);
            env.put("status", "error");
            env.put("message", e.getMessage());
            env.put("msg", e.getMessage());
        }
        return env;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> cast(Object o) { return (Map<String, Object>) o; }

    static void send(HttpExchange ex, int status, String type, byte[] body, Map<String, String> headers) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (headers != null) for (Map.Entry<String, String> h : headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(body);
            os.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        r.path = decode(path == null ? "" : path).replaceAll("^/+", "").trim();
        r.token = ex.getRequestHeaders().getFirst("token");
        form(ex.getRequestURI().getRawQuery(), r.p);
        if ("POST".equals(r.method)) {
            byte[] body = readAll(ex.getRequestBody());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            else form(new String(body, "ISO-8859-1"), r.p);
        }
        if ((r.token == null || r.token.isEmpty()) && r.p.containsKey("token")) r.token = r.p.get("token");
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    static void form(String q, Map<String, String> into) {
        if (q == null) return;
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = decode(eq < 0 ? kv : kv.substring(0, eq)), v = eq < 0 ? "" : decode(kv.substring(eq + 1));
            if (!k.isEmpty()) into.put(k, v);
        }
    }

    /** Lenient URL decoding: '+' is a space, an invalid %xx stays as it is. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') b.write(' ');
            else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                byte[] u;
                try { u = String.valueOf(c).getBytes("UTF-8"); } catch (IOException e) { throw new RuntimeException(e); }
                if (c < 256 && c > 127) b.write(c); else b.write(u, 0, u.length);
            }
        }
        try { return new String(b.toByteArray(), "UTF-8"); } catch (IOException e) { throw new RuntimeException(e); }
    }

    static int hex(char c) { return Character.digit(c, 16); }

    private static void multipart(byte[] body, String boundary, Req r) throws IOException {
        byte[] sep = ("--" + boundary).getBytes("ISO-8859-1");
        List<Integer> at = new ArrayList<Integer>();
        for (int i = 0; i + sep.length <= body.length; i++) {
            int j = 0;
            while (j < sep.length && body[i + j] == sep[j]) j++;
            if (j == sep.length) { at.add(i); i += sep.length - 1; }
        }
        for (int k = 0; k + 1 < at.size(); k++) {
            int start = at.get(k) + sep.length + 2, end = at.get(k + 1) - 2;   // skip CRLFs
            String part = new String(body, start, Math.max(0, end - start), "ISO-8859-1");
            int hdrEnd = part.indexOf("\r\n\r\n");
            if (hdrEnd < 0) continue;
            String hdr = part.substring(0, hdrEnd);
            String name = hdr.replaceAll("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            int dataStart = start + hdrEnd + 4;
            byte[] data = new byte[Math.max(0, end - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            if (hdr.contains("filename=")) r.files.put(name, data);
            else r.p.put(name, new String(data, "UTF-8"));
        }
    }

    // ---------- media ----------
    /** Serves img/…png, audio/<chapter>.wav, radio/<station>.wav and files/<upload>; null for other paths. */
    private Object media(Req r, HttpExchange ex) throws IOException {
        String p = r.path;
        if (p.startsWith("img/") && p.endsWith(".png")) return new Raw("image/png", png(p));
        if (p.startsWith("files/")) {
            byte[] b;
            synchronized (store) { b = store.uploads.get(p.substring(6)); }
            if (b == null) { send(ex, 404, "text/plain", new byte[0], null); return Boolean.TRUE; }
            return new Raw(p.endsWith(".png") ? "image/png" : "image/jpeg", b);
        }
        int seconds = -1;
        if (p.startsWith("audio/") && p.endsWith(".wav")) {
            Store.Chapter c = store.chapters.get(num(p));
            if (c != null) seconds = c.duration;
        } else if (p.startsWith("radio/") && p.endsWith(".wav")) {
            if (store.station(num(p)) != null) seconds = 300;
        } else return null;
        if (seconds < 0) { send(ex, 404, "text/plain", new byte[0], null); return Boolean.TRUE; }
        byte[] wav = WAVS.computeIfAbsent(seconds, ApiServer::wav);
        String range = ex.getRequestHeaders().getFirst("Range");
        Map<String, String> h = new LinkedHashMap<String, String>();
        h.put("Accept-Ranges", "bytes");
        if (range != null && range.matches("(?i)bytes=\\d*-\\d*")) {
            String[] se = range.substring(6).split("-", -1);
            long from = se[0].isEmpty() ? wav.length - Long.parseLong(se[1]) : Long.parseLong(se[0]);
            long to = se[0].isEmpty() || se[1].isEmpty() ? wav.length - 1 : Math.min(Long.parseLong(se[1]), wav.length - 1);
            if (from < 0 || from >= wav.length || from > to) {
                h.put("Content-Range", "bytes */" + wav.length);
                send(ex, 416, "audio/wav", new byte[0], h);
                return Boolean.TRUE;
            }
            byte[] part = new byte[(int) (to - from + 1)];
            System.arraycopy(wav, (int) from, part, 0, part.length);
            h.put("Content-Range", "bytes " + from + "-" + to + "/" + wav.length);
            send(ex, 206, "audio/wav", part, h);
        } else {
            send(ex, 200, "audio/wav", wav, h);
        }
        return Boolean.TRUE;
    }

    private static int num(String p) {
        try { return Integer.parseInt(p.replaceAll(".*/(\\d+)\\.\\w+$", "$1")); } catch (NumberFormatException e) { return -1; }
    }

    /** 8 kHz mono 8-bit PCM: a quiet 440 Hz tone of the given length. */
    static byte[] wav(int seconds) {
        int rate = 8000, n = seconds * rate;
        byte[] b = new byte[44 + n];
        put(b, 0, "RIFF"); le(b, 4, 36 + n, 4); put(b, 8, "WAVEfmt ");
        le(b, 16, 16, 4); le(b, 20, 1, 2); le(b, 22, 1, 2); le(b, 24, rate, 4); le(b, 28, rate, 4); le(b, 32, 1, 2); le(b, 34, 8, 2);
        put(b, 36, "data"); le(b, 40, n, 4);
        for (int i = 0; i < n; i++) b[44 + i] = (byte) (128 + (int) (12 * Math.sin(2 * Math.PI * 440 * i / rate)));
        return b;
    }

    private static void put(byte[] b, int at, String s) { for (int i = 0; i < s.length(); i++) b[at + i] = (byte) s.charAt(i); }

    private static void le(byte[] b, int at, long v, int len) { for (int i = 0; i < len; i++) b[at + i] = (byte) (v >> (8 * i)); }

    /** A small solid PNG whose colour comes from the path (same path, same colour). */
    static byte[] png(String key) throws IOException {
        int w = key.startsWith("img/book/") ? 90 : 48, h = key.startsWith("img/book/") ? 120 : 48;
        int rgb = key.hashCode() & 0x7f7f7f | 0x404040;
        byte[] raw = new byte[(w * 3 + 1) * h];
        for (int y = 0, o = 0; y < h; y++) {
            raw[o++] = 0;
            for (int x = 0; x < w; x++) { raw[o++] = (byte) (rgb >> 16); raw[o++] = (byte) (rgb >> 8); raw[o++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw);
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        byte[] ihdr = new byte[13];
        be(ihdr, 0, w); be(ihdr, 4, h);
        ihdr[8] = 8; ihdr[9] = 2;   // 8-bit RGB
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void be(byte[] b, int at, int v) { for (int i = 0; i < 4; i++) b[at + i] = (byte) (v >> (24 - 8 * i)); }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] len = new byte[4];
        be(len, 0, data.length);
        out.write(len);
        byte[] td = new byte[4 + data.length];
        put(td, 0, type);
        System.arraycopy(data, 0, td, 4, data.length);
        out.write(td);
        CRC32 crc = new CRC32();
        crc.update(td);
        byte[] c = new byte[4];
        be(c, 0, (int) crc.getValue());
        out.write(c);
    }
}

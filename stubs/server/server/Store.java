// Stand-in for the app's backend (not part of the app): the state of the replacement API server.
// The seed file (stubs/server/seed.json) gives the catalogue; everything else is what the writes store.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Store {

    // ---------- seed ----------
    public static class Category { public int id; public String title; public int gender; public String group; }
    public static class Tag { public int id; public String title; public String color; }
    public static class Chapter {
        public int id, book_id, sort, duration, price;
        public String title;
        public long edit_time;
        public int play_num;
    }
    public static class Book {
        public int id, category_id, gender, is_finish, is_vip, single_buy, price, discount_price, promo_days;
        public int play_num, sale_num, updated_days_ago;
        public String title, author, announcer, intro, brief;
        public int[] tags = new int[0];
        public List<Chapter> chapters = new ArrayList<Chapter>();
        public long updated, promo_end;
        public Chapter last() { return chapters.get(chapters.size() - 1); }
    }
    public static class Area {
        public int id, module_id, type, has_child, is_rank, image_location, is_single_line, sort;
        public String title, rule, bg_color;
        public int[] books;
    }
    public static class RadioGroup { public int id; public String type, name; }
    public static class Station { public int id, type_id; public String name, program; }
    public static class VipProduct { public String product, title; public int months, price, original_price, activate; }
    public static class RechargeProduct { public String product; public int amount, realpoint, falsepoint, activate; }
    public static class Task { public int id, type, integral; public String name; }
    public static class Milestone { public int time, integral; }
    public static class Exchange { public int integral, time; public String time_unit; }
    public static class PlayAd { public String title, page; }

    public static class Seed {
        public List<Category> categories;
        public List<Tag> tags;
        public List<Book> books;
        public List<Area> areas;
        public List<String> icons;
        public String integral_img, vip_default, recharge_default, staff_name;
        public List<RadioGroup> radio_groups;
        public List<Station> stations;
        public List<VipProduct> vip_products;
        public List<RechargeProduct> recharge_products;
        public List<Task> tasks;
        public int[] sign_rewards;
        public List<Milestone> listen_milestones_minutes;
        public List<Exchange> exchange_vip;
        public int points_per_vip_year, invite_reward;
        public List<String> drift_bottles, hot_words;
        public List<PlayAd> play_ads;
        public JsonObject version, server_check, wechat_config;
    }

    // ---------- written state ----------
    public static class Progress { public int bookId, chapterId, position; public long time; }
    public static class Collect { public int id; public long time; public long top; }
    public static class Trade { public String kind, text; public int amount; public long time; }
    public static class Message {
        public int id, type, fromUser, bookId, commentId, contentType;
        public String content, parentContent;
        public long time;
        public boolean read;
    }
    public static class Feedback { public int id, isImage, fromStaff; public String content; public long time; }
    public static class Order {
        public String orderNo, productId, channel;
        public int userId, rechargeType, year, amount;
        public boolean paid;
        public long time;
    }
    public static class Comment {
        public int id, bookId, chapterId, userId, parentId;
        public String content;
        public long time;
        public final Set<Integer> likes = new LinkedHashSet<Integer>();
    }
    public static class User {
        public int id;
        public String username, mobile, password, avatar = "";
        public int money, integral, invitedBy;
        public long vipEnd, created;
        public String gender = "", age = "", categoryIds = "", city = "";
        public String myTags, otherTags, myCategories, otherCategories;
        public final Map<Integer, Collect> collects = new LinkedHashMap<Integer, Collect>();
        public final Map<Integer, Collect> radioCollects = new LinkedHashMap<Integer, Collect>();
        public final Map<Integer, Progress> history = new LinkedHashMap<Integer, Progress>();
        public final Map<Integer, Long> radioHistory = new LinkedHashMap<Integer, Long>();
        public final Map<Integer, Integer> chapterRead = new HashMap<Integer, Integer>();
        public final Map<Integer, Integer> bookListen = new HashMap<Integer, Integer>();
        public final Map<String, Integer> listenByDay = new HashMap<String, Integer>();
        public final Set<Integer> paidChapters = new HashSet<Integer>();
        public final Map<Integer, Long> paidBooks = new LinkedHashMap<Integer, Long>();
        public final Map<Integer, Long> purchases = new HashMap<Integer, Long>();   // book id -> time of the last purchase in it
        public final Set<String> signDays = new HashSet<String>();
        public final Set<String> doneToday = new HashSet<String>();   // "<day>:<what>", e.g. day:collect, day:task3, day:listen600
        public final Set<String> shareDays = new HashSet<String>();
        public final List<String> searchHistory = new ArrayList<String>();
        public final List<Trade> trades = new ArrayList<Trade>();
        public final List<Trade> points = new ArrayList<Trade>();
        public final List<Message> messages = new ArrayList<Message>();
        public boolean isVip() { return vipEnd > System.currentTimeMillis() / 1000; }
        public int listenedToday() { Integer s = listenByDay.get(day(0)); return s == null ? 0 : s; }
    }

    public final Seed seed;
    public final long started = System.currentTimeMillis() / 1000;
    public final Map<Integer, Book> books = new LinkedHashMap<Integer, Book>();
    public final Map<Integer, Chapter> chapters = new HashMap<Integer, Chapter>();
    public final List<User> users = new ArrayList<User>();
    public final Map<String, Integer> tokens = new HashMap<String, Integer>();
    public final Map<String, String> smsCodes = new HashMap<String, String>();
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<Order> orders = new ArrayList<Order>();
    public final Map<Integer, List<long[]>> bookEvents = new HashMap<Integer, List<long[]>>(); // {time, kind, weight}
    public final Map<String, Integer> searchCounts = new HashMap<String, Integer>();
    public final Map<String, byte[]> uploads = new LinkedHashMap<String, byte[]>();
    public final List<String> log = new ArrayList<String>();   // push tokens, clicks, error reports
    public final Map<String, List<Feedback>> feedback = new HashMap<String, List<Feedback>>();   // "u<id>" or "d<device token>"
    final AtomicInteger ids = new AtomicInteger(1000);

    public static final int EV_PLAY = 1, EV_SALE = 2, EV_COMMENT = 3;

    public Store(File seedFile) throws Exception {
        Reader r = new InputStreamReader(new FileInputStream(seedFile), "UTF-8");
        try { seed = new Gson().fromJson(r, Seed.class); } finally { r.close(); }
        for (Book b : seed.books) {
            b.updated = started - b.updated_days_ago * 86400L - 3600;
            b.promo_end = b.promo_days > 0 ? started + b.promo_days * 86400L : 0;
            int n = b.chapters.size();
            for (int i = 0; i < n; i++) {
                Chapter c = b.chapters.get(i);
                c.id = b.id * 100 + i + 1;
                c.book_id = b.id;
                c.sort = i + 1;
                c.edit_time = b.updated - (n - 1 - i) * 86400L;
                chapters.put(c.id, c);
            }
            books.put(b.id, b);
        }
    }

    public static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    public static long now() { return System.currentTimeMillis() / 1000; }

    int nextId() { return ids.incrementAndGet(); }

    /** Closes an account: its sessions end and it can no longer log in; its comments stay under a neutral name. */
    public void unregister(User u) {
        tokens.values().removeAll(java.util.Collections.singleton(u.id));
        u.mobile = null;
        u.password = null;
        u.username = "已注销用户";
    }

    public User userById(int id) { for (User u : users) if (u.id == id) return u; return null; }

    public User userByAccount(String account) {
        for (User u : users) if (account.equals(u.username) || account.equals(u.mobile)) return u;
        return null;
    }

    public User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    public User newUser(String mobile, String password) {
        User u = new User();
        u.id = nextId();
        u.mobile = mobile;
        u.password = password;
        u.username = "听友" + u.id;
        u.avatar = "img/avatar/" + u.id + ".png";
        u.created = now();
        users.add(u);
        return u;
    }

    public String newToken(User u) {
        String t = java.util.UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u.id);
        return t;
    }

    public void event(int bookId, int kind, int weight) {
        List<long[]> l = bookEvents.get(bookId);
        if (l == null) bookEvents.put(bookId, l = new ArrayList<long[]>());
        l.add(new long[]{now(), kind, weight});
    }

    /** Sum of the book's events of a kind since a time (0 = all). */
    public int events(int bookId, int kind, long since) {
        int s = 0;
        List<long[]> l = bookEvents.get(bookId);
        if (l != null) for (long[] e : l) if (e[1] == kind && e[0] >= since) s += e[2];
        return s;
    }

    public int playNum(Book b) { return b.play_num + events(b.id, EV_PLAY, 0); }

    public List<Comment> commentsOf(int bookId, int parentId) {
        List<Comment> l = new ArrayList<Comment>();
        for (Comment c : comments) if (c.bookId == bookId && c.parentId == parentId) l.add(c);
        return l;
    }

    public Comment comment(int id) { for (Comment c : comments) if (c.id == id) return c; return null; }

    public int replies(Comment c) {
        int n = 0;
        for (Comment x : comments) if (x.parentId == c.id) n++;
        return n;
    }

    public Station station(int id) { for (Station s : seed.stations) if (s.id == id) return s; return null; }

    public RadioGroup group(int id) { for (RadioGroup g : seed.radio_groups) if (g.id == id) return g; return null; }

    public Category category(int id) { for (Category c : seed.categories) if (c.id == id) return c; return null; }

    public Tag tag(int id) { for (Tag t : seed.tags) if (t.id == id) return t; return null; }

    public void addPoints(User u, int delta, String why) {
        u.integral += delta;
        Trade t = new Trade();
        t.kind = "points"; t.amount = delta; t.text = why; t.time = now();
        u.points.add(0, t);
    }

    public void trade(User u, String kind, int amount, String text) {
        Trade t = new Trade();
        t.kind = kind; t.amount = amount; t.text = text; t.time = now();
        u.trades.add(0, t);
    }

    public void message(User to, int type, User from, Comment c, String parentContent, int contentType) {
        Message m = new Message();
        m.id = nextId(); m.type = type; m.fromUser = from.id; m.bookId = c.bookId; m.commentId = c.id;
        m.content = c.content; m.parentContent = parentContent; m.contentType = contentType; m.time = now();
        to.messages.add(0, m);
    }
}

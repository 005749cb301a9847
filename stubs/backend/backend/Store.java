/* Stand-in for the app's backend server: the data it keeps (couriers, orders, records, messages,
 * files), seeded from seed.json, and what each API path does with it. */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.*;
import java.util.stream.Collectors;

public class Store {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public static class Courier {
        public String phone, token, alias, true_name = "", express_type = "", true_head_img = "", star = "0";
        public int status = -1, is_service;
        public double money, distance;
        public boolean online;
        public String lat, lng, province, city, area;
        public String idcard, bank_card, gender;
        public Map<String, String> pictures = new LinkedHashMap<>();
        public Map<String, String> service;
        public List<Earning> earnings = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
    }

    public static class Order {
        public String order_id, type, ident = "", price = "0.00", express_get_money = "0.00", cut_tip = "0.00", tip = "0.00",
                require_time = "0", queue_time = "0", issue_time = "", description = "", remark = "", audio = "", audio_length = "0",
                place_name = "", place_address = "", place_truename = "", place_phone = "", place_lat = "", place_lng = "",
                target_name = "", target_address = "", target_truename = "", target_phone = "", target_lat = "", target_lng = "";
        public int status = 2;
        public List<Map<String, String>> goods = new ArrayList<>();
        public String code, courier;
        public long grab_time, finish_time;
    }

    public static class Earning {
        public String order_id, money, time;
        Earning(String order_id, String money, String time) { this.order_id = order_id; this.money = money; this.time = time; }
    }

    /** A withdrawal request; status 2 is 未处理 (1 paid, 3 refused). */
    public static class Withdrawal {
        public String money, losttime;
        public int status = 2;
        Withdrawal(String money, String losttime) { this.money = money; this.losttime = losttime; }
    }

    public static class Message {
        public String title, content, create_time;
        Message(String title, String content, String create_time) { this.title = title; this.content = content; this.create_time = create_time; }
    }

    static class Upload {
        final String filename;
        final byte[] data;
        Upload(String filename, byte[] data) { this.filename = filename; this.data = data; }
    }

    static class Seed {
        List<Courier> couriers;
        List<Order> orders;
        List<JsonObject> express_types, categories, carousel;
        Map<String, String> version, pictures;
        Map<String, Integer> voices;
        String about, share;
    }

    private static class Req {
        Map<String, String> q;
        Map<String, Upload> parts;
        Courier c;
        String p(String k) { String v = q.get(k); return v == null ? "" : v; }
    }

    private interface Handler { Object run(Req r); }

    public final Map<String, Courier> couriers = new LinkedHashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public Map<String, String> version;
    public String about, share;
    private Seed seed;
    private int fileSeq, serviceSeq;
    private final String base;
    private final Random rnd = new Random();
    private final Map<String, Handler> open = new HashMap<>(), auth = new HashMap<>();

    Store(String base) {
        this.base = base;
        open.put("login/send_message", r -> {
            if (!r.p("phone").matches("1\\d{10}")) return fail("手机号格式不正确");
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(r.p("phone"), code);
            // The code is only printed to standard output here; no text message reaches the phone,
            // even though the reply says the code was sent.
            System.out.println("SMS to " + r.p("phone") + ": " + code);
            return done("验证码已发送");
        });
        open.put("login/index", r -> {
            if (!r.p("code").equals(codes.get(r.p("phone")))) return fail("验证码错误");
            Courier c = couriers.computeIfAbsent(r.p("phone"), k -> {
                Courier n = new Courier();
                n.phone = k;
                n.token = UUID.randomUUID().toString().replace("-", "");
                n.alias = "ps" + k;
                return n;
            });
            return ok(Map.of("token", c.token, "alias", c.alias));
        });
        open.put("oneself/check_update", r -> ok(version));
        open.put("oneself/get_about", r -> ok(about));
        open.put("home/get_carousel", r -> ok(seed.carousel));
        open.put("express/express_type", r -> ok(seed.express_types));
        open.put("service/get_service_category", r -> ok(seed.categories));

        auth.put("user/get_share_description", r -> ok(Map.of("description", share)));
        auth.put("express/get_info", r -> {
            Courier c = r.c;
            return ok(Map.of("phone", c.phone, "true_name", c.true_name, "true_head_img", c.true_head_img, "express_type", c.express_type,
                    "money", money(c.money), "status", c.status, "is_service", c.is_service));
        });
        auth.put("express/set_business", r -> {
            if (r.c.status != 1) return fail("请先完成认证");
            r.c.online = "1".equals(r.p("status"));
            return done(r.c.online ? "已上线" : "已下线");
        });
        auth.put("express/upload_location", r -> {
            Courier c = r.c;
            if (c.lat != null) c.distance += meters(num(c.lat), num(c.lng), num(r.p("lat")), num(r.p("lng")));
            c.lat = r.p("lat");
            c.lng = r.p("lng");
            c.province = r.p("province");
            c.city = r.p("city");
            c.area = r.p("area");
            return done("位置已更新");
        });
        auth.put("express/get_grab_order_list", r -> {
            final double la = num(r.p("lat")), lo = num(r.p("lng"));
            return ok(orders.stream().filter(o -> o.status == 2)
                    .sorted(Comparator.comparingDouble(o -> meters(la, lo, num(at(o)[0]), num(at(o)[1]))))
                    .map(this::view).collect(Collectors.toList()));
        });
        auth.put("express/grab_order", r -> {
            Order o = order(r.p("order_id"));
            if (o == null) return fail("订单不存在");
            if (r.c.status != 1) return fail("请先完成认证");
            if (o.status != 2) return fail("订单已被抢");
            o.status = 3;
            o.courier = r.c.phone;
            o.ident = "";
            o.grab_time = now();
            return done("抢单成功");
        });
        auth.put("express/get_order_list", r -> {
            int st = (int) num(r.p("status"));
            List<Object> l = orders.stream().filter(o -> r.c.phone.equals(o.courier) && o.status == st)
                    .sorted(Comparator.comparingLong((Order o) -> st == 4 ? o.finish_time : o.grab_time).reversed())
                    .map(this::view).collect(Collectors.toList());
            return ok(page(l, r.p("page"), (int) num(r.p("pagesize"))));
        });
        auth.put("express/update_ident", r -> {
            Order o = mine(r);
            if (o == null) return fail("订单不存在");
            o.ident = r.p("ident");
            return done("成功");
        });
        auth.put("express/complete_order", r -> {
            Order o = mine(r);
            if (o == null) return fail("订单不存在");
            if (!o.code.equals(r.p("key"))) return fail("完成码错误");
            o.status = 4;
            o.finish_time = now();
            r.c.money += num(o.price);
            String time = String.valueOf(o.finish_time);
            r.c.earnings.add(0, new Earning(o.order_id, o.price, time));
            r.c.messages.add(0, new Message("订单已完成", "订单" + o.order_id + "已完成，收益￥" + o.price + "已存入钱包", time));
            return done("订单已完成");
        });
        auth.put("express/abandon_order", r -> {
            Order o = mine(r);
            if (o == null) return fail("订单不存在");
            o.status = 2;
            o.courier = null;
            o.ident = "";
            return done("订单已取消");
        });
        auth.put("order/get_detail", r -> {
            Order o = order(r.p("order_id"));
            return o == null ? fail("订单不存在") : ok(view(o));
        });
        auth.put("user/update_express", r -> {
            String[] fields = {"true_head_img", "idcardimg", "idcard_front", "idcard_verso"};
            for (String f : fields) if (!r.parts.containsKey(f)) return fail("请上传完整的认证照片");
            Courier c = r.c;
            c.true_name = r.p("true_name");
            c.idcard = r.p("idcard");
            c.bank_card = r.p("bank_card");
            c.gender = r.p("gender");
            c.province = r.p("province");
            c.city = r.p("city");
            c.area = r.p("area");
            for (JsonObject t : seed.express_types)
                if (r.p("express_type").equals(t.get("pid").getAsString())) c.express_type = t.get("name").getAsString();
            for (String f : fields) c.pictures.put(f, save(r.parts.get(f)));
            c.true_head_img = c.pictures.get("true_head_img");
            c.status = 0;
            return done("提交成功");
        });
        auth.put("express/losemoney", r -> {
            if (r.c.money <= 0) return fail("余额不足，无法提现");
            r.c.withdrawals.add(0, new Withdrawal(money(r.c.money), String.valueOf(now())));
            r.c.money = 0;
            return done("提现申请已提交");
        });
        auth.put("express/lose_info", r -> counted(r.c.withdrawals, r.p("page")));
        auth.put("express/get_earning_list", r -> counted(r.c.earnings, r.p("page")));
        auth.put("express/get_count_info", r -> {
            LocalDate today = LocalDate.now();
            int to = 0, mo = 0;
            double tm = 0, mm = 0;
            for (Order o : orders) {
                if (o.status != 4 || !r.c.phone.equals(o.courier)) continue;
                LocalDate d = Instant.ofEpochSecond(o.finish_time).atZone(ZoneId.systemDefault()).toLocalDate();
                if (d.getYear() != today.getYear() || d.getMonthValue() != today.getMonthValue()) continue;
                mo++;
                mm += num(o.price);
                if (d.equals(today)) {
                    to++;
                    tm += num(o.price);
                }
            }
            return ok(Map.of("today_order", to, "today_earning", money(tm), "month_order", mo, "month_earning", money(mm),
                    "distance", String.format(Locale.ROOT, "%.0f", r.c.distance), "star", r.c.star));
        });
        auth.put("service/get_my_service", r -> r.c.service == null ? fail("暂未发布服务") : ok(r.c.service));
        auth.put("service/put_service", r -> {
            Map<String, String> s = r.c.service != null ? r.c.service : new LinkedHashMap<>();
            if (r.c.service == null) s.put("service_id", String.valueOf(++serviceSeq));
            for (String k : new String[]{"title", "gid", "intro", "price", "unit", "lat", "lng", "address", "service_time"}) s.put(k, r.p(k));
            for (JsonObject t : seed.categories)
                if (r.p("gid").equals(t.get("id").getAsString())) s.put("cate_title", t.get("title").getAsString());
            if (!r.parts.isEmpty())
                for (int i = 1; i <= 4; i++) s.put("image" + i, r.parts.containsKey("image" + i) ? save(r.parts.get("image" + i)) : "");
            r.c.service = s;
            return done("发布成功");
        });
        auth.put("oneself/get_message_list", r -> ok(page(r.c.messages, r.p("page"), (int) num(r.p("pagesize")))));
    }

    /** Reloads the seed: all state goes back to seed.json. */
    public synchronized void reset() {
        String text;
        try {
            text = new String(Store.class.getResourceAsStream("seed.json").readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        seed = GSON.fromJson(text.replace("{files}", base + "files/"), Seed.class);
        couriers.clear();
        orders.clear();
        codes.clear();
        files.clear();
        for (Courier c : seed.couriers) couriers.put(c.phone, c);
        long now = now();
        for (Order o : seed.orders) {
            if (o.issue_time.isEmpty()) o.issue_time = String.valueOf(now - 420L * (orders.size() + 1));
            if (o.require_time.startsWith("+")) o.require_time = String.valueOf(now + Long.parseLong(o.require_time.substring(1)));
            orders.add(o);
        }
        version = seed.version;
        about = seed.about;
        share = seed.share;
        seed.pictures.forEach((name, color) -> files.put(name, png(color)));
        seed.voices.forEach((name, seconds) -> files.put(name, wav(seconds)));
        fileSeq = 0;
        serviceSeq = couriers.size();
    }

    /** The reply for an API path, or null when there is no such path. */
    synchronized Object call(String path, Map<String, String> q, Map<String, Upload> parts) {
        Req r = new Req();
        r.q = q;
        r.parts = parts;
        Handler h = open.get(path);
        if (h != null) return h.run(r);
        h = auth.get(path);
        if (h == null) return null;
        r.c = byToken(r.p("token"));
        return r.c == null ? fail("登录已失效，请重新登录") : h.run(r);
    }

    public synchronized Courier byToken(String token) {
        for (Courier c : couriers.values()) if (c.token.equals(token)) return c;
        return null;
    }

    public synchronized Order order(String id) {
        for (Order o : orders) if (o.order_id.equals(id)) return o;
        return null;
    }

    private Order mine(Req r) {
        Order o = order(r.p("order_id"));
        return o != null && o.status == 3 && r.c.phone.equals(o.courier) ? o : null;
    }

    /** An order as the app sees it: without its finish code and courier. */
    private Object view(Order o) {
        JsonObject j = GSON.toJsonTree(o).getAsJsonObject();
        j.remove("code");
        j.remove("courier");
        return j;
    }

    private String save(Upload u) {
        String name = "u" + (++fileSeq) + "_" + u.filename.replaceAll("[^\\w.]", "_");
        files.put(name, u.data);
        return base + "files/" + name;
    }

    private static String[] at(Order o) {
        return o.place_lat.isEmpty() ? new String[]{o.target_lat, o.target_lng} : new String[]{o.place_lat, o.place_lng};
    }

    private static <T> List<T> page(List<T> l, String page, int size) {
        int from = (Math.max(1, (int) num(page)) - 1) * size;
        return from >= l.size() ? new ArrayList<>() : l.subList(from, Math.min(l.size(), from + size));
    }

    private static Object counted(List<?> l, String page) {
        Map<String, Object> m = reply(1, "成功", page(l, page, 10));
        m.put("count", l.size());
        return m;
    }

    private static Map<String, Object> reply(int state, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("state", state);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private static Object ok(Object data) { return reply(1, "成功", data); }

    private static Object done(String msg) { return reply(1, msg, ""); }

    private static Object fail(String msg) { return reply(0, msg, null); }

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static String money(double v) { return String.format(Locale.ROOT, "%.2f", v); }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static double meters(double la1, double lo1, double la2, double lo2) {
        double r = Math.PI / 180, a = Math.pow(Math.sin((la2 - la1) * r / 2), 2)
                + Math.cos(la1 * r) * Math.cos(la2 * r) * Math.pow(Math.sin((lo2 - lo1) * r / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    /** A square picture in one colour, for the seed's pictures. */
    private static byte[] png(String color) {
        BufferedImage img = new BufferedImage(160, 160, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 160, 160);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    /** A voice note of the given length: an 8 kHz mono tone, for the seed's voices. */
    private static byte[] wav(int seconds) {
        int n = 8000 * seconds;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) (128 + 40 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return b.array();
    }
}

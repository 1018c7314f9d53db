// Stands in for the app's server (/app.php?c=…&a=…) on every placeholder host: users, uploads and images, orders, fees, content.
// Its person cutout (Photo/koutu, Photo/getIDphoto) is plain: the pixels close to the picture's corner colour become transparent.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {
    public static class User {
        public String uid, openid, token, nickname, avatar, endtime, endtime2;
        public int credits;
    }

    public static class Order {
        public String id, uid, kind, type, photo_url, allprice, order_num, create_time, status = "1", design_id = "";
    }

    /** Users by token, orders in creation order, and the last request's fields per "c/a" (a file field holds the saved upload's path). */
    public static final Map<String, User> users = new LinkedHashMap<>();
    public static final List<Order> orders = new ArrayList<>();
    public static final Map<String, Map<String, String>> lastParams = new HashMap<>();

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static JsonObject content;
    private static File uploads;
    private static int seq;

    private static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    /** Binds 127.0.0.1:80 and :443 once; call it from each test's @Before (after Robolectric installs Conscrypt). */
    @SuppressWarnings("unchecked")
    public static synchronized void start() throws Exception {
        if (uploads == null) {
            System.setProperty("java.awt.headless", "true");
            uploads = Files.createTempDirectory("stub-upload").toFile();
            reset();
        }
        // each Robolectric sandbox loads its own copy of this class: the running servers answer with the copy that called last
        AtomicReference<HttpHandler> h = (AtomicReference<HttpHandler>) System.getProperties().computeIfAbsent("stubserver", k -> new AtomicReference<>());
        if (h.getAndSet(StubServer::handle) != null) return;
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.https.port", 443)), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer x : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.http.port", 80)), 0), https}) {
            x.createContext("/", ex -> h.get().handle(ex));
            x.start();
        }
    }

    /** Forgets users, orders and requests, and reloads the content data. */
    public static synchronized void reset() throws IOException {
        users.clear();
        orders.clear();
        lastParams.clear();
        try (FileReader r = new FileReader(new File(System.getProperty("stub.data", "stubs/server/data"), "content.json"), UTF_8)) {
            content = JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** The file this server serves at an url's path: an upload or a result under /upload/, else a data file. */
    public static File file(String url) {
        String path = URI.create(url).getPath();
        return path.startsWith("/upload/") ? new File(uploads, path.substring(8)) : new File(System.getProperty("stub.data", "stubs/server/data"), path);
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        try {
            if (!ex.getRequestURI().getPath().endsWith("/app.php")) {
                File f = file(ex.getRequestURI().toString());
                if (!f.isFile()) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
                send(ex, 200, URLConnection.guessContentTypeFromName(f.getName()), Files.readAllBytes(f.toPath()));
                return;
            }
            Map<String, String> p = params(ex);
            String action = p.get("c") + "/" + p.get("a");
            lastParams.put(action, p);
            JsonObject r = new JsonObject();
            try {
                JsonElement data = GSON.toJsonTree(answer(action, p, (ex instanceof HttpsExchange ? "https://" : "http://") + ex.getRequestHeaders().getFirst("Host") + "/"));
                r.addProperty("code", 0);
                r.addProperty("msg", "成功");
                r.add("data", data);
            } catch (Fail e) {
                r.addProperty("code", 1);
                r.addProperty("msg", e.getMessage());
                r.add("data", null);
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(r).getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static Object answer(String action, Map<String, String> p, String base) throws Exception {
        switch (action) {
            case "UserAccount/loginOauth": {
                User u = users.values().stream().filter(x -> x.openid.equals(p.get("openid"))).findFirst().orElse(null);
                if (u == null) {
                    u = new User();
                    u.uid = String.valueOf(++seq);
                    u.openid = p.get("openid");
                    u.token = UUID.randomUUID().toString().replace("-", "");
                    users.put(u.token, u);
                }
                u.nickname = p.get("nickname");
                u.avatar = p.get("avatar");
                return obj("uid", u.uid, "token", u.token);
            }
            case "User/getUserMsg": {
                User u = user(p);
                return obj("user_msg", obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "endtime", u.endtime, "endtime2", u.endtime2));
            }
            case "User/cancel": {
                User u = user(p);
                users.remove(u.token);
                orders.removeIf(o -> o.uid.equals(u.uid));
                return null;
            }
            case "Article/getArticleList":
                return obj("list", select("articles", "cat_id", p.get("cat_id")));
            case "Article/getArticleMsg": {
                JsonArray a = select("articles", "article_id", p.get("article_id"));
                if (a.size() == 0) throw new Fail("文章不存在");
                JsonObject m = a.get(0).getAsJsonObject();
                m.addProperty("clicknum", String.valueOf(m.get("clicknum").getAsInt() + 1));
                return obj("article_msg", m);
            }
            case "Banner/getBannerList":
                return obj("list", select("banners", "cat_id", p.get("cat_id")));
            case "Order/add_img":
                return obj("image_url", base + "upload/" + upload(p, "image").getName());
            case "Photo/koutu": {
                // a landscape source comes back turned 90° clockwise, as the cutout screens expect
                BufferedImage cut = cutout(upload(p, "img")), out = cut;
                if (cut.getWidth() > cut.getHeight()) {
                    out = new BufferedImage(cut.getHeight(), cut.getWidth(), BufferedImage.TYPE_INT_ARGB);
                    for (int x = 0; x < cut.getWidth(); x++)
                        for (int y = 0; y < cut.getHeight(); y++) out.setRGB(cut.getHeight() - 1 - y, x, cut.getRGB(x, y));
                }
                return obj("url", base + "upload/" + save(out).getName());
            }
            case "Photo/getIDphoto":
                return obj("url", base + "upload/" + idPhoto(upload(p, "img"), Integer.parseInt(p.get("width")), Integer.parseInt(p.get("height")), p.get("background")).getName());
            case "Media/getImgList":
                return obj("list", content.get("posters"));
            case "Order/order":
            case "Porder/order": {
                User u = user(p);
                String type = p.get("c").equals("Porder") ? "poster" : p.get("type");
                if (!content.getAsJsonObject("prices").has(type)) throw new Fail("订单类型错误");
                String end = u.endtime == null || u.endtime2 != null && u.endtime2.compareTo(u.endtime) > 0 ? u.endtime2 : u.endtime;
                if (end != null && end.compareTo(now("yyyy-MM-dd HH:mm:ss")) > 0) return null; // a member downloads without paying
                Order o = new Order();
                o.id = String.valueOf(++seq);
                o.uid = u.uid;
                o.kind = p.get("c");
                o.type = type;
                o.photo_url = p.get("photo_url");
                for (JsonElement e : content.getAsJsonArray("posters"))
                    if (o.kind.equals("Porder") && o.photo_url.endsWith(e.getAsJsonObject().get("designTemplateImageUrl").getAsString()))
                        o.design_id = e.getAsJsonObject().get("id").getAsString();
                o.allprice = content.getAsJsonObject("prices").get(o.type).getAsString();
                o.order_num = now("yyyyMMddHHmmss") + o.id;
                o.create_time = now("yyyy-MM-dd HH:mm:ss");
                orders.add(o);
                return obj("order_id", o.id, "allprice", o.allprice);
            }
            case "Order/getOrderList":
            case "Porder/getOrderList": {
                User u = user(p);
                String c = p.get("c"), type = p.getOrDefault("type", ""), status = p.getOrDefault("status", "");
                int page = Integer.parseInt(p.getOrDefault("p", "1")), per = Integer.parseInt(p.getOrDefault("per", "10"));
                List<Order> l = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Order o = orders.get(i);
                    if (o.uid.equals(u.uid) && o.kind.equals(c) && (!c.equals("Order") || type.isEmpty() || Arrays.asList(type.split(",")).contains(o.type))
                            && (status.isEmpty() || status.equals(o.status))) l.add(o);
                }
                return obj("list", l.subList(Math.min(l.size(), (page - 1) * per), Math.min(l.size(), page * per)));
            }
            case "Order/cancel":
            case "Porder/cancel":
                orders.remove(order(user(p), p));
                return null;
            case "Order/getPayForm":
            case "Porder/getPayForm": {
                User u = user(p);
                Order o = order(u, p);
                if (!"offline".equals(p.get("pay_method"))) return pay(p.get("pay_method"), o.order_num, o.allprice, "照片订单" + o.order_num);
                // settles the order from a package, which only a completed package payment gives
                if (u.credits < 1) throw new Fail("套餐未支付或已用完");
                u.credits--;
                o.status = "2";
                return null;
            }
            case "UserPay/orderPay":
            case "UserPay/orderPay2": {
                User u = user(p);
                JsonArray plans = new JsonArray();
                for (String k : p.get("a").equals("orderPay") ? new String[]{"getVipKind", "getFee"} : new String[]{"getFee2"})
                    plans.addAll(content.getAsJsonArray(k));
                for (JsonElement e : plans) {
                    JsonObject plan = e.getAsJsonObject();
                    if (plan.get("price_id").getAsString().equals(p.get("price_id")))
                        return pay(p.get("paymethod"), "P" + now("yyyyMMddHHmmss") + u.uid, plan.get("fee").getAsString(), plan.get("name").getAsString());
                }
                throw new Fail("套餐不存在");
            }
            case "UserPay/getFee":
            case "UserPay/getFee2":
                return content.get(p.get("a"));
            case "UserPay/getVipKind":
                return obj("list", content.get("getVipKind"));
            default:
                throw new Fail("接口不存在");
        }
    }

    private static User user(Map<String, String> p) {
        User u = users.get(p.get("token"));
        if (u == null) throw new Fail("请先登录");
        return u;
    }

    private static Order order(User u, Map<String, String> p) {
        for (Order o : orders)
            if (o.id.equals(p.get("order_id")) && o.uid.equals(u.uid) && o.kind.equals(p.get("c"))) return o;
        throw new Fail("订单不存在");
    }

    private static File upload(Map<String, String> p, String field) {
        if (p.get(field) == null) throw new Fail("请上传图片");
        return new File(p.get(field));
    }

    /** The stand-in's cutout: every pixel close to the colour of the picture's top-left corner becomes transparent. */
    private static BufferedImage cutout(File img) throws IOException {
        BufferedImage src = ImageIO.read(img);
        if (src == null) throw new Fail("图片格式错误");
        BufferedImage out = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
        Color corner = new Color(src.getRGB(0, 0), true);
        for (int x = 0; x < src.getWidth(); x++)
            for (int y = 0; y < src.getHeight(); y++) {
                Color c = new Color(src.getRGB(x, y), true);
                boolean wall = Math.abs(c.getRed() - corner.getRed()) + Math.abs(c.getGreen() - corner.getGreen()) + Math.abs(c.getBlue() - corner.getBlue())
                        + Math.abs(c.getAlpha() - corner.getAlpha()) < 96;
                out.setRGB(x, y, wall ? 0 : c.getRGB());
            }
        return out;
    }

    private static File save(BufferedImage image) throws IOException {
        File f = new File(uploads, (++seq) + ".png");
        ImageIO.write(image, "png", f);
        return f;
    }

    /** Fills width×height with the background colour (white under a clothing url), covers it with the centred cutout, then lays the clothing along the bottom. */
    private static File idPhoto(File img, int w, int h, String background) throws IOException {
        BufferedImage src = cutout(img);
        boolean cloth = background.startsWith("http");
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.setColor(cloth ? Color.WHITE : Color.decode(background));
        g.fillRect(0, 0, w, h);
        double s = Math.max((double) w / src.getWidth(), (double) h / src.getHeight());
        int sw = (int) Math.round(src.getWidth() * s), sh = (int) Math.round(src.getHeight() * s);
        g.drawImage(src, (w - sw) / 2, (h - sh) / 2, sw, sh, null);
        if (cloth) {
            BufferedImage c = ImageIO.read(file(background));
            int ch = c.getHeight() * w / c.getWidth();
            g.drawImage(c, 0, h - ch, w, ch, null);
        }
        g.dispose();
        return save(out);
    }

    private static Object pay(String method, String tradeNo, String fee, String subject) throws Exception {
        if ("alipay".equals(method)) {
            String biz = GSON.toJson(obj("out_trade_no", tradeNo, "total_amount", fee, "subject", subject, "product_code", "QUICK_MSECURITY_PAY"));
            // This order string has no sign_type or sign field, though Alipay requires both for
            // alipay.trade.app.pay.
            return obj("pay_parameters", "app_id=ALIPAY_APP_ID_PLACEHOLDER&biz_content=" + URLEncoder.encode(biz, "UTF-8")
                    + "&charset=utf-8&method=alipay.trade.app.pay&timestamp=" + URLEncoder.encode(now("yyyy-MM-dd HH:mm:ss"), "UTF-8") + "&version=1.0");
        }
        if (!"wxpay".equals(method)) throw new Fail("不支持的支付方式");
        // The prepay id is made from the trade number here, whereas WeChat Pay issues it from its
        // unified order call.
        String prepay = "wx" + tradeNo, nonce = UUID.randomUUID().toString().replace("-", ""), ts = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(("appid=WX_APP_ID_PLACEHOLDER&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=PARTNER_ID_PLACEHOLDER&prepayid="
                + prepay + "&timestamp=" + ts + "&key=WX_KEY_PLACEHOLDER").getBytes(UTF_8))));
        return obj("pay_parameters", obj("partnerid", "PARTNER_ID_PLACEHOLDER", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "sign", sign));
    }

    private static JsonArray select(String list, String key, String value) {
        JsonArray a = new JsonArray();
        for (JsonElement e : content.getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) a.add(e);
        return a;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static String now(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /** The query's c and a, then the body's fields: form-urlencoded or multipart (a file part is saved; the first value of a repeated field wins). */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/")) {
            form(new String(body, UTF_8), p);
            return p;
        }
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), name = attr(head, "name"), file = attr(head, "filename");
            byte[] value = part.substring(h + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (file == null) {
                p.putIfAbsent(name, new String(value, UTF_8));
            } else {
                File f = new File(uploads, (++seq) + (file.contains(".") ? file.substring(file.lastIndexOf('.')) : ".png"));
                Files.write(f.toPath(), value);
                p.putIfAbsent(name, f.getPath());
            }
        }
        return p;
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            String[] x = kv.split("=", 2);
            p.putIfAbsent(URLDecoder.decode(x[0], "UTF-8"), x.length > 1 ? URLDecoder.decode(x[1], "UTF-8") : "");
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
    }
}

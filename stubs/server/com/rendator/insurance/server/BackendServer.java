/*
 * Stand-in replacement of the app's backend (service.example:8082, api.service.example:8082,
 * api.insurer.example:8082 and pay.service.example:8083), which cannot be had here. It is not the
 * real service: a small HTTP server on 127.0.0.1 that answers the requests the app sends, from
 * the catalogue in src/main/assets/ and stubs/server/data/ and the orders, reviews, feedback,
 * contacts and devices it keeps in memory. Payment and billing requests always answer unpaid; only a test's own call to
 * markPaidForTest may mark an order paid. The host names reach it through stubs/hosts
 * (-Djdk.net.hosts.file=stubs/hosts). Paths are relative to the project root.
 */
package com.rendator.insurance.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BackendServer {
    // Protocol values the app signs and encodes with (SignedParamsBuilder, CryptoUtil callers).
    static final String UID = "YOUR_UID";
    static final String SECRET = "YOUR_SECRET";
    static final String DES_KEY = "DES_KEY_PLACEHOLDER_0000";
    static final String DES3_KEY = "DES3_KEY_PLACEHOLDER";
    static final String DATA_DIR = "stubs/server/data/";
    static final String ASSETS_DIR = "src/main/assets/";
    static final String BASE_URL = "http://service.example:8082";
    // Version of the catalogue data items in the update file; the seed database holds 0001.
    static final String DATA_VERSION = "0002";
    // The published app version equals the manifest's, so no update is offered.
    static final int APP_VERSION_CODE = 1;
    private static int publishedVersionCode = APP_VERSION_CODE;
    static final String APP_VERSION_NAME = "1.0";
    // The free (0-yuan) gift activity.
    static final int FREE_ACTIVITY_ID = 1;
    static final int FREE_PRODUCT_ID = 301;
    static final String FREE_TITLE = "免费领取航空意外险";
    static final String FREE_CONTENT = "活动期间每台手机可免费领取一份航空意外险(单次)，保障当天乘机安全。";

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter PERIOD_DAY = DateTimeFormatter.ofPattern("yyyy年MM月dd日");

    private static HttpServer mainServer;
    private static HttpServer payServer;
    private static ExecutorService executor;

    // Catalogue, read from the data files at start.
    private static List<Element> sorts;
    private static List<Element> productInfos;
    private static Map<Integer, Product> products;
    private static Map<Integer, Integer> hotBase;
    private static String advertising;
    private static String payTypes;

    // Data kept by the server while it runs.
    private static Map<String, Order> orders;
    private static List<Review> reviews;
    private static List<Map<String, String>> feedback;
    private static Map<String, Map<String, String>> devices;
    private static List<Map<String, String>> reports;
    private static int orderSequence;

    static class Product {
        int id, sortId, sellPrice, sellMode, effectMode, limitMax;
        String name, insurer, safeDay, payPlatforms, operators;
        Element item;
    }

    static class Order {
        String id, deviceId, channelId, recName, idCard, mobile, email, policy = "";
        String marketId, marketCode, contactName, contactMobile, contactEmail;
        Product product;
        int num, unitPrice, amount, payPlatformId;
        LocalDate begin, end;
        LocalDateTime created;
        boolean paid, donate;
    }

    static class Review {
        int id, sortId;
        String deviceId, content, time;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Backend replacement listening on 127.0.0.1:8082 and 127.0.0.1:8083");
        Thread.currentThread().join();
    }

    /** Starts both ports with fresh data; does nothing when already running. */
    public static synchronized void start() throws IOException {
        if (mainServer != null) {
            return;
        }
        loadCatalogue();
        orders = new LinkedHashMap<String, Order>();
        reviews = new ArrayList<Review>();
        feedback = new ArrayList<Map<String, String>>();
        devices = new HashMap<String, Map<String, String>>();
        reports = new ArrayList<Map<String, String>>();
        orderSequence = 0;
        publishedVersionCode = APP_VERSION_CODE;
        executor = Executors.newCachedThreadPool(new DaemonThreadFactory());
        mainServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8082), 0);
        payServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 8083), 0);
        mainServer.createContext("/", new BackendHandler(false));
        payServer.createContext("/", new BackendHandler(true));
        mainServer.setExecutor(executor);
        payServer.setExecutor(executor);
        mainServer.start();
        payServer.start();
    }

    public static synchronized void stop() {
        if (mainServer == null) {
            return;
        }
        mainServer.stop(0);
        payServer.stop(0);
        executor.shutdownNow();
        mainServer = null;
        payServer = null;
    }

    /**
     * For tests only: records the payment of an unpaid order and issues its policy, as a real
     * payment channel would. Nothing in the server or the app calls it.
     */
    public static synchronized boolean markPaidForTest(String orderId) {
        Order order = orders == null ? null : orders.get(orderId);
        if (order == null || order.paid) {
            return false;
        }
        issuePolicy(order);
        return true;
    }

    /** For tests only: publishes a newer app version, so the app offers its update package. */
    public static synchronized void publishVersionForTest(int versionCode) {
        publishedVersionCode = versionCode;
    }

    /** For tests only: the market-code and push-receipt reports received so far. */
    public static synchronized List<Map<String, String>> reportsForTest() {
        return new ArrayList<Map<String, String>>(reports);
    }

    private static void loadCatalogue() throws IOException {
        try {
            sorts = children(parse(ASSETS_DIR + "ProductSort/ProductSort.xml"), "sort");
            productInfos = children(parse(DATA_DIR + "Product.xml"), "ProductInfo");
            products = new LinkedHashMap<Integer, Product>();
            for (Element info : productInfos) {
                for (Element item : children(info, "ItemList")) {
                    Product p = new Product();
                    p.item = item;
                    p.sortId = Integer.parseInt(info.getAttribute("SortId"));
                    p.insurer = info.getAttribute("Insurer");
                    p.effectMode = Integer.parseInt(text(info, "EffectMode"));
                    p.id = Integer.parseInt(text(item, "ProductExtId"));
                    p.name = text(item, "ProductExtName");
                    p.sellPrice = Integer.parseInt(text(item, "SellPrice"));
                    p.safeDay = text(item, "SafeDay").trim();
                    p.sellMode = Integer.parseInt(text(item, "SellMode"));
                    p.limitMax = Integer.parseInt(text(item, "LimitMax"));
                    p.payPlatforms = text(item, "PayPlatforms");
                    p.operators = text(item, "Operators");
                    products.put(p.id, p);
                }
            }
            hotBase = new LinkedHashMap<Integer, Integer>();
            for (Element hot : children(parse(ASSETS_DIR + "ProductSort/HotProduct.xml"), "ProductInfo")) {
                hotBase.put(Integer.parseInt(text(hot, "ProductExtId")),
                        Integer.parseInt(text(hot, "MonthSalesVolume")));
            }
            advertising = read(ASSETS_DIR + "Adv/adv.xml");
            payTypes = read(ASSETS_DIR + "PayType.xml");
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("bad catalogue data", e);
        }
    }

    static void serve(HttpExchange ex, boolean payPort) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/sort/")) {
                sendFile(ex, ASSETS_DIR + "ProductSort/", path);
            } else if (path.startsWith("/img/adv/")) {
                sendFile(ex, ASSETS_DIR + "Adv/", path);
            } else if (path.startsWith("/Clause/")) {
                sendFile(ex, DATA_DIR + "Clause/", path);
            } else if (path.equals("/download/claim.zip")) {
                sendFile(ex, ASSETS_DIR + "Claim/", path);
            } else if (path.equals("/download/Insurance.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apkBytes());
            } else {
                Map<String, String> params = readParams(ex);
                String reply;
                synchronized (BackendServer.class) {
                    reply = payPort ? answerPay(path, params) : answer(path, params);
                }
                if (reply == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "text/xml; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static String answer(String path, Map<String, String> p) throws Exception {
        if (path.equals("/config/NewAndroidUpdateVersion2.xml")) {
            return updateInfo();
        }
        if (!path.endsWith(".aspx")) {
            return null;
        }
        if (!signed(p.get("uid"), p.get("timestamp"), p.get("sign"))) {
            return result("1001", "签名验证失败");
        }
        switch (path) {
            case "/ProductSort.aspx":
            case "/SalesVolumeQuery.aspx":
                return productSorts();
            case "/Product.aspx":
                return productList(toInt(p.get("sortid")));
            case "/Advertising.aspx":
                return advertising;
            case "/PayType.aspx":
                return payTypes;
            case "/NewHotProduct.aspx":
                return hotProducts(p.get("num") == null ? 6 : toInt(p.get("num")));
            case "/TopicReview.aspx":
                return topicReviews(p);
            case "/AddTopicReview.aspx":
                return addReview(p);
            case "/FeedbackMessage.aspx":
                if (empty(p.get("message"))) {
                    return result("1002", "反馈内容不能为空");
                }
                feedback.add(p);
                return result("0000", "感谢您的反馈");
            case "/GetActivityFlag.aspx":
                return claimed(p.get("deviceid")) ? result("7000", "已领取") : result("0000", "未领取");
            case "/FreeProduct.aspx":
                return freeProduct(p.get("deviceid"));
            case "/PushUserInfo.aspx":
                return pushUserInfo(p.get("deviceid"));
            case "/OpenplatformTotal.aspx":
            case "/UpdateUserSendMsg.aspx":
                reports.add(p);
                return result("0000", "成功");
            case "/Insure.aspx":
                return insure(p);
            case "/OnlinePayResultNotice.aspx":
                // The client's own report of a payment is never trusted: the order stays unpaid.
                reports.add(payLog(p.get("orderid"), p.get("payplatformid")));
                return result("9999", "支付未确认");
            case "/UpPlatformidForProductorder.aspx": {
                Order order = orders.get(nullToEmpty(p.get("orderid")));
                if (order == null) {
                    return result("1007", "订单不存在");
                }
                order.payPlatformId = toInt(p.get("payplatformid"));
                return result("0000", "成功");
            }
            case "/ProductMap.aspx": {
                // The carrier billing code of a product that offers phone-bill pay (15); the
                // billing itself still answers unpaid.
                Product mapped = products.get(toInt(p.get("productextid")));
                if (mapped == null || !mapped.payPlatforms.contains("15|")) {
                    return "<ProductMap></ProductMap>";
                }
                return "<ProductMap><Mapping><ProductExtId>" + mapped.id + "</ProductExtId><ThdProductId>3000"
                        + mapped.id + "</ThdProductId><MapNum>1</MapNum><PayplatformId>15</PayplatformId></Mapping></ProductMap>";
            }
            case "/EmergencyContact.aspx":
                return emergencyContact(p);
            case "/PolicyFindDetailed.aspx":
                return policiesByIdCard(p.get("idcard"));
            case "/PolicyQuery.aspx":
                return policy(p.get("insupolicy"));
            case "/OrderRecordQuery.aspx":
                return orderRecords(nullToEmpty(p.get("orderid")));
            case "/CreateUserInfo.aspx": {
                String deviceId = nullToEmpty(p.get("deviceid"));
                boolean known = devices.containsKey(deviceId);
                devices.put(deviceId, p);
                return known ? result("2", "已更新") : result("0", "已注册");
            }
            default:
                return null;
        }
    }

    /** The card payment requests: checked and logged (without card data), always unpaid. */
    private static String answerPay(String path, Map<String, String> p) throws Exception {
        if (!path.equals("/YeePay/req.aspx") && !path.equals("/AngellPay/PayTrans.aspx")) {
            return null;
        }
        Map<String, String> info = desFields(p.get("desinfo"));
        if (info == null) {
            return result("1003", "支付信息无法解析");
        }
        if (!signed(info.get("uid"), info.get("timestamp"), info.get("sign"))) {
            return result("1001", "签名验证失败");
        }
        boolean card = path.startsWith("/YeePay");
        String orderId = card ? info.get("p2_order") : info.get("orderid");
        if (!orders.containsKey(nullToEmpty(orderId))) {
            return result("1007", "订单不存在");
        }
        reports.add(payLog(orderId, card ? "20" : info.get("payid")));
        return card ? result("9999", "暂不支持充值卡支付") : result("9999", "暂不支持银行卡支付");
    }

    private static String updateInfo() {
        StringBuilder sb = new StringBuilder("<upgradeinfo>\n");
        sb.append("<AppInfo ApkName=\"com.rendator.insurance\" AppName=\"手机买保险\" Url=\"").append(BASE_URL)
                .append("/download/Insurance.apk\" VersionCode=\"").append(publishedVersionCode)
                .append("\" VersionName=\"").append(APP_VERSION_NAME).append("\"></AppInfo>\n");
        sb.append("<productcategoryimageinfo VersionCode=\"").append(DATA_VERSION).append("\">");
        for (Element sort : sorts) {
            sb.append("<updatefile Url=\"").append(escape(text(sort, "imagepath").replace('\\', '/')))
                    .append("\" ProductCategory=\"").append(text(sort, "sortid")).append("\"/>");
        }
        sb.append("</productcategoryimageinfo>\n");
        sb.append("<productcategorytextinfo VersionCode=\"").append(DATA_VERSION).append("\"/>\n<productinfo>");
        for (Element sort : sorts) {
            sb.append("<product VersionCode=\"").append(DATA_VERSION).append("\" ProductCategory=\"")
                    .append(text(sort, "sortid")).append("\"/>");
        }
        sb.append("</productinfo>\n<adinfo VersionCode=\"").append(DATA_VERSION).append("\"/>\n");
        sb.append("<claimsinfo VersionCode=\"0001\" Url=\"").append(BASE_URL).append("/download/claim.zip\"/>\n");
        sb.append("<PayTypeInfo VersionCode=\"").append(DATA_VERSION).append("\"/>\n");
        sb.append("<HotProductInfo VersionCode=\"").append(DATA_VERSION).append("\"/>\n");
        return sb.append("</upgradeinfo>").toString();
    }

    /** Categories with this month's sales added to each category's base volume. */
    private static String productSorts() {
        Map<Integer, Integer> sales = new HashMap<Integer, Integer>();
        for (Order order : monthSales()) {
            sales.put(order.product.sortId, sales.getOrDefault(order.product.sortId, 0) + order.num);
        }
        StringBuilder sb = new StringBuilder("<productsort>");
        for (Element sort : sorts) {
            Element copy = (Element) sort.cloneNode(true);
            Element volume = (Element) copy.getElementsByTagName("SalesVolume").item(0);
            int base = toInt(volume.getTextContent());
            volume.setTextContent(String.valueOf(base + sales.getOrDefault(toInt(text(sort, "sortid")), 0)));
            write(copy, sb);
        }
        return sb.append("</productsort>").toString();
    }

    private static String productList(int sortId) {
        StringBuilder sb = new StringBuilder("<Product>");
        for (Element info : productInfos) {
            if (toInt(info.getAttribute("SortId")) == sortId) {
                write(info, sb);
            }
        }
        return sb.append("</Product>").toString();
    }

    /** The best sellers this month: base volume of the hot list plus the month's orders. */
    private static String hotProducts(int num) {
        Map<Integer, Integer> volume = new LinkedHashMap<Integer, Integer>(hotBase);
        for (Order order : monthSales()) {
            volume.put(order.product.id, volume.getOrDefault(order.product.id, 0) + order.num);
        }
        List<Map.Entry<Integer, Integer>> ranking = new ArrayList<Map.Entry<Integer, Integer>>(volume.entrySet());
        ranking.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        StringBuilder sb = new StringBuilder("<HotProduct>");
        for (int i = 0; i < ranking.size() && i < num; i++) {
            sb.append("<ProductInfo>");
            leaf(sb, "ProductExtId", ranking.get(i).getKey());
            leaf(sb, "MonthSalesVolume", ranking.get(i).getValue());
            leaf(sb, "Sequence", i + 1);
            sb.append("</ProductInfo>");
        }
        return sb.append("</HotProduct>").toString();
    }

    private static String topicReviews(Map<String, String> p) {
        int sortId = toInt(p.get("sortid"));
        List<Review> ofSort = new ArrayList<Review>();
        for (int i = reviews.size() - 1; i >= 0; i--) {
            if (reviews.get(i).sortId == sortId) {
                ofSort.add(reviews.get(i));
            }
        }
        if ("1".equals(p.get("type"))) {
            return "<Topic Count=\"" + ofSort.size() + "\"/>";
        }
        int pageSize = toInt(p.get("pagenum"));
        int cursor = toInt(p.get("topicreviewid"));
        StringBuilder sb = new StringBuilder("<Topic Count=\"" + ofSort.size() + "\">");
        int shown = 0;
        for (Review review : ofSort) {
            if (shown >= pageSize) {
                break;
            }
            if (cursor > 0 && review.id >= cursor) {
                continue;
            }
            sb.append("<TopicReview>");
            leaf(sb, "TopicReviewId", review.id);
            leaf(sb, "SortId", review.sortId);
            leaf(sb, "ReviewContent", review.content);
            leaf(sb, "TopicReviewTime", review.time);
            sb.append("<TopicReply></TopicReply></TopicReview>");
            shown++;
        }
        return sb.append("</Topic>").toString();
    }

    private static String addReview(Map<String, String> p) {
        int sortId = toInt(p.get("sortid"));
        if (sortById(sortId) == null) {
            return result("1004", "产品类别不存在");
        }
        if (empty(p.get("reviewcontent"))) {
            return result("1002", "评论内容不能为空");
        }
        Review review = new Review();
        review.id = reviews.size() + 1;
        review.sortId = sortId;
        review.deviceId = nullToEmpty(p.get("deviceid"));
        review.content = p.get("reviewcontent").trim();
        review.time = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        reviews.add(review);
        return result("0000", "评论提交成功");
    }

    private static boolean claimed(String deviceId) {
        for (Order order : orders.values()) {
            if (order.donate && order.deviceId.equals(nullToEmpty(deviceId))) {
                return true;
            }
        }
        return false;
    }

    private static String freeProduct(String deviceId) {
        Product p = products.get(FREE_PRODUCT_ID);
        if (p == null) {
            return result("1000", "当前没有活动");
        }
        if (claimed(deviceId)) {
            return result("7000", "您已领取过免费保险");
        }
        StringBuilder sb = new StringBuilder("<FreeProduct>");
        leaf(sb, "FreeActivityProductsId", FREE_ACTIVITY_ID);
        leaf(sb, "ProductExtId", p.id);
        leaf(sb, "ActivityTitle", FREE_TITLE);
        leaf(sb, "ActivityContent", FREE_CONTENT);
        leaf(sb, "EffectMode", p.effectMode);
        leaf(sb, "SellMode", p.sellMode);
        leaf(sb, "ProductStatus", 1);
        leaf(sb, "SellPrice", 0);
        leaf(sb, "SortId", p.sortId);
        leaf(sb, "SafeDay", p.safeDay);
        leaf(sb, "PayPlatforms", p.payPlatforms);
        leaf(sb, "Operators", p.operators);
        leaf(sb, "ProductExtName", p.name);
        leaf(sb, "Insurer", p.insurer);
        Node range = p.item.getElementsByTagName("InsuRange").item(0);
        if (range != null) {
            write(range, sb);
        }
        return sb.append("</FreeProduct>").toString();
    }

    private static String pushUserInfo(String deviceId) {
        Map<String, String> device = devices.get(nullToEmpty(deviceId));
        String expired = device == null ? "true" : nullToEmpty(device.get("pushexpiredpolicy"));
        String activity = device == null ? "true" : nullToEmpty(device.get("pushactivity"));
        StringBuilder sb = new StringBuilder("<PushUserInfo>");
        leaf(sb, "PushExpiredPolicy", expired);
        leaf(sb, "PushActivity", activity);
        return sb.append("</PushUserInfo>").toString();
    }

    private static String insure(Map<String, String> p) {
        Map<String, String> user = desFields(p.get("userinfo"));
        if (user == null) {
            return result("1003", "投保人信息无法解析");
        }
        Product product = products.get(toInt(p.get("productextid")));
        if (product == null) {
            return result("1004", "产品不存在");
        }
        int num = toInt(p.get("productnum"));
        if (num < 1 || num > product.limitMax) {
            return result("1005", "购买份数应在1至" + product.limitMax + "份之间");
        }
        LocalDate begin;
        try {
            begin = LocalDate.parse(nullToEmpty(p.get("insubeginday")), DAY);
        } catch (Exception e) {
            return result("1006", "起保日期有误");
        }
        if (begin.isBefore(LocalDate.now().plusDays(product.effectMode == 1 ? 1 : 0))) {
            return result("1006", "起保日期有误");
        }
        if (empty(user.get("recname")) || empty(user.get("idcard")) || empty(user.get("mobile"))) {
            return result("1003", "投保人信息不完整");
        }
        boolean donate = "1".equals(p.get("donateflag"));
        String deviceId = nullToEmpty(p.get("deviceid"));
        if (donate && (product.id != FREE_PRODUCT_ID || claimed(deviceId))) {
            return result("7000", "您已领取过免费保险或该产品不在活动中");
        }
        Order order = new Order();
        order.created = LocalDateTime.now().withNano(0);
        order.id = order.created.format(DateTimeFormatter.ofPattern("yyyyMMdd"))
                + String.format("%06d", ++orderSequence);
        order.product = product;
        order.num = num;
        order.unitPrice = donate ? 0 : product.sellPrice;
        order.amount = order.unitPrice * num;
        order.begin = begin;
        order.end = endDate(product, begin);
        order.recName = user.get("recname");
        order.idCard = user.get("idcard");
        order.mobile = user.get("mobile");
        order.email = nullToEmpty(user.get("email"));
        order.deviceId = deviceId;
        order.marketId = nullToEmpty(p.get("marketid"));
        order.marketCode = nullToEmpty(p.get("marketcode"));
        order.channelId = nullToEmpty(p.get("channelid"));
        order.payPlatformId = toInt(p.get("payplatformid"));
        order.donate = donate;
        orders.put(order.id, order);
        if (donate) {
            issuePolicy(order);
        }
        StringBuilder sb = new StringBuilder("<OrderInfo>");
        leaf(sb, "OrderId", order.id);
        leaf(sb, "ThdOrderId", "");
        leaf(sb, "OrderDesc", product.name);
        return sb.append("</OrderInfo>").toString();
    }

    /** End of cover: start plus the product's term, less one day. */
    static LocalDate endDate(Product product, LocalDate begin) {
        switch (product.sellMode) {
            case 1: return begin.plusMonths(1).minusDays(1);
            case 2: return begin.plusMonths(3).minusDays(1);
            case 3: return begin.plusMonths(6).minusDays(1);
            case 4: return begin.plusYears(1).minusDays(1);
            default:
                Matcher m = Pattern.compile("\\d+").matcher(product.safeDay);
                return begin.plusDays((m.find() ? Integer.parseInt(m.group()) : 1) - 1);
        }
    }

    private static void issuePolicy(Order order) {
        order.paid = true;
        order.policy = "8" + order.id;
    }

    private static String emergencyContact(Map<String, String> p) {
        Map<String, String> contact = desFields(p.get("userinfo"));
        if (contact == null) {
            return result("1003", "联系人信息无法解析");
        }
        Order order = orders.get(nullToEmpty(contact.get("orderid")));
        if (order == null) {
            return result("1007", "订单不存在");
        }
        if (empty(contact.get("name")) || empty(contact.get("mobile"))) {
            return result("1003", "联系人信息不完整");
        }
        order.contactName = contact.get("name");
        order.contactMobile = contact.get("mobile");
        order.contactEmail = nullToEmpty(contact.get("email"));
        return result("0000", "成功");
    }

    private static String policiesByIdCard(String encoded) {
        String idCard = desText(encoded);
        if (empty(idCard)) {
            return result("1003", "身份证号无法解析");
        }
        StringBuilder sb = new StringBuilder("<Policy>");
        for (Order o : orders.values()) {
            if (!o.paid || !o.idCard.equalsIgnoreCase(idCard.trim())) {
                continue;
            }
            sb.append("<InsuPolicys>");
            leaf(sb, "InsuPolicy", o.policy);
            leaf(sb, "ProductExtName", o.product.name);
            leaf(sb, "CreatedTime", o.created.format(TIME));
            leaf(sb, "State", state(o));
            leaf(sb, "ChannelId", o.channelId);
            leaf(sb, "ProductId", o.product.id);
            leaf(sb, "SortId", o.product.sortId);
            leaf(sb, "SellPrice", o.unitPrice);
            leaf(sb, "PayNum", o.num);
            leaf(sb, "PayId", o.payPlatformId);
            leaf(sb, "OrderState", 1);
            leaf(sb, "SellMode", o.product.sellMode);
            leaf(sb, "EffectMode", o.product.effectMode);
            leaf(sb, "SafeDay", o.product.safeDay);
            leaf(sb, "Operators", o.product.operators);
            leaf(sb, "PayPlatForms", o.product.payPlatforms);
            leaf(sb, "InsuName", o.recName);
            leaf(sb, "RecName", o.recName);
            leaf(sb, "Email", o.email);
            leaf(sb, "DES3Card", des3(o.idCard));
            leaf(sb, "DES3Phone", des3(o.mobile));
            sb.append("</InsuPolicys>");
        }
        return sb.append("</Policy>").toString();
    }

    private static String policy(String policyNo) {
        Order o = null;
        for (Order candidate : orders.values()) {
            if (candidate.paid && candidate.policy.equals(nullToEmpty(policyNo).trim())) {
                o = candidate;
            }
        }
        if (o == null) {
            return result("1008", "该保单号不存在");
        }
        StringBuilder sb = new StringBuilder("<InsuPolicyInfo>");
        leaf(sb, "InsuPolicy", o.policy);
        leaf(sb, "RecName", o.recName);
        leaf(sb, "IdCard", o.idCard);
        leaf(sb, "Mobile", o.mobile);
        leaf(sb, "ProductExtName", o.product.name);
        leaf(sb, "SellPrice", o.unitPrice);
        leaf(sb, "ProductNum", o.num);
        leaf(sb, "InsuPeriod", period(o));
        leaf(sb, "InnurerName", o.product.insurer);
        Node range = o.product.item.getElementsByTagName("InsuRange").item(0);
        if (range != null) {
            write(range, sb);
        }
        leaf(sb, "OrderTime", o.created.format(TIME));
        leaf(sb, "OrderState", 1);
        leaf(sb, "PayId", o.payPlatformId);
        leaf(sb, "SortId", o.product.sortId);
        leaf(sb, "ProductId", o.product.id);
        leaf(sb, "EffectMode", o.product.effectMode);
        leaf(sb, "SellMode", o.product.sellMode);
        leaf(sb, "ChannelId", o.channelId);
        leaf(sb, "Operators", o.product.operators);
        leaf(sb, "PayPlatForms", o.product.payPlatforms);
        leaf(sb, "Email", o.email);
        leaf(sb, "DES3Card", des3(o.idCard));
        leaf(sb, "DES3Phone", des3(o.mobile));
        leaf(sb, "State", state(o));
        leaf(sb, "SafeDay", ChronoUnit.DAYS.between(o.begin, o.end) + 1);
        return sb.append("</InsuPolicyInfo>").toString();
    }

    private static String orderRecords(String orderIds) {
        StringBuilder sb = new StringBuilder("<Policy>");
        for (String id : orderIds.split(",")) {
            Order o = orders.get(id.trim());
            if (o == null) {
                continue;
            }
            sb.append("<InsuPolicyInfo>");
            leaf(sb, "OrderId", o.id);
            leaf(sb, "InsuPolicy", o.policy);
            leaf(sb, "RecName", o.recName);
            leaf(sb, "IdCard", o.idCard);
            leaf(sb, "Mobile", o.mobile);
            leaf(sb, "ProductExtName", o.product.name);
            leaf(sb, "ProductNum", o.num);
            leaf(sb, "SellPrice", o.unitPrice);
            leaf(sb, "InsuPeriod", period(o));
            leaf(sb, "OrderTime", o.created.format(TIME));
            leaf(sb, "State", state(o));
            leaf(sb, "PayState", o.paid ? 0 : 1);
            sb.append("</InsuPolicyInfo>");
        }
        return sb.append("</Policy>").toString();
    }

    private static int state(Order o) {
        return o.end.isBefore(LocalDate.now()) ? 0 : 1;
    }

    private static String period(Order o) {
        return o.begin.format(PERIOD_DAY) + "0时至" + o.end.format(PERIOD_DAY) + "24时";
    }

    /** Orders paid or given this calendar month. */
    private static List<Order> monthSales() {
        List<Order> list = new ArrayList<Order>();
        LocalDate today = LocalDate.now();
        for (Order o : orders.values()) {
            if (o.paid && o.created.getYear() == today.getYear() && o.created.getMonth() == today.getMonth()) {
                list.add(o);
            }
        }
        return list;
    }

    private static Element sortById(int sortId) {
        for (Element sort : sorts) {
            if (toInt(text(sort, "sortid")) == sortId) {
                return sort;
            }
        }
        return null;
    }

    private static Map<String, String> payLog(String orderId, String channel) {
        Map<String, String> entry = new HashMap<String, String>();
        entry.put("orderid", nullToEmpty(orderId));
        entry.put("payplatformid", nullToEmpty(channel));
        return entry;
    }

    // ---- protocol: signature, DES fields, form parameters ----

    static boolean signed(String uid, String timeStamp, String sign) throws Exception {
        if (!UID.equals(uid) || empty(timeStamp) || sign == null) {
            return false;
        }
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest((uid + "&" + SECRET + "&" + timeStamp).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString().equals(sign);
    }

    /** Decodes a Base64 3DES field with the app's key; null when it cannot be read. */
    static String desText(String encoded) {
        if (empty(encoded)) {
            return null;
        }
        try {
            byte[] data = Base64.getDecoder().decode(encoded.trim().replace(' ', '+').replaceAll("[\\r\\n]", ""));
            return new String(cipher(Cipher.DECRYPT_MODE, DES_KEY).doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** A decoded "k=v&k=v" field, names lower-cased. */
    static Map<String, String> desFields(String encoded) {
        String plain = desText(encoded);
        if (plain == null) {
            return null;
        }
        Map<String, String> fields = new HashMap<String, String>();
        for (String pair : plain.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq).toLowerCase(), pair.substring(eq + 1));
            }
        }
        return fields;
    }

    /** Encodes with the second key as the app decodes it; empty when the key is unusable. */
    private static String des3(String plain) {
        try {
            return Base64.getEncoder().encodeToString(
                    cipher(Cipher.ENCRYPT_MODE, DES3_KEY).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede")
                .generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.US_ASCII))));
        return cipher;
    }

    /** Query and form parameters, names lower-cased (the app varies their case). */
    private static Map<String, String> readParams(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            params.put(URLDecoder.decode(name, "UTF-8").toLowerCase(), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }

    // ---- replies and files ----

    private static String result(String code, String desc) {
        return "<result><resultcode>" + code + "</resultcode><resultdesc>" + escape(desc) + "</resultdesc></result>";
    }

    private static void leaf(StringBuilder sb, String tag, Object value) {
        sb.append('<').append(tag).append('>').append(escape(String.valueOf(value))).append("</").append(tag).append('>');
    }

    /** Writes a catalogue element back as XML, text escaped as the pull parser reads it. */
    private static void write(Node node, StringBuilder sb) {
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
            sb.append(escape(node.getNodeValue()));
            return;
        }
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }
        Element e = (Element) node;
        sb.append('<').append(e.getTagName());
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            sb.append(' ').append(a.getNodeName()).append("=\"").append(escape(a.getNodeValue())).append('"');
        }
        sb.append('>');
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            write(c, sb);
        }
        sb.append("</").append(e.getTagName()).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendFile(HttpExchange ex, String dir, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        File file = new File(dir, name);
        if (name.isEmpty() || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(file.toPath()));
    }

    /** The update package offered for download: a small placeholder archive, not a real app. */
    private static byte[] apkBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write(("Placeholder update package " + APP_VERSION_NAME + " (" + APP_VERSION_CODE
                    + ") from the backend replacement.\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- small helpers ----

    private static Element parse(String path) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        return factory.newDocumentBuilder().parse(new File(path)).getDocumentElement();
    }

    private static List<Element> children(Element parent, String tag) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equalsIgnoreCase(tag)) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    private static String text(Element parent, String tag) {
        List<Element> found = children(parent, tag);
        return found.isEmpty() ? "" : found.get(0).getTextContent();
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8).trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}

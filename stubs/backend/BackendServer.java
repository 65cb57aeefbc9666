/*
 * Stand-in for the app's backend (api.example / cmd.vendor.example), which cannot be had here.
 * A small working server on the JDK's com.sun.net.httpserver: it serves every request the app
 * sends, keeps its state (users, tokens, codes, visits) in memory and checks it. Seed data comes
 * from seed.json beside this file. Start: java -cp <classes> backend.BackendServer [port]
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class BackendServer {

    /** Codes the app asks for on the screen: success 0, token outdated 106, failures 1 and 2. */
    static final int OK = 0, FAIL = 1, WRONG = 2, TOKEN_OUTDATED = 106;

    static class User {
        int userId;
        String account, password, mobile, nickName;
        List<Integer> zoneIds = new ArrayList<>();
        boolean cancelled;
    }

    static class Business {
        Integer zoneId;
        String zoneName;
        boolean selfOperation;
    }

    static class Shop {
        String identityCode, shopName, shopLogoUrl;
    }

    static class AppVersion {
        String packageName, versionName, updateContent;
        int versionCode, forceBelowCode;
        boolean logout;
    }

    static class Seed {
        List<User> users;
        List<Business> businesses;
        List<Shop> shops;
        AppVersion appVersion;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final Seed seed;
    private final KeyPair keyPair;
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String> pictureCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final List<Map<String, Object>> visits = new ArrayList<>();
    private final HttpServer server;

    public BackendServer(int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        try (Reader reader = new InputStreamReader(openSeed(), StandardCharsets.UTF_8)) {
            seed = gson.fromJson(reader, Seed.class);
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public static void main(String[] args) throws Exception {
        BackendServer backend = new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in listening on " + backend.getBaseUrl());
    }

    /** -Dkp.seed=FILE, else stubs/backend/seed.json under the working directory, else beside the class. */
    private static InputStream openSeed() throws IOException {
        String path = System.getProperty("kp.seed");
        File file = new File(path != null ? path : "stubs/backend/seed.json");
        if (file.isFile()) return Files.newInputStream(file.toPath());
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("seed.json not found (run from the project root or set -Dkp.seed)");
        return in;
    }

    private static void log(String line) {
        System.out.println("[backend] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod())) {
                handleGet(ex, path);
                return;
            }
            JsonObject body;
            try {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                body = text.isBlank() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                sendJson(ex, path, FAIL, "请求格式错误", null);
                return;
            }
            synchronized (this) {
                handlePost(ex, path, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void handlePost(HttpExchange ex, String path, JsonObject body) throws Exception {
        switch (path) {
            case "/command/user/login": {
                User user = findUser(str(body, "account"));
                if (user == null || !md5Hex(user.password).equalsIgnoreCase(str(body, "password"))) {
                    sendJson(ex, path, FAIL, "账号或密码错误", null);
                    return;
                }
                String token = newToken();
                tokens.put(token, user);
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("accessToken", token);
                info.put("accessZoneList", zonesOf(user));
                info.put("mobile", user.mobile);
                info.put("nickName", user.nickName);
                info.put("userId", user.userId);
                sendJson(ex, path, OK, "登录成功", info);
                return;
            }
            case "/command/user/password/public/key/get": {
                Map<String, String> data = new HashMap<>();
                data.put("publicKey", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded()));
                sendJson(ex, path, OK, "成功", data);
                return;
            }
            case "/command/user/password/reset/verify/code/send": {
                String mobile = str(body, "mobile");
                User user = findUser(str(body, "account"));
                if (user == null || !user.mobile.equals(mobile)) {
                    sendJson(ex, path, FAIL, "账号与手机号不匹配", null);
                    return;
                }
                String picture = pictureCodes.get(mobile);
                if (picture == null || !picture.equalsIgnoreCase(str(body, "verify"))) {
                    sendJson(ex, path, WRONG, "图形验证码错误", null);
                    return;
                }
                pictureCodes.remove(mobile);
                String code = digits(6);
                smsCodes.put(mobile, code);
                System.setProperty("kp.backend.sms." + mobile, code);
                log("SMS code for " + mobile + ": " + code);
                sendJson(ex, path, OK, "验证码已发送", null);
                return;
            }
            case "/command/user/password/reset": {
                String mobile = str(body, "mobile");
                User user = findUser(str(body, "account"));
                if (user == null || !user.mobile.equals(mobile)) {
                    sendJson(ex, path, FAIL, "账号与手机号不匹配", null);
                    return;
                }
                String sms = smsCodes.get(mobile);
                if (sms == null || !sms.equals(str(body, "verificationCode"))) {
                    sendJson(ex, path, WRONG, "短信验证码错误", null);
                    return;
                }
                String password = decrypt(str(body, "password"));
                if (password == null || !password.equals(decrypt(str(body, "authenticationPassword")))) {
                    sendJson(ex, path, WRONG, "两次输入的密码不一致", null);
                    return;
                }
                smsCodes.remove(mobile);
                user.password = password;
                log("password of " + user.account + " reset");
                sendJson(ex, path, OK, "修改成功", null);
                return;
            }
            default:
                break;
        }
        // Everything below needs the token that login issued.
        User user = tokens.get(ex.getRequestHeaders().getFirst("Authorization"));
        if (path.equals("/command/app/update/url/get")) {
            checkVersion(ex, path, body);
            return;
        }
        if (user == null) {
            sendJson(ex, path, TOKEN_OUTDATED, "登录已失效，请重新登录", null);
            return;
        }
        switch (path) {
            case "/command/user/password/update": {
                String oldPassword = decrypt(str(body, "oldPassword"));
                if (oldPassword == null || !oldPassword.equals(user.password)) {
                    sendJson(ex, path, WRONG, "原密码错误", null);
                    return;
                }
                String newPassword = decrypt(str(body, "newPassword"));
                if (newPassword == null || !newPassword.equals(decrypt(str(body, "authenticationPassword")))) {
                    sendJson(ex, path, WRONG, "两次输入的新密码不一致", null);
                    return;
                }
                user.password = newPassword;
                log("password of " + user.account + " changed");
                sendJson(ex, path, OK, "修改成功", null);
                return;
            }
            case "/user/logOut": {
                user.cancelled = true;
                tokens.values().removeIf(u -> u == user);
                log("account " + user.account + " cancelled");
                sendJson(ex, path, OK, "注销成功", null);
                return;
            }
            case "/command/user/access/zone/list":
                sendJson(ex, path, OK, "成功", zonesOf(user));
                return;
            case "/command/visit/shop/identity/info/get": {
                Shop shop = findShop(str(body, "identityCode"));
                if (shop == null) {
                    sendJson(ex, path, FAIL, "未找到该店铺，请确认二维码", null);
                    return;
                }
                Map<String, String> data = new LinkedHashMap<>();
                data.put("shopName", shop.shopName);
                data.put("shopLogoUrl", baseUrl(ex) + shop.shopLogoUrl);
                sendJson(ex, path, OK, "成功", data);
                return;
            }
            case "/command/visit/shop/create": {
                Shop shop = findShop(str(body, "identityCode"));
                if (shop == null) {
                    sendJson(ex, path, FAIL, "未找到该店铺，请确认二维码", null);
                    return;
                }
                Map<String, Object> visit = new LinkedHashMap<>();
                visit.put("visitId", visits.size() + 1);
                visit.put("userId", user.userId);
                for (String key : new String[]{"identityCode", "address", "latitude", "longitude", "groupPhotoUrl"}) {
                    visit.put(key, str(body, key));
                }
                visits.add(visit);
                log("visit recorded: " + gson.toJson(visit));
                sendJson(ex, path, OK, "提交成功", visit.get("visitId"));
                return;
            }
            default:
                send(ex, HttpURLConnection.HTTP_NOT_FOUND, "application/json",
                        gson.toJson(response(404, "接口不存在", null)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Compares the app's versionCode with the newest held; updateUrl points at this server. */
    private void checkVersion(HttpExchange ex, String path, JsonObject body) {
        AppVersion newest = seed.appVersion;
        int code = body.has("versionCode") ? body.get("versionCode").getAsInt() : 0;
        Map<String, Object> data = new LinkedHashMap<>();
        if (newest.packageName.equals(str(body, "packageName")) && code < newest.versionCode) {
            data.put("updateUrl", baseUrl(ex) + "command/app/download/command-v" + newest.versionName + ".apk");
            data.put("updateContent", newest.updateContent);
            data.put("force", code < newest.forceBelowCode);
            data.put("logout", newest.logout);
        } else {
            data.put("updateContent", "已是最新版本");
            data.put("force", false);
            data.put("logout", false);
        }
        sendJson(ex, path, OK, "成功", data);
    }

    private void handleGet(HttpExchange ex, String path) throws IOException {
        if (path.equals("/command/user/password/reset/verify/code/image")) {
            String mobile = query(ex, "mobile");
            if (mobile == null || mobile.isEmpty()) {
                send(ex, HttpURLConnection.HTTP_BAD_REQUEST, "text/plain", "mobile missing".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String code = digits(4);
            synchronized (this) {
                pictureCodes.put(mobile, code);
            }
            System.setProperty("kp.backend.picture." + mobile, code);
            log("picture code for " + mobile + ": " + code);
            send(ex, HttpURLConnection.HTTP_OK, "image/png", png(code, new Color(0xEEF2F7)));
        } else if (path.startsWith("/command/app/download/")) {
            send(ex, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive", updateFile());
        } else if (path.startsWith("/shop/logo/")) {
            send(ex, HttpURLConnection.HTTP_OK, "image/png", png("", new Color(0x3C8CE7 ^ path.hashCode() & 0x7F7F7F)));
        } else {
            send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The login password as utils.PasswordUtils.encrypt sends it: MD5 hex of the plain password. */
    static String md5Hex(String plain) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /** RSA/ECB/PKCS1Padding with the private key; the app's Base64 may carry line breaks. Null when it fails. */
    private String decrypt(String base64) {
        try {
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(javax.crypto.Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private User findUser(String account) {
        for (User user : seed.users) {
            if (!user.cancelled && user.account.equals(account)) return user;
        }
        return null;
    }

    private Shop findShop(String identityCode) {
        for (Shop shop : seed.shops) {
            if (shop.identityCode.equals(identityCode)) return shop;
        }
        return null;
    }

    private List<Business> zonesOf(User user) {
        List<Business> zones = new ArrayList<>();
        for (Business business : seed.businesses) {
            if (user.zoneIds.contains(business.zoneId)) zones.add(business);
        }
        return zones;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    private static String str(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
    }

    private static String query(HttpExchange ex, String name) {
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return null;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    /** This server's base URL as the caller reached it. */
    private String baseUrl(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
    }

    private static Map<String, Object> response(int code, String msg, Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("data", data);
        return map;
    }

    private void sendJson(HttpExchange ex, String path, int code, String msg, Object data) {
        log(ex.getRequestMethod() + " " + path + " -> " + code + " " + msg);
        try {
            send(ex, HttpURLConnection.HTTP_OK, "application/json;charset=utf-8",
                    gson.toJson(response(code, msg, data)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            log("reply failed: " + e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The update package: a zip (an apk is one) naming the version it carries. */
    private byte[] updateFile() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write((seed.appVersion.packageName + " " + seed.appVersion.versionName + " ("
                    + seed.appVersion.versionCode + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** 5x7 digit glyphs, one row of 5 bits per entry, so the image needs no installed fonts. */
    private static final int[][] GLYPHS = {
            {14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31},
            {31, 2, 4, 2, 1, 17, 14}, {2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14},
            {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8}, {14, 17, 17, 14, 17, 17, 14},
            {14, 17, 17, 15, 1, 2, 12}};

    /** A small PNG: the given digits drawn on a plain background. */
    private static byte[] png(String text, Color background) throws IOException {
        int scale = 4, width = 112, height = 44;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(new Color(0x1F3A93));
        for (int i = 0; i < text.length(); i++) {
            int[] glyph = GLYPHS[text.charAt(i) - '0'];
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if ((glyph[row] >> (4 - col) & 1) != 0) {
                        g.fillRect(8 + i * 24 + col * scale, 8 + row * scale, scale, scale);
                    }
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}

/*
 * Stand-in for the app's payments and sign-in server (https://svccard.payments.example/OnlineApiDevices/),
 * which can't be had. A small HTTP server on 127.0.0.1 that speaks the app's envelope and keeps a
 * little state in memory, so the app's own request and reply code can run against it.
 *
 * Envelope, as CryptoUtil and the request classes build it: the request body is
 * {"DeviceInfo","Key","Value"}. Key is Base64 of the request's AES key (itself Base64 text),
 * RSA-encrypted with the public key of the app's asset RsaPublic.pem; ServerKey holds the private
 * half. Value is AES/CBC/PKCS7Padding (zero IV) of the Gson JSON of the request model. The reply
 * body is a JSON string literal (read by Retrofit into a Call<String>) holding Base64 of the reply
 * encrypted with the same AES key; the plain reply is the JSON that SubscriberToJson parses, wrapped
 * once more in a string literal (SubscriberToJson decodes twice).
 *
 * Endpoints: sign-in and profile here (FirstLoginPhase, SecondLoginPhase, CheckApplicationStatus,
 * GetSubscriberInfo, SubmitSubscriber, Logout, InsertLogItem, ReturnPaymentMethods); cards, wallets,
 * payments, reports, terminals, scores, OTP and the information services in Bank (its top comment
 * lists them); the seed data in Seed. Unknown paths answer 404. It sends no SMS: login codes go to
 * its log.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=standin.server.PaymentsServer -Dexec.arguments=8080
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PaymentsServer {

    static final String PREFIX = "/OnlineApiDevices/";
    static final int OK = 8;
    static final int ERROR = -1;
    static final int UNKNOWN_USER = -2;
    static final int SESSION_EXPIRED = -3;

    /** A subscriber of the service, with its pending login code and its session. */
    public static class Subscriber {
        public final String mobile;
        public String hashId = UUID.randomUUID().toString().replace("-", "");
        /** Set once the subscriber is a customer (has wallets): ChangeToCustomer or the seed. */
        public volatile String eNidCustomer;
        public String nationalCode;
        public String cardNumber;
        public String firstName;
        public String lastName;
        public long score;
        public volatile String loginCode;
        public volatile String loginTokenId;
        public volatile String sessionToken;
        public volatile String macKey;
        public volatile String pinKey;

        Subscriber(String mobile, String firstName, String lastName) {
            this.mobile = mobile;
            this.firstName = firstName;
            this.lastName = lastName;
        }
    }

    /** One menu entry; route is the name the app's menu code switches on (level 1). */
    static class MenuEntry {
        final int menuId;
        final int level;
        final String route;
        final String title;
        /** The parent's menuId for a SubMenu child (0 = main menu), a web page, a terminal hash. */
        int parentId;
        String url;
        String terminalHash;

        MenuEntry(int menuId, int level, String route, String title) {
            this.menuId = menuId;
            this.level = level;
            this.route = route;
            this.title = title;
        }
    }

    interface Endpoint {
        Object answer(JsonObject request, Session session) throws Exception;
    }

    /** What a handler knows about the request besides its payload. */
    static class Session {
        final String deviceInfo;

        Session(String deviceInfo) {
            this.deviceInfo = deviceInfo;
        }
    }

    private static final Provider BC = new BouncyCastleProvider();
    private static final long SCORE_PRICE = 10L;
    /** The menu's version, sent with each reply: the app refreshes its menu when it changes. */
    public volatile float menuVersion = 1f;

    final Gson gson = new Gson();
    final SecureRandom random = new SecureRandom();
    private final PrivateKey privateKey;
    private final HttpServer http;
    final Map<String, Subscriber> subscribers = new ConcurrentHashMap<>();
    final List<MenuEntry> menu = new CopyOnWriteArrayList<>();
    final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    /** Cards, wallets, payments and the information services. */
    public final Bank bank;
    /** Log entries the app sent (InsertLogItem), as received. */
    private final List<JsonObject> logItems = new CopyOnWriteArrayList<>();
    /** Gateway reference ids handed out by ReturnPaymentMethods, with the mobile they were given to. */
    private final Map<String, String> gatewayRefs = new ConcurrentHashMap<>();

    public PaymentsServer(int port) throws Exception {
        privateKey = readPrivateKey(ServerKey.PRIVATE_PEM);
        menu.add(new MenuEntry(1, 1, "receipt_service", "پرداخت قبض"));
        menu.add(new MenuEntry(2, 1, "charge_service", "خرید شارژ"));
        menu.add(new MenuEntry(3, 1, "internet_package_service", "بسته اینترنت"));
        menu.add(new MenuEntry(4, 1, "card_to_card_service", "کارت به کارت"));
        menu.add(new MenuEntry(5, 1, "otp_service", "رمز دوم پویا"));
        menu.add(new MenuEntry(6, 1, "balance_service", "مانده حساب"));
        menu.add(new MenuEntry(7, 1, "Hemayat-Action", "حمایت از کالای ملی"));
        menu.add(new MenuEntry(8, 1, "url_service", "پرداخت وب سرویس"));
        menu.add(new MenuEntry(9, 3, "charity", "نیکوکاری"));
        menu.add(new MenuEntry(10, 2, "web_page", "خدمات وب"));
        menu.add(new MenuEntry(11, 4, "sub_menu", "سایر خدمات"));
        menu.add(new MenuEntry(12, 3, "charity", "کمک به مدرسه سازی"));
        menu.add(new MenuEntry(13, 2, "web_page", "عوارض شهری"));
        menu.add(new MenuEntry(14, 1, "balance_service", "مانده کارت"));
        for (MenuEntry entry : menu) {
            if (entry.menuId >= 12)
                entry.parentId = 11;
            if (entry.level == 2 || "url_service".equals(entry.route))
                entry.url = "OnlineWebService/Pay";
            if (entry.level == 3)
                entry.terminalHash = entry.menuId == 9 ? Seed.CHARITY_TERMINAL : Seed.SCHOOL_TERMINAL;
        }

        endpoints.put("api/Applications/FirstLoginPhase", this::firstLoginPhase);
        endpoints.put("api/Applications/SecondLoginPhase", this::secondLoginPhase);
        endpoints.put("api/Applications/CheckApplicationStatus", this::checkApplicationStatus);
        endpoints.put("api/Applications/GetSubscriberInfo", this::getSubscriberInfo);
        endpoints.put("api/Applications/SubmitSubscriber", this::submitSubscriber);
        endpoints.put("api/Applications/Logout", this::logout);
        endpoints.put("api/Logs/InsertLogItem", this::insertLogItem);
        endpoints.put("api/Customers/ReturnPaymentMethods", this::returnPaymentMethods);
        bank = new Bank(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app is pointed at (system property apan.baseUrl). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Subscriber addSubscriber(String mobile, String firstName, String lastName) {
        Subscriber subscriber = new Subscriber(mobile, firstName, lastName);
        subscribers.put(mobile, subscriber);
        return subscriber;
    }

    /** The demo web service page the menu's web items open (it pays through WebServicePayment). */
    public String webServicePage() {
        return baseUrl() + "OnlineWebService/Pay";
    }

    public Subscriber subscriber(String mobile) {
        return subscribers.get(mobile);
    }

    /** The operators end every session: each subscriber's next call is answered -3. */
    public void endSessions() {
        for (Subscriber subscriber : subscribers.values()) subscriber.sessionToken = null;
    }

    public List<JsonObject> logItems() {
        return logItems;
    }

    private volatile String lastLoginCode = "";

    /** The last login code "sent by SMS" (printed to the log), for the phone stand-in. */
    public String lastLoginCode() {
        return lastLoginCode;
    }

    // ---- endpoints ----

    private Object firstLoginPhase(JsonObject request, Session session) {
        Subscriber subscriber = subscribers.get(text(request, "mobile"));
        if (subscriber == null)
            return reply(null, UNKNOWN_USER, "کاربر ثبت نام نشده است");
        subscriber.loginCode = String.format("%06d", random.nextInt(1000000));
        lastLoginCode = subscriber.loginCode;
        subscriber.loginTokenId = UUID.randomUUID().toString();
        log("login code for " + subscriber.mobile + ": " + subscriber.loginCode);
        JsonObject data = new JsonObject();
        data.addProperty("TokenId", subscriber.loginTokenId);
        return reply(data, OK, "کد ورود ارسال شد");
    }

    private Object secondLoginPhase(JsonObject request, Session session) {
        Subscriber subscriber = subscribers.get(text(request, "mobile"));
        if (subscriber == null)
            return reply(null, UNKNOWN_USER, "کاربر ثبت نام نشده است");
        String code = subscriber.loginCode;
        if (code == null || !code.equals(text(request, "confirmCode"))
                || !String.valueOf(subscriber.loginTokenId).equals(text(request, "tokenId")))
            return reply(null, UNKNOWN_USER, "کد ورود صحیح نیست"); // the app's second phase reads -2 as a wrong code
        subscriber.loginCode = null;
        subscriber.sessionToken = UUID.randomUUID().toString();
        subscriber.macKey = randomKey();
        subscriber.pinKey = randomKey();

        JsonObject data = profileData(subscriber);
        data.addProperty("ClientTokenId", subscriber.sessionToken);
        data.addProperty("ServerIp", "127.0.0.1");
        data.addProperty("EncKey", randomHex(16));
        data.addProperty("XorKey", randomHex(16));
        return reply(data, OK, "ورود موفق");
    }

    /** A newer app to offer at CheckApplicationStatus (null: none), and whether it is mandatory. */
    public volatile String updateMessage;
    public volatile boolean updateMandatory;

    /** Request {"TokenId","Mobile"} (model/subscriber/SubscriberAuthModel); one object back. */
    private Object checkApplicationStatus(JsonObject request, Session session) {
        Subscriber subscriber = subscribers.get(String.valueOf(text(request, "Mobile")));
        boolean valid = subscriber != null && subscriber.sessionToken != null
                && subscriber.sessionToken.equals(text(request, "TokenId"));
        JsonObject status = new JsonObject();
        status.addProperty("ErrorCode", valid ? OK : SESSION_EXPIRED);
        status.addProperty("ErrorString", valid ? "" : "نشست منقضی شده است");
        status.addProperty("Ver", menuVersion);
        status.addProperty("IsNeedUpdate", updateMessage != null);
        status.addProperty("IsUpdateMandatory", updateMandatory);
        status.addProperty("Message", updateMessage);
        status.addProperty("UpdateURL", updateMessage == null ? null : baseUrl() + "apan.apk");
        status.addProperty("UnReadMessagesCount", valid ? bank.unreadMessages(subscriber) : 0);
        status.addProperty("AllMessagesCount", valid ? bank.allMessages(subscriber) : 0);
        return status;
    }

    /** Request BaseRequestApiModel {"tokenId","mobile"}; reply like login: menu, profile, keys (ResponseModel). */
    private Object getSubscriberInfo(JsonObject request, Session session) {
        Subscriber subscriber = signedIn(text(request, "mobile"), text(request, "tokenId"));
        if (subscriber == null)
            return reply(null, SESSION_EXPIRED, "نشست منقضی شده است");
        JsonObject data = profileData(subscriber);
        data.addProperty("Url", baseUrl() + PREFIX.substring(1));
        data.addProperty("NewMacKey", subscriber.macKey);
        data.addProperty("NewPinKey", subscriber.pinKey);
        return reply(data, OK, "");
    }

    /**
     * Request entity/Subscriber {"mobile","firstName","lastName",...,"isUpdate"}. A new mobile is
     * registered (8) and can then log in; registering a known one answers -1. With isUpdate the
     * known subscriber's names change and the profile comes back in the message (UpdateProfileResponseModel).
     */
    private Object submitSubscriber(JsonObject request, Session session) {
        String mobile = text(request, "mobile");
        if (mobile == null || mobile.isEmpty())
            return reply(null, ERROR, "شماره همراه وارد نشده است");
        boolean update = request.has("isUpdate") && request.get("isUpdate").getAsBoolean();
        Subscriber subscriber = subscribers.get(mobile);
        if (update) {
            if (subscriber == null)
                return reply(null, UNKNOWN_USER, "کاربر ثبت نام نشده است");
            if (text(request, "firstName") != null)
                subscriber.firstName = text(request, "firstName");
            if (text(request, "lastName") != null)
                subscriber.lastName = text(request, "lastName");
            JsonArray answer = reply(null, OK, "اطلاعات ثبت شد");
            answer.get(0).getAsJsonObject().getAsJsonArray("MessageModel").get(0).getAsJsonObject()
                    .add("Info", array(info(subscriber)));
            return answer;
        }
        if (subscriber != null)
            return reply(null, ERROR, "این شماره قبلا ثبت شده است");
        Subscriber added = new Subscriber(mobile, text(request, "firstName"), text(request, "lastName"));
        if (subscribers.putIfAbsent(mobile, added) != null)
            return reply(null, ERROR, "این شماره قبلا ثبت شده است");
        log("registered " + mobile);
        return reply(null, OK, "ثبت نام انجام شد");
    }

    /** Request SubscriberAuthModel {"TokenId","Mobile"}; one MessageModel back. Ends the session. */
    private Object logout(JsonObject request, Session session) {
        Subscriber subscriber = signedIn(text(request, "Mobile"), text(request, "TokenId"));
        JsonObject message = new JsonObject();
        if (subscriber != null) {
            subscriber.sessionToken = null;
            subscriber.macKey = null;
            subscriber.pinKey = null;
        }
        message.addProperty("ErrorCode", subscriber != null ? OK : SESSION_EXPIRED);
        message.addProperty("ErrorString", subscriber != null ? "خروج انجام شد" : "نشست منقضی شده است");
        message.addProperty("Ver", menuVersion);
        return message;
    }

    /** Request model/log/MobileLog; the entry is kept (logItems()) and 8 comes back. */
    private Object insertLogItem(JsonObject request, Session session) {
        request.addProperty("deviceInfo", session.deviceInfo);
        logItems.add(request);
        log("log item: " + text(request, "title") + " " + text(request, "description"));
        return reply(null, OK, "");
    }

    /** Request BaseRequestApiModel; reply ChargeResponseModel: methods, keys and a new GatewayRefId. */
    private Object returnPaymentMethods(JsonObject request, Session session) {
        Subscriber subscriber = signedIn(text(request, "mobile"), text(request, "tokenId"));
        if (subscriber == null)
            return reply(null, SESSION_EXPIRED, "نشست منقضی شده است");
        JsonArray methods = new JsonArray();
        methods.add(paymentMethod("11", "کارت بانکی", "پرداخت با کارت"));
        methods.add(paymentMethod("22", "کیف پول", "پرداخت از کیف پول"));
        JsonObject keys = new JsonObject();
        keys.addProperty("MacKey", subscriber.macKey);
        keys.addProperty("PinKey", subscriber.pinKey);
        String gatewayRefId = String.valueOf(System.currentTimeMillis()) + String.format("%04d", random.nextInt(10000));
        gatewayRefs.put(gatewayRefId, subscriber.mobile);
        JsonObject start = new JsonObject();
        start.addProperty("GatewayRefId", gatewayRefId);
        JsonObject data = new JsonObject();
        data.add("PaymentMethods", methods);
        data.add("Keys", array(keys));
        data.add("TransactionStartInfo", array(start));
        return reply(data, OK, "");
    }

    // ---- state helpers ----

    /** The subscriber whose current session token this is, or null (an expired session). */
    Subscriber signedIn(String mobile, String tokenId) {
        Subscriber subscriber = mobile == null ? null : subscribers.get(mobile);
        if (subscriber == null || subscriber.sessionToken == null || !subscriber.sessionToken.equals(tokenId))
            return null;
        return subscriber;
    }

    /** The login data the app's LoginDataModel reads: token, profile, scores and menu. */
    private JsonObject profileData(Subscriber subscriber) {
        JsonObject data = new JsonObject();
        data.addProperty("TokenId", subscriber.sessionToken);
        data.add("Info", array(info(subscriber)));

        JsonObject scoreItem = new JsonObject();
        scoreItem.addProperty("Score", subscriber.score);
        scoreItem.addProperty("ScorePrice", subscriber.score * SCORE_PRICE);
        JsonObject scores = new JsonObject();
        scores.add("Scores", array(scoreItem));
        data.add("CustomerAccounts", array(scores));

        JsonArray menuItems = new JsonArray();
        for (MenuEntry entry : menu) {
            JsonObject item = new JsonObject();
            item.addProperty("ServiceID", entry.menuId);
            item.addProperty("ServiceTypeID", 1);
            item.addProperty("ServiceRouteID", entry.level);
            item.addProperty("MenuID", entry.menuId);
            item.addProperty("ParentMenuID", entry.parentId);
            item.addProperty("Title", entry.route);
            item.addProperty("Description", entry.title);
            item.addProperty("Action", entry.route);
            item.addProperty("ENidService", String.valueOf(entry.menuId));
            // The menu code reads the page from Url and the charity terminal from IdHashMerchantTerminal.
            if (entry.url != null)
                item.addProperty("Url", baseUrl() + entry.url);
            if (entry.terminalHash != null)
                item.addProperty("IdHashMerchantTerminal", entry.terminalHash);
            menuItems.add(item);
        }
        data.add("Menu", menuItems);
        data.add("CustomerMenu", new JsonArray());
        return data;
    }

    static JsonObject info(Subscriber subscriber) {
        JsonObject info = new JsonObject();
        info.addProperty("HashId", subscriber.hashId);
        info.addProperty("MobileNumber", subscriber.mobile);
        info.addProperty("IsCustomer", subscriber.eNidCustomer != null ? 1 : 0);
        info.addProperty("ENidCustomer", subscriber.eNidCustomer);
        info.addProperty("CardNumber", subscriber.cardNumber);
        info.addProperty("FirstName", subscriber.firstName);
        info.addProperty("LastName", subscriber.lastName);
        info.addProperty("Score", subscriber.score);
        return info;
    }

    private static JsonObject paymentMethod(String code, String title, String description) {
        JsonObject method = new JsonObject();
        method.addProperty("Code", code);
        method.addProperty("Title", title);
        method.addProperty("Description", description);
        return method;
    }

    // ---- envelope ----

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            // The app's own base URL ends in OnlineApiDevices/; a bare host URL works too.
            String name = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path.substring(1);
            if ("GET".equals(exchange.getRequestMethod()) && name.equals("OnlineWebService/Pay")) {
                sendHtml(exchange, bank.webServicePageHtml());
                return;
            }
            Endpoint endpoint = endpoints.get(name);
            // WebServicePayment posts to "api" + the page's MobileServiceUrl.
            if (endpoint == null && name.startsWith(Bank.WEB_SERVICE_PREFIX))
                endpoint = endpoints.get(Bank.WEB_SERVICE_PREFIX);
            if (endpoint == null || !"POST".equals(exchange.getRequestMethod())) {
                log(exchange.getRequestMethod() + " " + path + " -> 404");
                send(exchange, 404, "\"not found\"");
                return;
            }
            JsonObject envelope = gson.fromJson(readAll(exchange.getRequestBody()), JsonObject.class);
            byte[] aesKey = unwrapKey(text(envelope, "Key"));
            String payload = aes(Cipher.DECRYPT_MODE, aesKey, text(envelope, "Value"));
            JsonObject request = gson.fromJson(payload, JsonObject.class);
            Object answer = endpoint.answer(request, new Session(text(envelope, "DeviceInfo")));
            // The reply is double-encoded: a JSON string literal whose content is the JSON (a
            // Plain answer, read by a parser that decodes once, is not).
            String plain = answer instanceof Plain ? gson.toJson(((Plain) answer).json) : gson.toJson(gson.toJson(answer));
            if (answer instanceof Plain)
                answer = ((Plain) answer).json;
            log("POST " + path + " " + payload + " -> " + gson.toJson(answer));
            send(exchange, 200, gson.toJson(aes(Cipher.ENCRYPT_MODE, aesKey, plain)));
        } catch (Exception e) {
            log("error: " + e);
            send(exchange, 500, gson.toJson(String.valueOf(e.getMessage())));
        } finally {
            exchange.close();
        }
    }

    private byte[] unwrapKey(String wrapped) throws Exception {
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, privateKey);
        String keyText = new String(rsa.doFinal(Base64.getMimeDecoder().decode(wrapped)), StandardCharsets.UTF_8);
        return Base64.getMimeDecoder().decode(keyText.trim());
    }

    /** AES/CBC/PKCS7Padding with a zero IV, on Base64 text (decrypt) or plain text (encrypt). */
    static String aes(int mode, byte[] key, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", BC);
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        if (mode == Cipher.DECRYPT_MODE)
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static PrivateKey readPrivateKey(String pem) throws Exception {
        String body = pem.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(body)));
    }

    /** The reply list the app's parsers read: [{"DataModel":[data],"MessageModel":[message]}]. */
    /** An answer sent JSON-encoded once (for parsers that don't decode a string first). */
    static class Plain {
        final JsonObject json;

        Plain(JsonObject json) {
            this.json = json;
        }
    }

    JsonArray reply(JsonObject data, int errorCode, String errorString) {
        JsonObject message = new JsonObject();
        message.addProperty("ErrorCode", errorCode);
        message.addProperty("ErrorString", errorString);
        message.addProperty("Ver", menuVersion);
        JsonObject response = new JsonObject();
        response.add("DataModel", data == null ? new JsonArray() : array(data));
        response.add("MessageModel", array(message));
        return array(response);
    }

    static JsonArray array(JsonObject element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
    }

    static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    /** A key the app reads with CryptoUtil.toAesKey: Base64 of 32 random bytes (AES-256). */
    String randomKey() {
        byte[] value = new byte[32];
        random.nextBytes(value);
        return Base64.getEncoder().encodeToString(value);
    }

    String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        StringBuilder hex = new StringBuilder();
        for (byte b : value)
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1)
            out.write(buffer, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendHtml(HttpExchange exchange, String html) throws IOException {
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void log(String line) {
        System.out.println("[payments stand-in] " + line);
    }

    /**
     * Starts the stand-in on 127.0.0.1. Argument: the port (default 8080, 0 = any free one).
     * The seed subscriber's mobile comes from -Dapan.standin.mobile (default 09121234567); Seed
     * lists the rest of the seed data (cards, wallets, terminals, bills, news, messages, shops).
     */
    public static void main(String[] args) throws Exception {
        PaymentsServer server = new PaymentsServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        Seed.seed(server, System.getProperty("apan.standin.mobile", Seed.MOBILE));
        server.start();
        log("listening; point the app at -Dapan.baseUrl=" + server.baseUrl());
        Thread.currentThread().join();
    }
}

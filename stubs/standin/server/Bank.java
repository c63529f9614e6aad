package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;

import standin.server.PaymentsServer.Subscriber;

/**
 * The stand-in's cards, wallets, payments and information services, registered on the server.
 *
 * Cards and wallets: CardInquiry, OnlineCardBalance, TransferToCreditCard, ReturnCustomerAccounts,
 * ReturnCustomerAccountsByHshId, ReturnCustomerAccountsAndVerifyTransaction, ChargeAccount,
 * UpdateCustomerAccountPin, ResetCustomerAccountPin, Active/DisableCustomerAccount,
 * TransferTransaction, ChangeToCustomer. Payments (reply FinalTransactionResultModel, "00" = done):
 * Recharge, BillPayment, BuyInternetPack, WithdrawTransaction, PaymentService, WebServicePayment,
 * ReturnTransactionResponse. Reports: ReturnCustomerTransactions, ReturnCustomerAllTransactions.
 * Others: ReturnTerminalInfo, TransferScore, GetSubscriberInfoByMobile, getMessagesList,
 * getMessageDetail, ReturnNews, ReturnShopTypes, ReturnNearShops, InsertSuggestionItem,
 * GetInternetPackageList, OtpGenerator.
 *
 * Request JSON keys are the app's Java field names (Gson without a naming policy); replies use the
 * names the app's models read. Payment codes as the app reads them: "00" done, "39" wrong PIN or
 * second password, "51" short balance, "12" already done (bill paid), "-1" refused (the reason in
 * ErrorString); -3 an expired session everywhere.
 */
public class Bank {

    static final String WEB_SERVICE_PREFIX = "api/WebServices/";
    private static final String EXPIRED_TEXT = "نشست منقضی شده است";
    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

    public static class Card {
        public String number, owner, cvv2, expiry, pin;
        public long balance;
    }

    public static class Wallet {
        public long number;
        public String title, pin, ownerMobile;
        public long balance;
        public boolean active = true;
    }

    static class Terminal {
        String hash, code, shopName, category, manager, tel, address;
        long merchant, balance;
        int discount;
        double latitude, longitude;
    }

    static class Tx {
        long nid;
        Long deviceId;
        String mobile, type, card, terminal, description;
        Long account, destAccount;
        long amount;
        Date when;
        JsonObject result;
    }

    private final PaymentsServer server;
    private final Map<String, Card> cards = new ConcurrentHashMap<>();
    private final Map<Long, Wallet> wallets = new ConcurrentHashMap<>();
    private final Map<String, Terminal> terminals = new ConcurrentHashMap<>();
    private final List<Tx> transactions = new CopyOnWriteArrayList<>();
    private final Set<String> paidBills = ConcurrentHashMap.newKeySet();
    private final Set<String> usedOtpTokens = ConcurrentHashMap.newKeySet();
    private final List<JsonObject> news = new CopyOnWriteArrayList<>();
    private final List<JsonObject> shopTypes = new CopyOnWriteArrayList<>();
    private final List<JsonObject> shops = new CopyOnWriteArrayList<>();
    private final List<JsonObject> packages = new CopyOnWriteArrayList<>();
    /** Inbox messages by mobile. */
    private final Map<String, List<JsonObject>> messages = new ConcurrentHashMap<>();
    /** Suggestions the app sent (InsertSuggestionItem), as received. */
    public final List<JsonObject> suggestions = new CopyOnWriteArrayList<>();
    private final AtomicLong nextNid = new AtomicLong(700000100L);
    private final AtomicLong nextId = new AtomicLong(1);

    Bank(PaymentsServer server) {
        this.server = server;
        Map<String, PaymentsServer.Endpoint> e = server.endpoints;
        e.put("api/OnlineTransactions/CardInquiry", this::cardInquiry);
        e.put("api/OnlineTransactions/OnlineCardBalance", this::cardBalance);
        e.put("api/OnlineTransactions/TransferToCreditCard", this::transferToCard);
        e.put("api/Customers/ReturnCustomerAccounts", this::returnCustomerAccounts);
        e.put("api/Customers/ReturnCustomerAccountsByHshId", this::accountsByHashId);
        e.put("api/Customers/ReturnCustomerAccountsAndVerifyTransaction", this::verifyTransaction);
        e.put("api/Transactions/ChargeAccount", this::chargeAccount);
        e.put("api/Customers/UpdateCustomerAccountPin", this::updatePin);
        e.put("api/Customers/ResetCustomerAccountPin", this::resetPin);
        e.put("api/Customers/ActiveCustomerAccount", (r, s) -> setActive(r, true));
        e.put("api/Customers/DisableCustomerAccount", (r, s) -> setActive(r, false));
        e.put("api/Transactions/TransferTransaction", this::transferTransaction);
        e.put("api/Customers/ChangeToCustomer", this::changeToCustomer);
        e.put("api/Services/Recharge", this::recharge);
        e.put("api/Services/BillPayment", this::billPayment);
        e.put("api/Services/BuyInternetPack", this::buyInternetPack);
        e.put("api/Transactions/WithdrawTransaction", (r, s) -> terminalPayment(r, "خرید از فروشگاه"));
        e.put("api/Services/PaymentService", (r, s) -> terminalPayment(r, "پرداخت خدمات"));
        e.put(WEB_SERVICE_PREFIX, this::webServicePayment);
        e.put("api/Transactions/ReturnTransactionResponse", this::transactionResponse);
        e.put("api/Customers/ReturnCustomerTransactions", (r, s) -> transactionList(r, true));
        e.put("api/Customers/ReturnCustomerAllTransactions", (r, s) -> transactionList(r, false));
        e.put("api/Transactions/ReturnTerminalInfo", this::terminalInfo);
        e.put("api/Customers/TransferScore", this::transferScore);
        e.put("api/Customers/GetSubscriberInfoByMobile", this::subscriberByMobile);
        e.put("api/Applications/getMessagesList", (r, s) -> messageList(r, false));
        e.put("api/Applications/getMessageDetail", (r, s) -> messageList(r, true));
        e.put("api/News/ReturnNews", this::returnNews);
        e.put("api/Shops/ReturnShopTypes", this::returnShopTypes);
        e.put("api/Shops/ReturnNearShops", this::returnNearShops);
        e.put("api/Logs/InsertSuggestionItem", this::insertSuggestion);
        e.put("api/Services/GetInternetPackageList", this::internetPackages);
        e.put("api/Otp/OtpGenerator", this::otpGenerator);
    }

    // ---- seeding ----

    public Card addCard(String number, String owner, String cvv2, String expiry, String pin, long balance) {
        Card card = new Card();
        card.number = number;
        card.owner = owner;
        card.cvv2 = cvv2;
        card.expiry = expiry;
        card.pin = pin;
        card.balance = balance;
        cards.put(number, card);
        return card;
    }

    public Wallet addWallet(Subscriber owner, long number, String title, long balance, String pin) {
        Wallet wallet = new Wallet();
        wallet.number = number;
        wallet.title = title;
        wallet.balance = balance;
        wallet.pin = pin;
        wallet.ownerMobile = owner.mobile;
        wallets.put(number, wallet);
        return wallet;
    }

    public Terminal addTerminal(String hash, String code, long merchant, String shopName, String category, String manager,
                                String tel, String address, int discount, double latitude, double longitude) {
        Terminal t = new Terminal();
        t.hash = hash;
        t.code = code;
        t.merchant = merchant;
        t.shopName = shopName;
        t.category = category;
        t.manager = manager;
        t.tel = tel;
        t.address = address;
        t.discount = discount;
        t.latitude = latitude;
        t.longitude = longitude;
        terminals.put(hash, t);
        return t;
    }

    void addShopType(int code, String title) {
        JsonObject type = new JsonObject();
        type.addProperty("Code", code);
        type.addProperty("Title", title);
        shopTypes.add(type);
    }

    void addShop(int typeCode, String title, String tel, String address, double latitude, double longitude, boolean discount) {
        JsonObject shop = new JsonObject();
        shop.addProperty("Title", title);
        shop.addProperty("ShopType", typeTitle(typeCode));
        shop.addProperty("Tel", tel);
        shop.addProperty("Address", address);
        shop.addProperty("Latitude", latitude);
        shop.addProperty("Longitude", longitude);
        shop.addProperty("typeCode", typeCode);
        shop.addProperty("hasDiscount", discount);
        shops.add(shop);
    }

    void addNews(int group, String groupTitle, String title, String description) {
        JsonObject item = new JsonObject();
        item.addProperty("NidNews", news.size() + 1);
        item.addProperty("NidGroupNews", group);
        item.addProperty("GroupTitle", groupTitle);
        item.addProperty("Title", title);
        item.addProperty("Description", description);
        item.addProperty("DateTime", DATE_TIME.format(new Date(System.currentTimeMillis() - news.size() * 86_400_000L)));
        item.addProperty("BaseImageUrl", "");
        item.addProperty("ImageName", "");
        news.add(item);
    }

    void addMessage(Subscriber to, String title, String description) {
        JsonObject item = new JsonObject();
        item.addProperty("NidPersonMessage", (int) nextId.getAndIncrement());
        item.addProperty("NidTargetGroup", 1);
        item.addProperty("Title", title);
        item.addProperty("Description", description);
        item.addProperty("DateTime", DATE_TIME.format(new Date()));
        item.addProperty("IsRead", false);
        messages.computeIfAbsent(to.mobile, k -> new CopyOnWriteArrayList<>()).add(item);
    }

    void addPackage(int id, String name, int price, int hours, int simType) {
        JsonObject pack = new JsonObject();
        pack.addProperty("Id", id);
        pack.addProperty("Name", name);
        pack.addProperty("Price", price);
        pack.addProperty("IsActive", true);
        pack.addProperty("IsObsolete", false);
        pack.addProperty("DurationInHours", hours);
        pack.addProperty("SimTypeId", simType);
        packages.add(pack);
    }

    public Card card(String number) {
        return cards.get(number);
    }

    public Wallet wallet(long number) {
        return wallets.get(number);
    }

    public List<Tx> transactions() {
        return transactions;
    }

    int unreadMessages(Subscriber s) {
        int n = 0;
        for (JsonObject m : messages.getOrDefault(s.mobile, new ArrayList<>()))
            if (!m.get("IsRead").getAsBoolean())
                n++;
        return n;
    }

    int allMessages(Subscriber s) {
        return messages.getOrDefault(s.mobile, new ArrayList<>()).size();
    }

    // ---- who is asking ----

    /** Marks a request whose session token is not the current one. */
    private static final Subscriber EXPIRED = new Subscriber("", "", "");

    /**
     * The subscriber behind a request: by session when it carries a token (EXPIRED if stale), else
     * by its eNidCustomer (the card requests carry no token), else null.
     */
    private Subscriber caller(JsonObject r) {
        String token = first(r, "tokenId", "TokenId");
        if (token != null) {
            Subscriber s = server.signedIn(first(r, "mobile", "Mobile"), token);
            return s == null ? EXPIRED : s;
        }
        String eNid = text(r, "eNidCustomer");
        return eNid == null ? null : byENid(eNid);
    }

    private Subscriber byENid(String eNid) {
        for (Subscriber s : server.subscribers.values())
            if (eNid.equals(s.eNidCustomer))
                return s;
        return null;
    }

    private List<Wallet> walletsOf(Subscriber s) {
        List<Wallet> list = new ArrayList<>();
        for (Wallet w : wallets.values())
            if (w.ownerMobile.equals(s.mobile))
                list.add(w);
        list.sort((a, b) -> Long.compare(a.number, b.number));
        return list;
    }

    // ---- cards ----

    /** Checks the card as the request carries it; null if fine, else {code, text}. */
    private String[] checkCard(JsonObject cardModel, Long amount) {
        Card card = cardModel == null ? null : cards.get(String.valueOf(text(cardModel, "panNumber")));
        if (card == null)
            return new String[]{"-1", "کارت نامعتبر است"};
        if (!card.cvv2.equals(text(cardModel, "Cvv2")) || !card.expiry.equals(text(cardModel, "ExpDate")))
            return new String[]{"-1", "CVV2 یا تاریخ انقضای کارت نادرست است"};
        if (!card.pin.equals(text(cardModel, "Pin")))
            return new String[]{"39", "رمز دوم کارت اشتباه است"};
        if (amount != null && card.balance < amount)
            return new String[]{"51", "موجودی کافی نیست"};
        return null;
    }

    private Object cardInquiry(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        JsonObject cardModel = obj(tm, "creditCardModel");
        String[] refused = checkCard(cardModel, null);
        if (refused != null)
            return txReply(s, refused[0], refused[1], null);
        Card dest = cards.get(String.valueOf(text(cardModel, "destPanNumber")));
        if (dest == null)
            return txReply(s, "-1", "کارت مقصد نامعتبر است", null);
        Tx tx = newTx(null, tm, "استعلام کارت", 0);
        JsonObject result = txReply(s, "00", "دارنده کارت: " + dest.owner, tx);
        result.getAsJsonObject("Transaction").addProperty("DestOwnerName", dest.owner);
        return result;
    }

    private Object cardBalance(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        JsonObject cardModel = obj(tm, "creditCardModel");
        String[] refused = checkCard(cardModel, null);
        if (refused != null)
            return txReply(s, refused[0], refused[1], null);
        Card card = cards.get(text(cardModel, "panNumber"));
        Tx tx = newTx(null, tm, "مانده کارت", card.balance);
        tx.card = card.number;
        JsonObject result = txReply(s, "00", "موجودی کارت: " + card.balance + " ریال", tx);
        result.getAsJsonObject("Transaction").addProperty("AccountAmount", card.balance);
        result.add("Contents", PaymentsServer.array(content("موجودی", "Balance", 2, String.valueOf(card.balance))));
        return result;
    }

    private Object transferToCard(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        JsonObject cardModel = obj(tm, "creditCardModel");
        long amount = num(tm, "amountOfTransaction");
        if (amount <= 0)
            return txReply(s, "-1", "مبلغ نامعتبر است", null);
        String[] refused = checkCard(cardModel, amount);
        if (refused != null)
            return txReply(s, refused[0], refused[1], null);
        Card dest = cards.get(String.valueOf(text(cardModel, "destPanNumber")));
        if (dest == null)
            return txReply(s, "-1", "کارت مقصد نامعتبر است", null);
        Card source = cards.get(text(cardModel, "panNumber"));
        synchronized (this) {
            source.balance -= amount;
            dest.balance += amount;
        }
        Tx tx = record(s, tm, "انتقال کارت به کارت", amount);
        tx.card = source.number;
        tx.description = "به کارت " + dest.number + " (" + dest.owner + ")";
        JsonObject result = txReply(s, "00", "انتقال با موفقیت انجام شد", tx);
        result.getAsJsonObject("Transaction").addProperty("DestOwnerName", dest.owner);
        result.add("Contents", PaymentsServer.array(content("دارنده کارت مقصد", "DestOwnerName", 1, dest.owner)));
        return keep(tx, result);
    }

    // ---- wallets ----

    private JsonObject accountJson(Wallet w, boolean withBalance) {
        JsonObject a = new JsonObject();
        a.add("AccessServices", new JsonArray());
        a.addProperty("AccountIsActive", w.active);
        a.addProperty("AccountNumber", w.number);
        if (withBalance)
            a.addProperty("Amount", w.balance);
        a.addProperty("IsActiveDirectDebit", false);
        a.addProperty("IsActivePaymentWithQR", true);
        a.addProperty("IsCanGetDiscount", true);
        a.addProperty("IsCanGetScore", true);
        a.addProperty("IsCanMoneyCharge", true);
        a.addProperty("IsCanMoneyTransfer", true);
        a.addProperty("IsCanPosPayment", true);
        a.addProperty("IsCanUseBascket", false);
        a.addProperty("IsCanUsePrivilegeCredits", false);
        a.addProperty("IsCanUseScheduleCredits", false);
        a.addProperty("IsActiveService", 1);
        a.addProperty("isActiveExchangeScore", 1);
        a.addProperty("IsActivePin", w.pin != null ? 1 : 0);
        a.addProperty("MaximumDailyTransfer", 50_000_000L);
        a.addProperty("MaximumDailyWithdraw", 50_000_000L);
        a.addProperty("MinimumAmount", 0L);
        a.addProperty("NidAccountType", 1);
        a.addProperty("ISCanUseDiscounts", true);
        a.addProperty("Title", w.title);
        return a;
    }

    /** GetWalletResponseApiModel: [{DataModel:[{Accounts,Scores,Keys}],MessageModel}], 8 = ok. */
    private JsonArray accountsReply(Subscriber keysOf, List<Wallet> list, boolean withBalance, JsonArray verify) {
        JsonArray accounts = new JsonArray();
        for (Wallet w : list)
            accounts.add(accountJson(w, withBalance));
        JsonObject data = new JsonObject();
        data.add("Accounts", accounts);
        data.add("Scores", PaymentsServer.array(scoreJson(keysOf)));
        data.add("Keys", PaymentsServer.array(keysJson(keysOf, "MacKey", "PinKey")));
        if (verify != null)
            data.add("VerifyTransaction", verify);
        return server.reply(data, PaymentsServer.OK, "");
    }

    private Object returnCustomerAccounts(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        if (s.eNidCustomer == null)
            return server.reply(null, PaymentsServer.ERROR, "شما هنوز مشتری نیستید");
        return accountsReply(s, walletsOf(s), true, null);
    }

    /** Wallets of the customer whose QR (hashId) was scanned, without balances. */
    private Object accountsByHashId(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        String hash = text(r, "idHashCustomer");
        for (Subscriber other : server.subscribers.values())
            if (other.hashId.equals(hash) && other.eNidCustomer != null && other != s)
                return accountsReply(s, walletsOf(other), false, null);
        return server.reply(null, PaymentsServer.ERROR, "کیف پول مقصد یافت نشد");
    }

    /** The receipt check: the caller's wallets and the transaction with that tracking code. */
    private Object verifyTransaction(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        long nid = num(r, "nidTransaction");
        for (Tx tx : transactions)
            if (tx.nid == nid && s.mobile.equals(tx.mobile))
                return accountsReply(s, walletsOf(s), true, PaymentsServer.array(recordJson(tx)));
        return server.reply(null, PaymentsServer.ERROR, "تراکنش یافت نشد");
    }

    /** Checks wallet, owner, state, PIN and balance; null if fine, else {code, text}. */
    private String[] checkWallet(Subscriber s, Wallet w, String sentPin, long amount) {
        if (w == null || s == null || !w.ownerMobile.equals(s.mobile))
            return new String[]{"-1", "کیف پول نامعتبر است"};
        if (!w.active)
            return new String[]{"-1", "کیف پول غیرفعال است"};
        if (w.pin == null)
            return new String[]{"-1", "رمز کیف پول تعیین نشده است"};
        if (!pinMatches(s, sentPin, w.pin))
            return new String[]{"39", "رمز کیف پول اشتباه است"};
        if (w.balance < amount)
            return new String[]{"51", "موجودی کافی نیست"};
        return null;
    }

    /** Card to wallet (codeTransactionType "sh"): the card pays, the wallet (accountNumber) gets it. */
    private Object chargeAccount(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        long amount = num(tm, "amountOfTransaction");
        Wallet w = wallets.get(num(tm, "accountNumber"));
        if (w == null || !w.ownerMobile.equals(s.mobile))
            return txReply(s, "-1", "کیف پول نامعتبر است", null);
        if (amount <= 0)
            return txReply(s, "-1", "مبلغ نامعتبر است", null);
        String[] refused = checkCard(obj(tm, "creditCardModel"), amount);
        if (refused != null)
            return txReply(s, refused[0], refused[1], null);
        Card card = cards.get(text(obj(tm, "creditCardModel"), "panNumber"));
        synchronized (this) {
            card.balance -= amount;
            w.balance += amount;
        }
        Tx tx = record(s, tm, "شارژ کیف پول", amount);
        tx.card = card.number;
        tx.destAccount = w.number;
        JsonObject result = txReply(s, "00", "کیف پول شارژ شد", tx);
        result.getAsJsonObject("Transaction").addProperty("AccountAmount", w.balance);
        return keep(tx, result);
    }

    /** Flat UpdateAccountPinResult {ErrorCode,ErrorString,NewMacKey,NewPinKey}, 8 = ok. */
    private JsonObject pinResult(Subscriber s, int code, String text) {
        JsonObject result = keysJson(s, "NewMacKey", "NewPinKey");
        result.addProperty("ErrorCode", code);
        result.addProperty("ErrorString", text);
        result.addProperty("TransactionDateTime", DATE_TIME.format(new Date()));
        return result;
    }

    private Object updatePin(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return pinResult(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        Wallet w = wallets.get(num(r, "accountNumber"));
        if (w == null || !w.ownerMobile.equals(s.mobile))
            return pinResult(s, PaymentsServer.ERROR, "کیف پول نامعتبر است");
        if (w.pin != null && !pinMatches(s, text(r, "accountPinOld"), w.pin))
            return pinResult(s, 39, "رمز فعلی اشتباه است");
        String newPin = plainPin(s, text(r, "accountPinNew"));
        if (newPin == null || !newPin.matches("\\d{4,6}"))
            return pinResult(s, PaymentsServer.ERROR, "رمز جدید باید ۴ تا ۶ رقم باشد");
        w.pin = newPin;
        return pinResult(s, PaymentsServer.OK, "رمز کیف پول ثبت شد");
    }

    /** Clears the PIN (the user then sets a new one) when the national code is the owner's. */
    private Object resetPin(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        JsonObject message = new JsonObject();
        message.addProperty("Ver", server.menuVersion);
        if (s == EXPIRED || s == null) {
            message.addProperty("ErrorCode", PaymentsServer.SESSION_EXPIRED);
            message.addProperty("ErrorString", EXPIRED_TEXT);
            return message;
        }
        Wallet w = wallets.get(num(r, "accountNumber"));
        boolean ok = w != null && w.ownerMobile.equals(s.mobile) && s.nationalCode != null
                && s.nationalCode.equals(text(r, "nationalCode"));
        if (ok)
            w.pin = null;
        message.addProperty("ErrorCode", ok ? PaymentsServer.OK : PaymentsServer.ERROR);
        message.addProperty("ErrorString", ok ? "رمز کیف پول حذف شد؛ رمز جدید تعیین کنید" : "کد ملی یا کیف پول نادرست است");
        return message;
    }

    private Object setActive(JsonObject r, boolean active) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return pinResult(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        Wallet w = wallets.get(num(r, "accountNumber"));
        if (w == null || !w.ownerMobile.equals(s.mobile))
            return pinResult(s, PaymentsServer.ERROR, "کیف پول نامعتبر است");
        if (w.pin != null && !pinMatches(s, text(r, "accountPin"), w.pin))
            return pinResult(s, 39, "رمز کیف پول اشتباه است");
        w.active = active;
        return pinResult(s, PaymentsServer.OK, active ? "کیف پول فعال شد" : "کیف پول مسدود شد");
    }

    /** Wallet to wallet: transactionModel.accountNumber pays destAccountNumber. */
    private Object transferTransaction(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        long amount = num(tm, "amountOfTransaction");
        Wallet from = wallets.get(num(tm, "accountNumber"));
        Wallet to = wallets.get(num(tm, "destAccountNumber"));
        if (amount <= 0)
            return txReply(s, "-1", "مبلغ نامعتبر است", null);
        String[] refused = checkWallet(s, from, text(tm, "accountPin"), amount);
        if (refused != null)
            return txReply(s, refused[0], refused[1], null);
        if (to == null || !to.active || to == from)
            return txReply(s, "-1", "کیف پول مقصد نامعتبر است", null);
        synchronized (this) {
            from.balance -= amount;
            to.balance += amount;
        }
        Tx tx = record(s, tm, "انتقال از کیف پول", amount);
        tx.account = from.number;
        tx.destAccount = to.number;
        JsonObject result = txReply(s, "00", "انتقال با موفقیت انجام شد", tx);
        result.getAsJsonObject("Transaction").addProperty("AccountAmount", from.balance);
        return keep(tx, result);
    }

    /** AddCustomerModel: a valid card and national code make the subscriber a customer with a wallet. */
    private Object changeToCustomer(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        if (s.eNidCustomer != null)
            return server.reply(null, -86, "شما قبلا مشتری شده اید");
        String card = text(r, "cardNumber");
        String nationalCode = text(r, "nationalCode");
        if (card == null || !luhn(card))
            return server.reply(null, PaymentsServer.ERROR, "شماره کارت نامعتبر است");
        if (nationalCode == null || !validNationalCode(nationalCode))
            return server.reply(null, PaymentsServer.ERROR, "کد ملی نامعتبر است");
        s.nationalCode = nationalCode;
        s.cardNumber = card;
        s.eNidCustomer = String.valueOf(6000 + nextId.getAndIncrement());
        addWallet(s, 11000000000L + nextId.getAndIncrement(), "کیف پول", 0L, null);
        PaymentsServer.log("customer " + s.mobile + " eNid " + s.eNidCustomer);
        return server.reply(null, PaymentsServer.OK, "حساب مشتری ایجاد شد");
    }

    // ---- payments ----

    /**
     * Takes amount from the card (isOnlinePayment / creditCardModel) or from the wallet
     * (accountNumber) after checking it; null if paid, else {code, text}.
     */
    private String[] pay(Subscriber s, JsonObject r, JsonObject tm, long amount, Tx tx) {
        if (amount < 1000)
            return new String[]{"-1", "مبلغ نامعتبر است"};
        JsonObject cardModel = obj(tm, "creditCardModel");
        if (cardModel != null) {
            String[] refused = checkCard(cardModel, amount);
            if (refused != null)
                return refused;
            Card card = cards.get(text(cardModel, "panNumber"));
            synchronized (this) {
                card.balance -= amount;
            }
            tx.card = card.number;
            return null;
        }
        Long account = tm.has("accountNumber") && !tm.get("accountNumber").isJsonNull() ? num(tm, "accountNumber") : num(r, "accountNumber");
        Wallet w = wallets.get(account);
        String[] refused = checkWallet(s, w, text(tm, "accountPin"), amount);
        if (refused != null)
            return refused;
        synchronized (this) {
            w.balance -= amount;
        }
        tx.account = w.number;
        return null;
    }

    /** Shared tail of the service payments: pay, record, score, reply and keep it for polling. */
    private Object finishPayment(Subscriber s, JsonObject r, JsonObject tm, String type, long amount, String done,
                                 JsonArray contents, Runnable onPaid) {
        Tx tx = newTx(s, tm, type, amount);
        String[] refused = pay(s, r, tm, amount, tx);
        if (refused != null)
            return keep(tx, txReply(s, refused[0], refused[1], tx));
        if (onPaid != null)
            onPaid.run();
        s.score += amount / 10_000;
        transactions.add(tx);
        JsonObject result = txReply(s, "00", done, tx);
        if (contents != null)
            result.add("Contents", contents);
        return keep(tx, result);
    }

    private Object recharge(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject charge = obj(r, "chargeModel");
        String mobile = text(charge, "mobileNumber");
        if (mobile == null || !mobile.matches("09\\d{9}"))
            return txReply(s, "-1", "شماره همراه نامعتبر است", null);
        long amount = num(charge, "amount");
        String pin = String.format("%016d", Math.abs(server.random.nextLong()) % 10_000_000_000_000_000L);
        JsonArray contents = PaymentsServer.array(content("رمز شارژ", "ChargePin", 4,
                "<p>شارژ " + amount + " ریالی برای " + mobile + "</p><p>رمز شارژ: " + pin + "</p>"));
        return finishPayment(s, r, obj(r, "transactionModel"), "خرید شارژ " + mobile, amount,
                "شارژ " + mobile + " انجام شد", contents, null);
    }

    private Object billPayment(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject bill = obj(r, "billModel");
        String billId = text(bill, "billingId");
        String paymentId = text(bill, "paymentId");
        if (!validBill(billId, paymentId))
            return txReply(s, "-1", "شناسه قبض یا پرداخت نامعتبر است", null);
        long amount = Long.parseLong(paymentId.substring(0, paymentId.length() - 5)) * 1000;
        if (num(bill, "amount") != amount)
            return txReply(s, "-1", "مبلغ قبض نادرست است", null);
        String key = billId + "/" + paymentId;
        if (paidBills.contains(key))
            return txReply(s, "12", "این قبض قبلا پرداخت شده است", null);
        return finishPayment(s, r, obj(r, "transactionModel"), "پرداخت قبض " + billId, amount,
                "قبض پرداخت شد", null, () -> paidBills.add(key));
    }

    private Object buyInternetPack(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject model = obj(r, "internetPackModel");
        String mobile = text(model, "mobileNumber");
        if (mobile == null || !mobile.matches("09\\d{9}"))
            return txReply(s, "-1", "شماره همراه نامعتبر است", null);
        JsonObject pack = null;
        for (JsonObject p : packages)
            if (p.get("Id").getAsString().equals(text(model, "productId")))
                pack = p;
        if (pack == null || pack.get("Price").getAsLong() != num(model, "amount"))
            return txReply(s, "-1", "بسته اینترنت نامعتبر است", null);
        return finishPayment(s, r, obj(r, "transactionModel"), "خرید بسته " + pack.get("Name").getAsString(),
                pack.get("Price").getAsLong(), "بسته برای " + mobile + " فعال شد", null, null);
    }

    /** WithdrawTransaction (QR shop) and PaymentService (charity): pays the terminal destCodeTerminal / destIdMerchant. */
    private Object terminalPayment(JsonObject r, String type) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        Terminal terminal = null;
        for (Terminal t : terminals.values())
            if (t.code.equals(text(tm, "destCodeTerminal")) || t.hash.equals(text(tm, "destCodeTerminal"))
                    || (tm.has("destIdMerchant") && !tm.get("destIdMerchant").isJsonNull() && t.merchant == num(tm, "destIdMerchant")))
                terminal = t;
        if (terminal == null)
            return txReply(s, "-1", "پایانه نامعتبر است", null);
        long amount = num(tm, "amountOfTransaction");
        if (amount <= 0 && obj(r, "serviceModel") != null)
            amount = num(obj(r, "serviceModel"), "amount");
        if (tm.has("useShopDiscount") && tm.get("useShopDiscount").getAsBoolean() && terminal.discount > 0)
            amount -= amount * terminal.discount / 100;
        final Terminal paid = terminal;
        final long total = amount;
        return finishPayment(s, r, tm, type + " - " + terminal.shopName, amount,
                "پرداخت به " + terminal.shopName + " انجام شد", null, () -> {
                    synchronized (this) {
                        paid.balance += total;
                    }
                });
    }

    /** WebServicePayment ("api" + the page's MobileServiceUrl); serviceModel is the page's JSON. */
    private Object webServicePayment(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        JsonObject tm = obj(r, "transactionModel");
        JsonObject service = obj(r, "serviceModel");
        long amount = num(tm, "amountOfTransaction");
        if (amount <= 0 && service != null)
            amount = num(service, "Amount");
        String title = service != null && text(service, "Title") != null ? text(service, "Title") : "خدمات وب";
        JsonArray contents = PaymentsServer.array(content("رسید", "Receipt", 4,
                "<p>" + title + "</p><p>مبلغ: " + amount + " ریال</p>"));
        return finishPayment(s, r, tm == null ? new JsonObject() : tm, title, amount, "پرداخت " + title + " انجام شد",
                contents, null);
    }

    /** Polling: the reply kept for the caller's deviceTransactionID. */
    private Object transactionResponse(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return txReply(null, "-3", EXPIRED_TEXT, null);
        Long deviceId = r.has("deviceTransactionID") && !r.get("deviceTransactionID").isJsonNull() ? num(r, "deviceTransactionID") : null;
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Tx tx = transactions.get(i);
            if (tx.result != null && s.mobile.equals(tx.mobile) && deviceId != null && deviceId.equals(tx.deviceId))
                return tx.result;
        }
        for (Tx tx : refusedReplies)
            if (s.mobile.equals(tx.mobile) && deviceId != null && deviceId.equals(tx.deviceId))
                return tx.result;
        return txReply(s, "-1", "تراکنش یافت نشد", null);
    }

    private final List<Tx> refusedReplies = new CopyOnWriteArrayList<>();

    // ---- reports ----

    /** SearchCustomerTransactionModel: accountNumber (one wallet) or all, dateFrom..dateTo, skipRows/takeRows. */
    private Object transactionList(JsonObject r, boolean oneAccount) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        Date from = date(text(r, "dateFrom"));
        Date to = date(text(r, "dateTo"));
        if (to != null)
            to = new Date(to.getTime() + 86_400_000L - 1); // the whole last day
        String account = text(r, "accountNumber");
        List<JsonObject> found = new ArrayList<>();
        for (int i = transactions.size() - 1; i >= 0; i--) {
            Tx tx = transactions.get(i);
            if (!s.mobile.equals(tx.mobile))
                continue;
            if (oneAccount && account != null && !account.equals(String.valueOf(tx.account)) && !account.equals(String.valueOf(tx.destAccount)))
                continue;
            if ((from != null && tx.when.before(from)) || (to != null && tx.when.after(to)))
                continue;
            found.add(recordJson(tx));
        }
        int skip = (int) num(r, "skipRows");
        int take = r.has("takeRows") && num(r, "takeRows") > 0 ? (int) num(r, "takeRows") : 10;
        JsonArray page = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + take; i++)
            page.add(found.get(i));
        JsonObject record = new JsonObject();
        record.addProperty("skipRows", skip);
        record.addProperty("takeRows", take);
        record.addProperty("totalRows", found.size());
        JsonObject data = new JsonObject();
        data.add("DataRecord", PaymentsServer.array(record));
        data.add("Result", page);
        return server.reply(data, PaymentsServer.OK, "");
    }

    private JsonObject recordJson(Tx tx) {
        JsonObject o = new JsonObject();
        o.addProperty("DeviceTransactionID", tx.deviceId == null ? 0L : tx.deviceId);
        o.addProperty("ENidTransaction", String.valueOf(tx.nid));
        o.addProperty("NidTransaction", tx.nid);
        o.addProperty("CodeTerminal", tx.terminal);
        o.addProperty("TerminalType", "Mobile");
        o.addProperty("TransactionTypeTitle", tx.type);
        o.addProperty("DateTime", DATE_TIME.format(tx.when));
        o.addProperty("CardNumber", tx.card);
        o.addProperty("AccountNumber", tx.account);
        o.addProperty("DestinationAccountNumber", tx.destAccount);
        o.addProperty("Amount", tx.amount);
        o.addProperty("Description", tx.description);
        return o;
    }

    // ---- terminals, scores, messages, news, shops, suggestions, packages, OTP ----

    /** GetTerminalModel {terminalHashId}: [{DataModel:[{TerminalInfo:[...]}],MessageModel}], 8 = ok. */
    private Object terminalInfo(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        Terminal t = terminals.get(String.valueOf(text(r, "terminalHashId")).trim());
        if (t == null)
            return server.reply(null, PaymentsServer.ERROR, "پایانه یافت نشد");
        JsonObject info = new JsonObject();
        info.addProperty("CodeTerminal", t.code);
        info.addProperty("IdMerchant", t.merchant);
        info.addProperty("ShopName", t.shopName);
        info.addProperty("ShopCategory", t.category);
        info.addProperty("ManagerName", t.manager);
        info.addProperty("Tel", t.tel);
        info.addProperty("Address", t.address);
        info.addProperty("CustomersDiscountStatus", t.discount > 0);
        info.addProperty("CustomersDiscountValue", t.discount);
        JsonObject data = new JsonObject();
        data.add("TerminalInfo", PaymentsServer.array(info));
        return server.reply(data, PaymentsServer.OK, "");
    }

    /** TransferScoreModel {score, eNidCustomerDestination}: [{MessageModel,ScoreModel:[{Score,ScoreCoefficient}]}]. */
    private Object transferScore(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        JsonObject answer = new JsonObject();
        if (s == EXPIRED || s == null) {
            answer.add("MessageModel", message(PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT));
            return PaymentsServer.array(answer);
        }
        long score = num(r, "score");
        Subscriber to = text(r, "eNidCustomerDestination") == null ? null : byENid(text(r, "eNidCustomerDestination"));
        int code;
        String text;
        if (to == null || to == s) {
            code = PaymentsServer.ERROR;
            text = "کاربر مقصد نامعتبر است";
        } else if (score <= 0 || score > s.score) {
            code = PaymentsServer.ERROR;
            text = "امتیاز کافی نیست";
        } else {
            synchronized (this) {
                s.score -= score;
                to.score += score;
            }
            code = PaymentsServer.OK;
            text = score + " امتیاز به " + to.firstName + " " + to.lastName + " منتقل شد";
        }
        JsonObject scoreModel = new JsonObject();
        scoreModel.addProperty("Score", s.score);
        scoreModel.addProperty("ScoreCoefficient", 10);
        answer.add("MessageModel", message(code, text));
        answer.add("ScoreModel", PaymentsServer.array(scoreModel));
        return PaymentsServer.array(answer);
    }

    /** GetCustomerInfoByMobileModel {destinationMobile}: 8 with the customer's name (an empty list if none). */
    private Object subscriberByMobile(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        Subscriber found = server.subscribers.get(String.valueOf(text(r, "destinationMobile")));
        JsonArray list = new JsonArray();
        if (found != null && found.eNidCustomer != null && found != s) {
            JsonObject info = new JsonObject();
            info.addProperty("ENidCustomerDestination", found.eNidCustomer);
            info.addProperty("FirstName", found.firstName);
            info.addProperty("LastName", found.lastName);
            info.addProperty("Gender", 1);
            list.add(info);
        }
        JsonObject data = new JsonObject();
        data.add("SubscriberInfo", list);
        return server.reply(data, PaymentsServer.OK, "");
    }

    /** SubscriberMessagesAuthModel: the inbox, or (detail) the one message nidPersonMessage, now read. */
    private Object messageList(JsonObject r, boolean detail) {
        Subscriber s = caller(r);
        if (s == EXPIRED || s == null)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        JsonArray list = new JsonArray();
        for (JsonObject m : messages.getOrDefault(s.mobile, new ArrayList<>())) {
            if (detail && m.get("NidPersonMessage").getAsLong() != num(r, "nidPersonMessage"))
                continue;
            if (detail)
                m.addProperty("IsRead", true);
            list.add(m.deepCopy());
        }
        if (detail && list.size() == 0)
            return server.reply(null, PaymentsServer.ERROR, "پیام یافت نشد");
        JsonObject data = new JsonObject();
        data.add("GroupsNews", list);
        return server.reply(data, PaymentsServer.OK, "");
    }

    /** NewsModel {skipRows, takeRows, nidGroupNews}: [{DataModel:[{DataRecord,Result}],MessageModel}]. */
    private Object returnNews(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        int skip = (int) num(r, "skipRows");
        int take = num(r, "takeRows") > 0 ? (int) num(r, "takeRows") : 10;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : news)
            if (!r.has("nidGroupNews") || r.get("nidGroupNews").isJsonNull()
                    || n.get("NidGroupNews").getAsLong() == num(r, "nidGroupNews"))
                found.add(n);
        JsonArray page = new JsonArray();
        for (int i = skip; i < found.size() && i < skip + take; i++)
            page.add(found.get(i));
        JsonObject record = new JsonObject();
        record.addProperty("skipRows", skip);
        record.addProperty("takeRows", take);
        record.addProperty("totalRows", found.size());
        JsonObject data = new JsonObject();
        data.add("DataRecord", PaymentsServer.array(record));
        data.add("Result", page);
        return server.reply(data, PaymentsServer.OK, "");
    }

    private Object returnShopTypes(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        JsonArray list = new JsonArray();
        shopTypes.forEach(list::add);
        JsonObject data = new JsonObject();
        data.add("ShopsType", list);
        return server.reply(data, PaymentsServer.OK, "");
    }

    /** GetNearShopsModel {code (0 = all), latitude, longitude, maxCount, maxDistanceAround (m), hasDiscount (1 = only)}. */
    private Object returnNearShops(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED)
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        double lat = r.has("latitude") && !r.get("latitude").isJsonNull() ? r.get("latitude").getAsDouble() : 0;
        double lng = r.has("longitude") && !r.get("longitude").isJsonNull() ? r.get("longitude").getAsDouble() : 0;
        long code = num(r, "code");
        long max = num(r, "maxCount") > 0 ? num(r, "maxCount") : 50;
        long distance = num(r, "maxDistanceAround");
        boolean onlyDiscount = num(r, "hasDiscount") == 1;
        JsonArray list = new JsonArray();
        for (JsonObject shop : shops) {
            if (list.size() >= max)
                break;
            if (code != 0 && shop.get("typeCode").getAsLong() != code)
                continue;
            if (onlyDiscount && !shop.get("hasDiscount").getAsBoolean())
                continue;
            if (distance > 0 && meters(lat, lng, shop.get("Latitude").getAsDouble(), shop.get("Longitude").getAsDouble()) > distance)
                continue;
            JsonObject copy = shop.deepCopy();
            copy.remove("typeCode");
            copy.remove("hasDiscount");
            list.add(copy);
        }
        JsonObject data = new JsonObject();
        data.add("NearShops", list);
        return server.reply(data, PaymentsServer.OK, "");
    }

    /** MobileLog {title, description}: kept in suggestions; 8. */
    private Object insertSuggestion(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        if (s == EXPIRED && server.subscribers.values().stream().noneMatch(x -> String.valueOf(x.sessionToken).equals(text(r, "tokenId")))) // MobileLog has no mobile
            return server.reply(null, PaymentsServer.SESSION_EXPIRED, EXPIRED_TEXT);
        String title = text(r, "title");
        String description = text(r, "description");
        if (title == null || title.trim().isEmpty() || description == null || description.trim().isEmpty())
            return server.reply(null, PaymentsServer.ERROR, "عنوان و متن پیشنهاد لازم است");
        suggestions.add(r);
        PaymentsServer.log("suggestion: " + title + " " + description);
        return server.reply(null, PaymentsServer.OK, "پیشنهاد شما ثبت شد");
    }

    /** Flat InternetPackListResponseModel {ErrorCode:"8", InternetPackListResult:[...]}. */
    private Object internetPackages(JsonObject r, PaymentsServer.Session session) {
        Subscriber s = caller(r);
        JsonObject answer = new JsonObject();
        if (s == EXPIRED) {
            answer.addProperty("ErrorCode", "-3");
            return answer;
        }
        JsonArray list = new JsonArray();
        packages.forEach(list::add);
        answer.addProperty("ErrorCode", "8");
        answer.add("InternetPackListResult", list);
        return answer;
    }

    /**
     * OtpModel {token, verificationCode, pin, cif}: a new OTP secret (period in ms) for a token not used before;
     * -5 for a missing field or a reused token. The app parses this reply without the extra string
     * decoding, so it goes out JSON-encoded once.
     */
    private Object otpGenerator(JsonObject r, PaymentsServer.Session session) {
        JsonObject answer = new JsonObject();
        String token = text(r, "token");
        boolean ok = token != null && !token.isEmpty() && text(r, "verificationCode") != null
                && !text(r, "verificationCode").isEmpty() && text(r, "pin") != null && !text(r, "pin").isEmpty()
                && usedOtpTokens.add(token);
        answer.addProperty("ErrorCode", ok ? "8" : "-5");
        answer.addProperty("ErrorString", ok ? "رمز دوم پویا فعال شد" : "کد فعال سازی نامعتبر یا تکراری است");
        if (ok) {
            answer.addProperty("secretKey", server.randomHex(20));
            answer.addProperty("otpLen", "6");
            answer.addProperty("periodOtpSecondPin", "30000");
        }
        return new PaymentsServer.Plain(answer);
    }

    /** The demo web service page (menu items of level 2 and url_service): it pays via WebServicePaymentDirection. */
    String webServicePageHtml() {
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\"><title>عوارض شهری</title></head><body>"
                + "<h3>پرداخت عوارض شهری</h3><p>مبلغ: <input id=\"amount\" value=\"20000\"> ریال</p>"
                + "<button id=\"pay\" onclick=\"app.WebServicePaymentDirection(JSON.stringify({Amount: document.getElementById('amount').value,"
                + " MobileServiceUrl: '/WebServices/CityToll', Title: 'عوارض شهری'}))\">پرداخت</button></body></html>";
    }

    // ---- replies ----

    private Tx newTx(Subscriber s, JsonObject tm, String type, long amount) {
        Tx tx = new Tx();
        tx.nid = nextNid.getAndIncrement();
        tx.mobile = s == null ? null : s.mobile;
        tx.deviceId = tm != null && tm.has("deviceTransactionId") && !tm.get("deviceTransactionId").isJsonNull()
                ? tm.get("deviceTransactionId").getAsLong() : null;
        tx.type = type;
        tx.amount = amount;
        tx.when = new Date();
        tx.terminal = tm == null ? null : text(tm, "destCodeTerminal");
        return tx;
    }

    private Tx record(Subscriber s, JsonObject tm, String type, long amount) {
        Tx tx = newTx(s, tm, type, amount);
        transactions.add(tx);
        return tx;
    }

    /** Keeps the reply for ReturnTransactionResponse polling. */
    private JsonObject keep(Tx tx, JsonObject result) {
        tx.result = result;
        if (!transactions.contains(tx) && tx.mobile != null)
            refusedReplies.add(tx);
        return result;
    }

    /** FinalTransactionResultModel: {Message:{ErrorCode,ErrorString},Keys,Score,Transaction,Accounts,Contents,HasPrint}. */
    private JsonObject txReply(Subscriber s, String code, String text, Tx tx) {
        JsonObject result = new JsonObject();
        JsonObject message = new JsonObject();
        message.addProperty("ErrorCode", code);
        message.addProperty("ErrorString", text);
        result.add("Message", message);
        if (s != null && s != EXPIRED) {
            result.add("Keys", keysJson(s, "NewMacKey", "NewPinKey"));
            JsonObject score = scoreJson(s);
            score.addProperty("ScoreCoefficient", 10);
            score.addProperty("IsActiveExchangeScore", true);
            score.addProperty("MinimalExchangeScore", 10);
            result.add("Score", score);
            JsonArray accounts = new JsonArray();
            for (Wallet w : walletsOf(s)) {
                JsonObject a = new JsonObject();
                a.addProperty("Amount", w.balance);
                a.addProperty("AccountNumber", w.number);
                a.addProperty("NidAccountType", 1);
                a.addProperty("Title", w.title);
                a.addProperty("IsActivePin", w.pin != null);
                accounts.add(a);
            }
            result.add("Accounts", accounts);
        }
        if (tx != null) {
            JsonObject t = new JsonObject();
            t.addProperty("DeviceTransactionID", tx.deviceId);
            t.addProperty("NidTransaction", tx.nid);
            t.addProperty("DateTime", DATE_TIME.format(tx.when));
            t.addProperty("Amount", tx.amount);
            result.add("Transaction", t);
        }
        result.add("Contents", new JsonArray());
        result.addProperty("HasPrint", "00".equals(code));
        return result;
    }

    private static JsonObject content(String faTitle, String enTitle, int type, String body) {
        JsonObject c = new JsonObject();
        c.addProperty("FaTitle", faTitle);
        c.addProperty("EnTitle", enTitle);
        c.addProperty("Type", type);
        c.addProperty("Content", body);
        c.addProperty("IsVisible", true);
        return c;
    }

    private static JsonObject keysJson(Subscriber s, String macName, String pinName) {
        JsonObject keys = new JsonObject();
        if (s != null && s != EXPIRED) {
            keys.addProperty(macName, s.macKey);
            keys.addProperty(pinName, s.pinKey);
        }
        return keys;
    }

    private static JsonObject scoreJson(Subscriber s) {
        JsonObject score = new JsonObject();
        score.addProperty("Score", s == null ? 0 : s.score);
        score.addProperty("ScorePrice", s == null ? 0 : s.score * 10);
        return score;
    }

    private JsonArray message(int code, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("ErrorCode", code);
        m.addProperty("ErrorString", text);
        m.addProperty("Ver", server.menuVersion);
        return PaymentsServer.array(m);
    }

    // ---- checks ----

    /** A PIN as sent: plain, or AES-encrypted (CryptoUtil) with the subscriber's PIN key or MAC key. */
    private static String plainPin(Subscriber s, String sent) {
        if (sent == null)
            return null;
        for (String key : new String[]{s.pinKey, s.macKey}) {
            if (key == null)
                continue;
            try {
                return PaymentsServer.aes(Cipher.DECRYPT_MODE, java.util.Base64.getMimeDecoder().decode(key), sent);
            } catch (Exception notThisKey) {
                // try the next key, then take it as plain
            }
        }
        return sent.trim();
    }

    private static boolean pinMatches(Subscriber s, String sent, String expected) {
        return expected != null && expected.equals(plainPin(s, sent));
    }

    private static boolean luhn(String number) {
        if (!number.matches("\\d{16}"))
            return false;
        int sum = 0;
        for (int i = 0; i < 16; i++) {
            int d = number.charAt(15 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9)
                    d -= 9;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static boolean validNationalCode(String code) {
        if (!code.matches("\\d{10}"))
            return false;
        int sum = 0;
        for (int i = 0; i < 9; i++)
            sum += (code.charAt(i) - '0') * (10 - i);
        int rest = sum % 11;
        int check = code.charAt(9) - '0';
        return rest < 2 ? check == rest : check == 11 - rest;
    }

    /** The bill's mod-11 checks, as BillCodeUtils.isValidChecksum / isValidPair. */
    private static boolean validBill(String billId, String paymentId) {
        if (billId == null || paymentId == null || !billId.matches("\\d{6,13}") || !paymentId.matches("\\d{6,13}"))
            return false;
        if (billId.charAt(billId.length() - 2) == '0' || checksum(billId.substring(0, billId.length() - 1)) != billId.charAt(billId.length() - 1))
            return false;
        int n = paymentId.length();
        return checksum(paymentId.substring(0, n - 2)) == paymentId.charAt(n - 2)
                && checksum(billId + paymentId.substring(0, n - 1)) == paymentId.charAt(n - 1);
    }

    private static char checksum(String code) {
        int x = 0;
        for (int i = code.length() - 1, k = 2; i >= 0; i--, k = k < 7 ? k + 1 : 2)
            x += (code.charAt(i) - '0') * k;
        x %= 11;
        return (char) ('0' + (x < 2 ? 0 : 11 - x));
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String typeTitle(int code) {
        for (JsonObject t : shopTypes)
            if (t.get("Code").getAsInt() == code)
                return t.get("Title").getAsString();
        return "";
    }

    /** Gson's default java.util.Date text (as the app sends it), or ISO; null if absent. */
    private static Date date(String text) {
        if (text == null)
            return null;
        String plain = text.replace('\u202f', ' ').replace('\u00a0', ' ');
        for (String pattern : new String[]{"MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(plain);
            } catch (ParseException next) {
                // try the next form
            }
        }
        return null;
    }

    private static JsonObject obj(JsonObject o, String name) {
        if (o == null || !o.has(name) || !o.get(name).isJsonObject())
            return null;
        return o.getAsJsonObject(name);
    }

    private static long num(JsonObject o, String name) {
        if (o == null || !o.has(name) || o.get(name).isJsonNull())
            return 0;
        JsonElement e = o.get(name);
        try {
            return e.getAsLong();
        } catch (NumberFormatException notWhole) {
            return (long) Double.parseDouble(e.getAsString().trim());
        }
    }

    private static String text(JsonObject o, String name) {
        return o == null ? null : PaymentsServer.text(o, name);
    }

    private static String first(JsonObject o, String a, String b) {
        return text(o, a) != null ? text(o, a) : text(o, b);
    }
}

package standin.server;

/**
 * The stand-in's seed data: enough for every job of the app. Card expiry is YYMM (year then month,
 * as the app sends it); card second passwords are plain digits, as the app sends them.
 */
public final class Seed {
    public static final String MOBILE = "09121234567";
    public static final String NATIONAL_CODE = "0012345679";
    public static final String ENID = "5001";
    public static final String HASH_ID = "a1c9e0f3b2d44e5f8a7b6c5d4e3f2a10";
    /** Main wallet of the seed subscriber: balance 1,000,000 rial, PIN 1234 (11 digits, as the app expects). */
    public static final long WALLET = 10010010001L;
    public static final String WALLET_PIN = "1234";
    /** Second wallet of the seed subscriber: balance 0, no PIN yet. */
    public static final long WALLET2 = 10010010002L;

    /** A second customer to transfer wallet credit and scores to. */
    public static final String OTHER_MOBILE = "09351112233";
    public static final String OTHER_ENID = "5002";
    public static final String OTHER_HASH_ID = "b7e2d1c0a9f84e3d9c2b1a0f9e8d7c61";
    public static final long OTHER_WALLET = 10020010002L;

    /** Cards: number, owner, CVV2, expiry YYMM, second password, balance (rial). */
    public static final String CARD = "6273811234567896";
    public static final String CARD_CVV2 = "123";
    public static final String CARD_EXPIRY = "0512";
    public static final String CARD_PIN = "123456";
    public static final String CARD2 = "6037991234567893";
    public static final String CARD3 = "6104337812345674";

    /** Terminals: a charity (menu item 9), a school charity (menu item 12) and a shop with a 10% discount (QR). */
    public static final String CHARITY_TERMINAL = "c4a1e7d2charity0001";
    public static final String SCHOOL_TERMINAL = "c4a1e7d2charity0002";
    public static final String SHOP_TERMINAL = "5e9d3a7bshop0001";

    /** Bills that validate (mod-11): a power bill and a water bill of 150,000 rial each. */
    public static final String BILL_ID = "1234567890125";
    public static final String PAYMENT_ID = "15001200";
    public static final String BILL_ID2 = "9876543210116";
    public static final String PAYMENT_ID2 = "15001201";

    private Seed() {
    }

    /** Adds the seed subscribers, cards, wallets, terminals, news, messages, shops and packages. */
    public static void seed(PaymentsServer server, String mobile) {
        Bank bank = server.bank;
        PaymentsServer.Subscriber main = server.addSubscriber(mobile, "سارا", "آزمایشی");
        main.hashId = HASH_ID;
        main.eNidCustomer = ENID;
        main.nationalCode = NATIONAL_CODE;
        main.cardNumber = CARD;
        main.score = 500;
        bank.addWallet(main, WALLET, "کیف پول اصلی", 1_000_000L, WALLET_PIN);
        bank.addWallet(main, WALLET2, "کیف پول هدیه", 0L, null);

        PaymentsServer.Subscriber other = server.addSubscriber(OTHER_MOBILE, "رضا", "کریمی");
        other.hashId = OTHER_HASH_ID;
        other.eNidCustomer = OTHER_ENID;
        other.nationalCode = "0023456781";
        other.score = 100;
        bank.addWallet(other, OTHER_WALLET, "کیف پول", 200_000L, "4321");

        bank.addCard(CARD, "سارا آزمایشی", CARD_CVV2, CARD_EXPIRY, CARD_PIN, 5_000_000L);
        bank.addCard(CARD2, "علی رضایی", "456", "0408", "654321", 2_000_000L);
        bank.addCard(CARD3, "مریم احمدی", "789", "0603", "111222", 0L);

        bank.addTerminal(CHARITY_TERMINAL, "90000001", 501L, "موسسه خیریه نمونه", "خیریه", "محمد نیکوکار",
                "02188880001", "تهران، خیابان آزادی", 0, 35.7000, 51.3900);
        bank.addTerminal(SCHOOL_TERMINAL, "90000003", 503L, "خیرین مدرسه ساز", "خیریه", "زهرا مهربان",
                "02188880003", "تهران، خیابان انقلاب", 0, 35.7010, 51.4000);
        bank.addTerminal(SHOP_TERMINAL, "90000002", 502L, "فروشگاه نمونه", "سوپرمارکت", "حسن فروشنده",
                "02188880002", "تهران، میدان ونک", 10, 35.7575, 51.4100);

        bank.addShopType(1, "سوپرمارکت");
        bank.addShopType(2, "رستوران");
        bank.addShopType(3, "پوشاک");
        bank.addShop(1, "فروشگاه نمونه", "02188880002", "تهران، میدان ونک", 35.7575, 51.4100, true);
        bank.addShop(1, "سوپر محله", "02188880004", "تهران، خیابان ولیعصر", 35.7600, 51.4080, false);
        bank.addShop(2, "رستوران سنتی", "02188880005", "تهران، خیابان ملاصدرا", 35.7620, 51.4050, true);
        bank.addShop(3, "پوشاک ایرانی", "02188880006", "اصفهان، چهارباغ", 32.6546, 51.6680, true);

        bank.addNews(1, "خبرها", "راه اندازی کیف پول", "کیف پول الکترونیک برای همه مشتریان فعال شد.");
        bank.addNews(1, "خبرها", "پرداخت قبض", "پرداخت قبوض آب، برق و گاز با کارت و کیف پول.");
        bank.addNews(2, "جشنواره", "امتیاز دو برابر", "تا پایان ماه برای هر خرید امتیاز دو برابر بگیرید.");

        for (PaymentsServer.Subscriber s : new PaymentsServer.Subscriber[]{main, other}) {
            bank.addMessage(s, "خوش آمدید", "به سامانه پرداخت خوش آمدید.");
            bank.addMessage(s, "امتیاز", "امتیاز شما با هر پرداخت افزایش می یابد.");
        }

        // Internet packages per SIM type (the app's filter: 1-3, 4/5/1001, 8-10).
        int id = 1;
        int[] simTypes = {1, 2, 3, 4, 5, 1001, 8, 9, 10};
        for (int simType : simTypes) {
            bank.addPackage(id++, "بسته یک گیگ روزانه (" + simType + ")", 50_000, 24, simType);
            bank.addPackage(id++, "بسته پنج گیگ ماهانه (" + simType + ")", 250_000, 720, simType);
        }
    }
}

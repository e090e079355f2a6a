// Stand-in for the reader app's back end, which can't be had here (see the README).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the reader's back end, which can't be had here: a small HTTP server that keeps one
 * account in memory and does the work of the reward screens' requests (user info, gift masks,
 * daily sign-in, gift code exchange, share report). Answers are JSON, as the app's ReaderApi reads
 * them.
 *
 * Start: java stubs/backend/ReaderBackend.java [port]   (default 8080; 0 takes a free port)
 */
public class ReaderBackend {

    /** The reward rows: sign-in day and the book coins it gives. A day without a row gives row 0's. */
    static final int[] MASK_DAYS = {1, 7, 14, 21, 28, 35};
    static final int[] MASK_COUNTS = {10, 30, 50, 80, 120, 150};
    /** Spread codes of other users, which this account may exchange once. */
    static final List<String> OTHER_CODES = Arrays.asList("K8P2M", "Q4T7W", "Z3N6R");
    static final int EXCHANGE_DIAMONDS = 50;
    static final int SHARE_COINS = 20;
    static final long SHARE_INTERVAL_MILLIS = 60_000;
    static final int SHARES_PER_DAY = 3;

    private final HttpServer mServer;

    // the account
    private final String mIcode = "A7K2Q";
    private int mBookcoin;
    private int mDiamcoin;
    private int mSignDays;
    private LocalDate mLastSignDay;
    private String mUsedCode = "";
    private LocalDate mShareDay;
    private int mSharesToday;
    private long mLastShareMillis;

    public ReaderBackend(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        ReaderBackend backend = new ReaderBackend(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        backend.start();
        System.out.println("reader back end at " + backend.url());
    }

    public void start() {
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The base address, ending in a slash. */
    public String url() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body;
        synchronized (this) {
            switch (path) {
                case "/user/info":
                    body = userInfo();
                    break;
                case "/gift/masks":
                    body = giftMasks();
                    break;
                case "/user/sign":
                    body = signIn();
                    break;
                case "/user/exchange":
                    body = exchangeCode(formValue(exchange.getRequestBody(), "code"));
                    break;
                case "/user/share":
                    body = reportShare();
                    break;
                default:
                    body = null;
            }
        }
        byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String userInfo() {
        return "{\"icode\":\"" + mIcode + "\",\"bookcoin\":" + mBookcoin + ",\"diamcoin\":" + mDiamcoin
                + ",\"signDays\":" + mSignDays + ",\"signStatus\":" + LocalDate.now().equals(mLastSignDay)
                + ",\"usedCode\":\"" + mUsedCode + "\"}";
    }

    private String giftMasks() {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < MASK_DAYS.length; i++) {
            json.append(i == 0 ? "" : ",").append("{\"day\":").append(MASK_DAYS[i])
                    .append(",\"count\":\"").append(MASK_COUNTS[i]).append("\"}");
        }
        return json.append("]").toString();
    }

    /** Once a day: the days go up by one and the day's reward row is added to the book coins. */
    private String signIn() {
        LocalDate today = LocalDate.now();
        if (today.equals(mLastSignDay)) {
            return "{\"sign\":false,\"signBonus\":0,\"signDays\":" + mSignDays + "}";
        }
        mLastSignDay = today;
        mSignDays++;
        int bonus = MASK_COUNTS[0];
        for (int i = 0; i < MASK_DAYS.length; i++) {
            if (MASK_DAYS[i] == mSignDays) {
                bonus = MASK_COUNTS[i];
            }
        }
        mBookcoin += bonus;
        return "{\"sign\":true,\"signBonus\":" + bonus + ",\"signDays\":" + mSignDays + "}";
    }

    private String exchangeCode(String code) {
        int result;
        int bonus = 0;
        if (code == null || !OTHER_CODES.contains(code)) {
            result = 2001;
        } else if (!mUsedCode.isEmpty()) {
            result = 2002;
        } else {
            result = 2000;
            bonus = EXCHANGE_DIAMONDS;
            mUsedCode = code;
            mDiamcoin += bonus;
        }
        return "{\"result\":" + result + ",\"bonus\":" + bonus + "}";
    }

    private String reportShare() {
        long now = System.currentTimeMillis();
        LocalDate today = LocalDate.now();
        if (!today.equals(mShareDay)) {
            mShareDay = today;
            mSharesToday = 0;
        }
        int result;
        int coins = 0;
        if (mSharesToday >= SHARES_PER_DAY) {
            result = 2004;
        } else if (mSharesToday > 0 && now - mLastShareMillis < SHARE_INTERVAL_MILLIS) {
            result = 2003;
        } else {
            result = 2000;
            coins = SHARE_COINS;
            mSharesToday++;
            mLastShareMillis = now;
            mBookcoin += coins;
        }
        return "{\"result\":" + result + ",\"bookcoin\":" + coins + "}";
    }

    private static String formValue(InputStream in, String name) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        return null;
    }
}

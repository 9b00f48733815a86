/*
 * DataServiceStub: a STAND-IN for the app's DataService server (AppConfig.serviceUrl), which cannot
 * be had. It is NOT the real server and does not rebuild it: it answers the request kinds that the
 * app's code sends (shared/gaps/protocol.md, checked against client/compute/JsonParser) from a small
 * made-up data set (stubs/data/stubs/*.csv), and its computations (minute bars, ticks, forecast
 * levels A-F, seasons, pools, categories) only approximate the server's, by the rules written at the
 * top of bars.csv.
 *
 * - HTTP on 127.0.0.1: form POSTs (GB2312/GBK form, parameter ReqType) and the GET of DownloadPkg,
 *   on any path; getUrl() gives the value for AppConfig.serviceUrl. Replies are JSON declared as
 *   "application/json; charset=GBK" and never empty.
 * - Sign-in and licence are not rebuilt: Random gives a fresh random number; Login, AuthInfo,
 *   NotifyAuth, Register, GetVerCode and GetPWD are always refused (complete reply objects with a
 *   code the app's handlers show). It keeps no accounts and grants no licence or trial. The Degist
 *   digest is not checked.
 * - Watch-lists, price alerts (per LoginName) and account-opening requests are kept in memory while
 *   it runs. NewVersionInfo/DownloadPkg answer from setVersion() (default 1 / "1.0" as the manifest,
 *   so no update is offered).
 * - Unknown codes get what the parsers read as "no data": {"CODE":{}} in code-keyed lists, empty
 *   lists, or status 1 for single objects.
 * - Data: from the directory in system property "stub.data" if set; else from the classpath next to
 *   this class (stubs/instruments.csv, stubs/bars.csv: put stubs/data on the classpath); else from
 *   ./stubs/data/stubs (run from the project root).
 *
 * Use: DataServiceStub s = DataServiceStub.start(0); AppConfig.serviceUrl = s.getUrl(); ... s.stop();
 * Alone: javac -d /tmp/stubout stubs/java/stubs/DataServiceStub.java &&
 *        java -cp /tmp/stubout:stubs/data stubs.DataServiceStub 8080
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class DataServiceStub {

    /** Path of the real service, kept so that URLs look alike; every path is answered. */
    public static final String PATH = "/TradeDataSvlt-201602/DataService";

    private static final Charset GBK = Charset.forName("GBK");
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final ZoneOffset GMT8 = ZoneOffset.ofHours(8);
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String NO_DATA = "{\"status\":1,\"data\":null}";
    private static final String EMPTY_LIST = "{\"status\":0,\"data\":[]}";
    private static final String OK = "{\"status\":0,\"data\":\"0\"}";
    private static final String[] CAT = { "springSum", "summerSum", "autumnSum", "winterSum" };

    /** Minute weights (1..240): U-shaped, more volume at the open and at the close. */
    private static final double[] W = new double[241];
    private static double sumW;
    static {
        for (int m = 1; m <= 240; m++) {
            double x = (m - 120.5) / 120.0;
            W[m] = 1 + 2 * x * x;
            sumW += W[m];
        }
    }

    private final List<Inst> insts = new ArrayList<Inst>();
    /** LoginName -> watch-list entries {code, name, selfType}, in the user's order. */
    private final Map<String, List<String[]>> watchLists = new HashMap<String, List<String[]>>();
    /** LoginName -> code -> alert {market, buyPrice, sellPrice}. */
    private final Map<String, Map<String, String[]>> alerts = new HashMap<String, Map<String, String[]>>();
    private final List<Map<String, String>> openAccounts = new ArrayList<Map<String, String>>();
    private final SecureRandom random = new SecureRandom();
    private volatile int versionCode = 1;
    private volatile String versionName = "1.0";
    private volatile File versionPkg;
    private volatile LocalDateTime fixedNow;
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService pool;

    // ------------------------------------------------------------------ API

    /** Loads the data and serves on 127.0.0.1:port (0 = any free port). */
    public static DataServiceStub start(int port) throws IOException {
        DataServiceStub s = new DataServiceStub();
        s.load();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "DataServiceStub");
                t.setDaemon(true);
                return t;
            }
        });
        s.server.setExecutor(s.pool);
        final DataServiceStub self = s;
        s.server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                self.handle(ex);
            }
        });
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The value for AppConfig.serviceUrl (POSTs go to it, the DownloadPkg GET appends "?..."). */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** What NewVersionInfo offers and DownloadPkg serves (pkg may be null: no package to serve). */
    public void setVersion(int code, String name, File pkg) {
        versionCode = code;
        versionName = name;
        versionPkg = pkg;
    }

    /** Fixes the stand-in's clock (GMT+8, "yyyyMMddHHmmss"); null = the real clock. */
    public void setTime(String gmt8) {
        fixedNow = gmt8 == null ? null : LocalDateTime.parse(gmt8, CLOCK);
    }

    public void setVerbose(boolean on) {
        verbose = on;
    }

    /** The instrument codes as named now (futures contracts are named after the session month). */
    public List<String> codes() {
        View v = new View();
        List<String> out = new ArrayList<String>();
        for (Inst in : insts)
            out.add(v.code(in));
        return out;
    }

    /** Account-opening requests received (Name, PhoneNum, QQNum, LoginName). */
    public synchronized List<Map<String, String>> openAccounts() {
        return new ArrayList<Map<String, String>>(openAccounts);
    }

    public static void main(String[] args) throws Exception {
        DataServiceStub s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        s.setVerbose(true);
        System.out.println("DataService stand-in (not the real server) at " + s.getUrl());
        new CountDownLatch(1).await();
    }

    // ------------------------------------------------------------------ data

    private static final class Inst {
        String code, name, abbr, market, kind, industry;
        Set<String> pools = new HashSet<String>();
        int months = -1; // futures: contract month = session month + months
        List<double[]> bars = new ArrayList<double[]>(); // {open, high, low, close, volume, amount, oi}
        double[][] paths;

        boolean future() { return "future".equals(kind); }
        boolean stock() { return "stock".equals(kind); }
        boolean fund() { return "fund".equals(kind); }
        boolean index() { return "index".equals(kind); }
        int dec() { return future() ? 1 : fund() ? 3 : 2; }
        double tick() { return future() ? 0.2 : fund() ? 0.001 : 0.01; }
        int variants() { return future() || "SZ399300".equals(code) ? 2 : 3; }
        int n() { return bars.size(); }
    }

    private void load() throws IOException {
        Map<String, Inst> byCode = new HashMap<String, Inst>();
        for (String[] f : csv("instruments.csv")) {
            Inst in = new Inst();
            in.code = f[0];
            in.name = f[1];
            in.abbr = f[2];
            in.market = f[3];
            in.kind = f[4];
            in.industry = f.length > 5 ? f[5] : "";
            if (f.length > 6 && f[6].length() > 0)
                for (String p : f[6].split(";"))
                    in.pools.add(p.trim());
            int plus = in.code.indexOf('+');
            if (plus > 0)
                in.months = Integer.parseInt(in.code.substring(plus + 1));
            insts.add(in);
            byCode.put(in.code, in);
        }
        for (String[] f : csv("bars.csv")) {
            Inst in = byCode.get(f[0]);
            if (in == null)
                continue;
            double[] b = new double[7];
            for (int k = 0; k < 6; k++)
                b[k] = Double.parseDouble(f[k + 2]);
            b[6] = f.length > 8 && f[8].length() > 0 ? Double.parseDouble(f[8]) : 0;
            in.bars.add(b); // rows are in ascending offset order, the last one is offset 0
        }
        for (Inst in : insts)
            in.paths = new double[in.n()][];
    }

    private List<String[]> csv(String name) throws IOException {
        InputStream is;
        String dir = System.getProperty("stub.data");
        if (dir != null) {
            is = new FileInputStream(new File(dir, name));
        } else {
            is = DataServiceStub.class.getResourceAsStream(name);
            if (is == null)
                is = new FileInputStream(new File("stubs/data/stubs", name));
        }
        List<String[]> rows = new ArrayList<String[]>();
        BufferedReader r = new BufferedReader(new InputStreamReader(is, UTF8));
        try {
            String line;
            boolean header = true;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.trim().length() == 0)
                    continue;
                if (header) { // first non-comment line names the columns
                    header = false;
                    continue;
                }
                rows.add(line.split(",", -1));
            }
        } finally {
            r.close();
        }
        return rows;
    }

    // ------------------------------------------------------------------ time and days

    /** The dates as laid for one request: the session day, how far its session has got, the codes. */
    private final class View {
        final LocalDateTime now;
        final LocalDate session;
        final int cut; // minutes of the session day that exist, 1..240
        final List<LocalDate> back = new ArrayList<LocalDate>();
        final Map<String, Inst> byCode = new LinkedHashMap<String, Inst>();
        final Map<String, Day[]> days = new HashMap<String, Day[]>();

        View() {
            LocalDateTime t = fixedNow != null ? fixedNow : LocalDateTime.now(GMT8);
            now = t;
            LocalTime c = t.toLocalTime();
            if (weekday(t.toLocalDate()) && !c.isBefore(LocalTime.of(9, 30))) {
                session = t.toLocalDate();
                if (c.isBefore(LocalTime.of(11, 30)))
                    cut = secs(c, 9, 30) / 60 + 1;
                else if (c.isBefore(LocalTime.of(13, 0)))
                    cut = 120;
                else if (c.isBefore(LocalTime.of(15, 0)))
                    cut = 121 + secs(c, 13, 0) / 60;
                else
                    cut = 240;
            } else {
                LocalDate d = t.toLocalDate().minusDays(1);
                while (!weekday(d))
                    d = d.minusDays(1);
                session = d;
                cut = 240;
            }
            back.add(session);
            for (Inst in : insts)
                byCode.put(code(in).toUpperCase(Locale.ROOT), in);
        }

        String code(Inst in) {
            return in.months < 0 ? in.code : "SFIF" + session.plusMonths(in.months).format(DateTimeFormatter.ofPattern("yyMM"));
        }

        String name(Inst in) {
            return in.months < 0 ? in.name : code(in).substring(2);
        }

        Inst inst(String code) {
            return code == null ? null : byCode.get(code.trim().toUpperCase(Locale.ROOT));
        }

        /** The date k weekdays before the session day. */
        LocalDate back(int k) {
            while (back.size() <= k) {
                LocalDate d = back.get(back.size() - 1).minusDays(1);
                while (!weekday(d))
                    d = d.minusDays(1);
                back.add(d);
            }
            return back.get(k);
        }

        LocalDate date(Inst in, int i) {
            return back(in.n() - 1 - i);
        }

        /** Bar index of a date: n for the weekday after the session day, -1 if none. */
        int index(Inst in, LocalDate d) {
            if (d.isAfter(session))
                return d.equals(nextWeekday(session)) ? in.n() : -1;
            for (int k = 0; k < in.n(); k++)
                if (back(k).equals(d))
                    return in.n() - 1 - k;
            return -1;
        }

        Day[] days(Inst in) {
            Day[] ds = days.get(in.code);
            if (ds == null) {
                ds = new Day[in.n()];
                for (int i = 0; i < ds.length; i++)
                    ds[i] = new Day(this, in, i);
                days.put(in.code, ds);
            }
            return ds;
        }

        Day last(Inst in) {
            Day[] ds = days(in);
            return ds[ds.length - 1];
        }
    }

    private static int secs(LocalTime t, int h, int m) {
        return t.toSecondOfDay() - LocalTime.of(h, m).toSecondOfDay();
    }

    private static boolean weekday(LocalDate d) {
        return d.getDayOfWeek() != DayOfWeek.SATURDAY && d.getDayOfWeek() != DayOfWeek.SUNDAY;
    }

    private static LocalDate nextWeekday(LocalDate d) {
        d = d.plusDays(1);
        while (!weekday(d))
            d = d.plusDays(1);
        return d;
    }

    /** End time of session minute m (1..240): 09:31..11:30, 13:01..15:00. */
    private static LocalTime minuteTime(int m) {
        return m <= 120 ? LocalTime.of(9, 30).plusMinutes(m) : LocalTime.of(13, 0).plusMinutes(m - 120);
    }

    /** The price path of day i (index 0 = open, 240 = close), by the rule at the top of bars.csv. */
    private static double[] path(Inst in, int i) {
        synchronized (in) {
            if (in.paths[i] != null)
                return in.paths[i];
            double[] r = in.bars.get(i);
            double o = r[0], h = r[1], l = r[2], c = r[3];
            boolean up = c >= o;
            double[] x = { o, up ? l : h, up ? h : l, c };
            int[] t = { 0, 70, 190, 240 };
            double ph = phase(in, i);
            double[] p = new double[241];
            for (int m = 0; m <= 240; m++) {
                int s = m < 70 ? 0 : m < 190 ? 1 : 2;
                double base = x[s] + (x[s + 1] - x[s]) * (m - t[s]) / (double) (t[s + 1] - t[s]);
                int dist = Math.min(Math.min(Math.abs(m - 70), Math.abs(m - 190)), Math.min(m, 240 - m));
                double w = 0.12 * (h - l) * Math.sin(m * 2 * Math.PI / 37 + ph) * Math.min(1.0, dist / 10.0);
                p[m] = round(Math.max(l, Math.min(h, base + w)), in.tick());
            }
            in.paths[i] = p;
            return p;
        }
    }

    private static double phase(Inst in, int i) {
        return ((in.code.hashCode() & 0x7fffffff) % 97 + i * 13) / 7.0;
    }

    private static double round(double x, double tick) {
        return Math.round(x / tick) * tick;
    }

    /** One day of one instrument as far as it exists in the view. */
    private static final class Day {
        final Inst in;
        final int i, cut;
        final LocalDate date;
        final double[] p, r;
        final double prevClose, prevSettle, oiPrev;
        double o, h, l, c, v, a;

        Day(View view, Inst in, int i) {
            this.in = in;
            this.i = i;
            this.date = view.date(in, i);
            this.cut = i == in.n() - 1 ? view.cut : 240;
            this.r = in.bars.get(i);
            this.p = path(in, i);
            double[] pr = i > 0 ? in.bars.get(i - 1) : null;
            prevClose = pr != null ? pr[3] : r[0];
            oiPrev = pr != null ? pr[6] : r[6];
            prevSettle = pr != null && in.future() ? settle(path(in, i - 1), in.tick()) : prevClose;
            o = r[0];
            if (cut == 240) {
                h = r[1]; l = r[2]; c = r[3]; v = r[4]; a = r[5];
            } else {
                h = o; l = o;
                for (int m = 1; m <= cut; m++) {
                    h = Math.max(h, hi(m));
                    l = Math.min(l, lo(m));
                    v += vol(m);
                    a += amt(m);
                }
                c = p[cut];
            }
        }

        static double settle(double[] p, double tick) {
            double s = 0;
            for (int m = 181; m <= 240; m++)
                s += p[m];
            return round(s / 60, tick);
        }

        double ext(int m) {
            return 0.03 * (r[1] - r[2]) * Math.abs(Math.sin(m * 1.7 + phase(in, i)));
        }

        double hi(int m) { return Math.min(r[1], round(Math.max(p[m - 1], p[m]) + ext(m), in.tick())); }
        double lo(int m) { return Math.max(r[2], round(Math.min(p[m - 1], p[m]) - ext(m), in.tick())); }
        double vol(int m) { return r[4] * W[m] / sumW; }
        double amt(int m) { return r[5] * W[m] / sumW; }
        double oi(int m) { return oiPrev + (r[6] - oiPrev) * m / 240.0; }
        String settleText() { return in.future() && cut == 240 ? num(settle(p, in.tick()), in.dec()) : "null"; }
    }

    /** A bar as sent (B object). */
    private static final class Bar {
        String time;
        double o, h, l, c, v, a, oi, prevClose, prevSettle;
        String key;
    }

    private List<Bar> dayBars(View v, Inst in) {
        List<Bar> out = new ArrayList<Bar>();
        for (Day d : v.days(in)) {
            Bar b = new Bar();
            b.time = d.date + " 15:00:00";
            b.o = d.o; b.h = d.h; b.l = d.l; b.c = d.c; b.v = d.v; b.a = d.a;
            b.oi = d.oi(d.cut);
            b.prevClose = d.prevClose;
            b.prevSettle = d.prevSettle;
            b.key = d.date.toString();
            out.add(b);
        }
        return out;
    }

    private List<Bar> minuteBars(View v, Day d, int group) {
        List<Bar> out = new ArrayList<Bar>();
        Bar b = null;
        for (int m = 1; m <= d.cut; m++) {
            if ((m - 1) % group == 0) {
                b = new Bar();
                b.o = d.p[m - 1];
                b.h = d.hi(m);
                b.l = d.lo(m);
                b.prevClose = d.prevClose;
                b.prevSettle = d.prevSettle;
                out.add(b);
            }
            b.time = d.date + " " + minuteTime(m) + ":00";
            b.h = Math.max(b.h, d.hi(m));
            b.l = Math.min(b.l, d.lo(m));
            b.c = d.p[m];
            b.v += d.vol(m);
            b.a += d.amt(m);
            b.oi = d.oi(m);
        }
        return out;
    }

    /** Groups day bars by week (Monday) or month. */
    private static List<Bar> aggregate(List<Bar> days, boolean month) {
        List<Bar> out = new ArrayList<Bar>();
        Bar g = null;
        double lastClose = Double.NaN;
        for (Bar b : days) {
            LocalDate d = LocalDate.parse(b.key);
            String key = month ? d.withDayOfMonth(1).toString() : d.minusDays(d.getDayOfWeek().getValue() - 1).toString();
            if (g == null || !g.key.equals(key)) {
                if (g != null)
                    lastClose = g.c;
                g = new Bar();
                g.key = key;
                g.o = b.o; g.h = b.h; g.l = b.l;
                g.prevClose = Double.isNaN(lastClose) ? b.prevClose : lastClose;
                g.prevSettle = b.prevSettle;
                out.add(g);
            }
            g.time = b.time;
            g.h = Math.max(g.h, b.h);
            g.l = Math.min(g.l, b.l);
            g.c = b.c;
            g.v += b.v;
            g.a += b.a;
            g.oi = b.oi;
        }
        return out;
    }

    private static double[] closes(View v, Inst in) {
        Day[] ds = v.days(in);
        double[] x = new double[ds.length];
        for (int i = 0; i < ds.length; i++)
            x[i] = ds[i].c;
        return x;
    }

    /** Season 0-15 for each close, by the rule at the top of bars.csv. */
    private static int[] seasons(double[] x, int n) {
        int len = x.length;
        double[] ma = new double[len];
        int[] st = new int[len], out = new int[len];
        for (int j = 0; j < len; j++) {
            int from = Math.max(0, j - n + 1);
            double s = 0;
            for (int k = from; k <= j; k++)
                s += x[k];
            ma[j] = s / (j - from + 1);
        }
        int run = 0;
        for (int j = 0; j < len; j++) {
            boolean falling = ma[j] < ma[Math.max(0, j - 3)];
            st[j] = x[j] >= ma[j] ? (falling ? 0 : 1) : (falling ? 3 : 2);
            run = j > 0 && st[j - 1] == st[j] ? run + 1 : 1;
            out[j] = 4 + 3 * st[j] + (run <= 3 ? 0 : run <= 8 ? 1 : 2);
        }
        return out;
    }

    private static int fold(int season) {
        return season < 4 ? season : (season - 4) / 3;
    }

    private static int daySeason(View v, Inst in) {
        int[] s = seasons(closes(v, in), 20);
        return s[s.length - 1];
    }

    /** Season of the latest intraday bars (group minutes) over the last `days` days. */
    private int intradaySeason(View v, Inst in, int group, int days, int n) {
        Day[] ds = v.days(in);
        List<Double> x = new ArrayList<Double>();
        for (int i = Math.max(0, ds.length - days); i < ds.length; i++)
            for (Bar b : minuteBars(v, ds[i], group))
                x.add(b.c);
        double[] arr = new double[x.size()];
        for (int k = 0; k < arr.length; k++)
            arr[k] = x.get(k);
        int[] s = seasons(arr, n);
        return s[s.length - 1];
    }

    /** Forecast levels A-F of variant k for the day with bar index di, or null. */
    private static double[] levels(View v, Inst in, int di, int k) {
        if (di < 5 || di > in.n() || (di == in.n() && v.cut < 240))
            return null;
        double[] pb = in.bars.get(di - 1);
        double pivot = (pb[1] + pb[2] + pb[3]) / 3;
        double sum = 0;
        int cnt = 0;
        for (int j = Math.max(0, di - 10); j < di; j++) {
            double[] b = in.bars.get(j);
            double pc = j > 0 ? in.bars.get(j - 1)[3] : b[0];
            sum += Math.max(b[1] - b[2], Math.max(Math.abs(b[1] - pc), Math.abs(b[2] - pc)));
            cnt++;
        }
        double s = k * sum / cnt / 2;
        double[] out = new double[6];
        for (int q = 0; q < 6; q++)
            out[q] = round(pivot + (q < 3 ? q - 3 : q - 2) * s, in.tick());
        return out;
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        String body;
        int status = 200;
        Map<String, String> q = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        try {
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            Charset cs = GBK;
            if (ct != null && ct.toLowerCase(Locale.ROOT).contains("charset=")) {
                String n = ct.substring(ct.toLowerCase(Locale.ROOT).indexOf("charset=") + 8).split(";")[0].trim();
                if (!n.equalsIgnoreCase("gb2312") && Charset.isSupported(n))
                    cs = Charset.forName(n);
            }
            form(ex.getRequestURI().getRawQuery(), cs, q);
            form(new String(readAll(ex.getRequestBody()), "ISO-8859-1"), cs, q);
            if ("DownloadPkg".equals(q.get("ReqType"))) {
                download(ex);
                return;
            }
            body = answer(q);
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = "{\"status\":-1,\"msg\":" + str(String.valueOf(e)) + "}";
        }
        if (verbose)
            System.out.println(q + "\n  -> " + (body.length() > 300 ? body.substring(0, 300) + "..." : body));
        byte[] bytes = body.getBytes(GBK);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=GBK");
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void form(String s, Charset cs, Map<String, String> q) throws IOException {
        if (s == null || s.length() == 0)
            return;
        for (String pair : s.split("&")) {
            if (pair.length() == 0)
                continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs.name());
            String val = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs.name());
            q.put(k, val);
        }
    }

    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0)
            bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private void download(HttpExchange ex) throws IOException {
        File f = versionPkg;
        byte[] bytes;
        if (f != null && f.isFile()) {
            bytes = readAll(new FileInputStream(f));
            ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            ex.sendResponseHeaders(200, bytes.length);
        } else {
            bytes = "no package is set in the stand-in".getBytes(UTF8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
            ex.sendResponseHeaders(404, bytes.length);
        }
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
        os.close();
    }

    // ------------------------------------------------------------------ request kinds

    private String answer(Map<String, String> q) {
        String t = q.containsKey("ReqType") ? q.get("ReqType") : "";
        View v = new View();
        String code = get(q, "Code");
        String market = get(q, "Market");
        if (t.equals("Random"))
            return "{\"status\":0,\"random\":\"" + String.format(Locale.ROOT, "%06d", random.nextInt(1000000)) + "\"}";
        if (t.equals("Login") || t.equals("AuthInfo"))
            return "{\"status\":0,\"data\":" + refusal(-1) + "}"; // "帐号不存在": no accounts here
        if (t.equals("Register"))
            return "{\"status\":0,\"data\":" + refusal(-2) + "}"; // "注册失败"
        if (t.equals("NotifyAuth"))
            return "{\"status\":0,\"interval\":4,\"data\":" + refusal(-1) + "}";
        if (t.equals("GetVerCode") || t.equals("GetPWD"))
            return "{\"status\":0,\"data\":\"-1\"}";
        if (t.equals("Logout"))
            return "{\"status\":0}";
        if (t.equals("OpenAccount"))
            return openAccount(q);
        if (t.equals("NewVersionInfo")) {
            File f = versionPkg;
            String pkg = f != null ? f.getName() : "ifapp-" + versionName + ".apk";
            return "{\"status\":0,\"data\":{\"NewVersionName\":" + str(versionName) + ",\"NewVersionCode\":\""
                    + versionCode + "\",\"PkgName\":" + str(pkg) + "}}";
        }
        if (t.equals("SelfStockSyncNew"))
            return watchList(v, user(q), get(q, "SelfType"), null, null, 0, 0);
        if (t.equals("SelfStockMngtNew"))
            return watchList(v, user(q), get(q, "SelfType"), code, get(q, "Oper"), toInt(get(q, "From")), toInt(get(q, "To")));
        if (t.equals("NotifyStockSync"))
            return alertList(user(q), market);
        if (t.equals("NotifyStockMngt"))
            return alertMngt(q, market, code);
        if (t.equals("NotiQuery"))
            return notiQuery(v, v.inst(code), q);
        if (t.equals("IFSync") || t.equals("SSInfoData") || t.equals("SeasonStockSync") || t.equals("SeasonFundSync")
                || t.equals("PoolSync") || t.equals("CategoryStockSync"))
            return named(v, select(v, t, q));
        if (t.equals("SeasonSumData") || t.equals("FundSeasonSumData"))
            return "{\"status\":0,\"data\":" + seasonCounts(v, t.equals("SeasonSumData") ? "stock" : "fund") + "}";
        if (t.equals("PoolSumData"))
            return poolSum(v);
        if (t.equals("CategorySync"))
            return categories(v);
        if (t.equals("RealtimeData") || t.equals("SelfStockRtData"))
            return quotes(v, code, t.equals("SelfStockRtData"));
        if (t.equals("RtOneMinute") || t.equals("RtDealData")) {
            Inst in = v.inst(code);
            if (in == null)
                return EMPTY_LIST;
            Day d = v.last(in);
            return t.equals("RtDealData") ? ticks(v, d) : bars(v, in, minuteBars(v, d, 1));
        }
        if (t.equals("MinuteData"))
            return minuteData(v, v.inst(code), get(q, "Kind"), get(q, "StartDate"), get(q, "EndDate"));
        if (t.equals("ForecastData") || t.equals("IFForecastData"))
            return forecast(v, code, get(q, "Date"), t.equals("IFForecastData"));
        if (t.equals("AllForecastData"))
            return allForecast(v, v.inst(code), get(q, "StartDate"), get(q, "EndDate"));
        if (t.equals("SeasonData")) {
            Inst in = v.inst(code);
            if (in == null)
                return NO_DATA;
            return "{\"status\":0,\"data\":{\"code\":" + str(v.code(in)) + ",\"date\":\"" + v.session.format(YMD)
                    + "\",\"5m\":" + intradaySeason(v, in, 5, 2, 12) + ",\"30m\":" + intradaySeason(v, in, 30, 5, 8)
                    + ",\"day\":" + daySeason(v, in) + "}}";
        }
        if (t.equals("AllSeasonData"))
            return allSeason(v, v.inst(code), get(q, "StartDate"), get(q, "EndDate"));
        return "{\"status\":-1,\"msg\":" + str("unknown ReqType " + t) + "}";
    }

    private static String get(Map<String, String> q, String k) {
        String s = q.get(k);
        return s == null ? "" : s.trim();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String user(Map<String, String> q) {
        String u = get(q, "LoginName");
        if (u.length() == 0)
            u = get(q, "Username");
        return u.length() == 0 ? get(q, "DeviceId") : u;
    }

    /** A complete refusal object (all five keys, so the parsers do not fall back to 0 = success). */
    private static String refusal(int code) {
        return "{\"checkResult\":" + code + ",\"isTrier\":false,\"overTime\":\"\",\"validDate\":\"\",\"varCodeList\":{}}";
    }

    private synchronized String openAccount(Map<String, String> q) {
        if (get(q, "Name").length() == 0 || (get(q, "PhoneNum").length() == 0 && get(q, "QQNum").length() == 0))
            return "{\"status\":0,\"data\":\"-1\"}";
        Map<String, String> rec = new LinkedHashMap<String, String>();
        for (String k : new String[] { "Name", "PhoneNum", "QQNum", "LoginName" })
            rec.put(k, get(q, k));
        openAccounts.add(rec);
        return OK;
    }

    /** Lists (and with oper, first changes) the watch-list of user for selfType ("all" = every type). */
    private synchronized String watchList(View v, String user, String type, String code, String oper, int from, int to) {
        List<String[]> all = watchLists.get(user);
        if (all == null)
            watchLists.put(user, all = new ArrayList<String[]>());
        String op = oper == null ? "" : oper.toLowerCase(Locale.ROOT);
        if (op.equals("add") || op.startsWith("del")) {
            for (Iterator<String[]> it = all.iterator(); it.hasNext();)
                if (it.next()[0].equalsIgnoreCase(code))
                    it.remove();
            if (op.equals("add")) {
                Inst in = v.inst(code);
                String st = type.length() > 0 && !type.equalsIgnoreCase("all") ? type : in != null ? in.market : "HS";
                all.add(0, new String[] { in != null ? v.code(in) : code, in != null ? v.name(in) : code, st });
            }
        }
        List<String[]> sel = new ArrayList<String[]>();
        for (String[] e : all)
            if (type.length() == 0 || type.equalsIgnoreCase("all") || e[2].equalsIgnoreCase(type))
                sel.add(e);
        if (op.equals("move") && from >= 0 && to >= 0 && from < sel.size() && to < sel.size() && from != to) {
            String[] e = sel.remove(from);
            sel.add(to, e);
            all.removeAll(sel);
            all.addAll(sel);
        }
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        for (int k = 0; k < sel.size(); k++)
            sb.append(k > 0 ? "," : "").append("{\"code\":").append(str(sel.get(k)[0])).append(",\"name\":")
                    .append(str(sel.get(k)[1])).append(",\"selfType\":").append(str(sel.get(k)[2])).append('}');
        return sb.append("]}").toString();
    }

    private synchronized String alertList(String user, String market) {
        Map<String, String[]> m = alerts.get(user);
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        boolean first = true;
        if (m != null)
            for (Map.Entry<String, String[]> e : m.entrySet()) {
                if (market.length() > 0 && !e.getValue()[0].equalsIgnoreCase(market))
                    continue;
                sb.append(first ? "" : ",").append("{\"code\":").append(str(e.getKey())).append(",\"buyPrice\":")
                        .append(str(e.getValue()[1])).append(",\"sellPrice\":").append(str(e.getValue()[2])).append('}');
                first = false;
            }
        return sb.append("]}").toString();
    }

    private synchronized String alertMngt(Map<String, String> q, String market, String code) {
        String user = user(q);
        Map<String, String[]> m = alerts.get(user);
        if (m == null)
            alerts.put(user, m = new LinkedHashMap<String, String[]>());
        String op = get(q, "Oper").toLowerCase(Locale.ROOT);
        if (op.startsWith("del")) {
            m.remove(code.toUpperCase(Locale.ROOT));
        } else if (op.equals("add") || op.equals("update")) {
            String buy = get(q, "BuyPrice"), sell = get(q, "SellPrice");
            try {
                Float.parseFloat(buy);
                Float.parseFloat(sell);
            } catch (NumberFormatException e) {
                return "{\"status\":0,\"data\":\"-1\"}";
            }
            m.put(code.toUpperCase(Locale.ROOT), new String[] { market.length() > 0 ? market : "HS", buy, sell });
        }
        return OK;
    }

    /** Buy/sell points of one alert for the session day, as the client's NotifyStockUtil rule. */
    private String notiQuery(View v, Inst in, Map<String, String> q) {
        if (in == null)
            return NO_DATA;
        Day d = v.last(in);
        double buy = toDouble(get(q, "BuyPrice")), sell = toDouble(get(q, "SellPrice"));
        double[] f = levels(v, in, in.n() - 1, 1); // A B C D E F
        int sp = -1, bp = -1;
        if (sell > 0) {
            if (d.h >= sell)
                sp = 0;
        } else if (sell != -2 && f != null) {
            if (d.h >= f[3]) sp = 1;
            if (d.h >= f[4] * 0.992) sp = 2;
            if (d.h >= f[5] * 0.992) sp = 3;
        }
        if (buy > 0) {
            if (d.l <= buy)
                bp = 0;
        } else if (buy != -2 && f != null) {
            if (d.o > f[2]) {
                if (d.l <= f[2]) bp = 1;
                if (d.l <= f[1] * 1.008) bp = 2;
                if (d.l <= f[0] * 1.008) bp = 3;
            }
            if (d.o > f[1] && d.o <= f[2]) {
                if (d.l <= f[1] * 1.008) bp = 2;
                if (d.l <= f[0] * 1.008) bp = 3;
            }
            if (d.o > f[0] && d.o <= f[1] && d.l <= f[0] * 1.008)
                bp = 3;
            if (d.o < f[0])
                bp = 4;
        }
        return "{\"status\":0,\"data\":{\"code\":" + str(v.code(in)) + ",\"name\":" + str(v.name(in)) + ",\"time\":"
                + str(tickTime(v, d, d.cut)) + ",\"isNotify\":" + (sp != -1 || bp != -1) + ",\"season\":" + daySeason(v, in)
                + ",\"sellPoint\":" + sp + ",\"buyPoint\":" + bp + ",\"maxPrice\":" + num(d.h, in.dec())
                + ",\"minPrice\":" + num(d.l, in.dec()) + "}}";
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return -2;
        }
    }

    /** The instruments a list request asks for, in the data file's order. */
    private List<Inst> select(View v, String t, Map<String, String> q) {
        List<Inst> out = new ArrayList<Inst>();
        String market = get(q, "Market");
        String text = get(q, "Code").toUpperCase(Locale.ROOT);
        int season = toInt(get(q, "Season"));
        String pool = get(q, "PoolType");
        String cat = get(q, "Category");
        for (Inst in : insts) {
            boolean ok;
            if (t.equals("IFSync"))
                ok = in.future() && (market.length() == 0 || in.market.equalsIgnoreCase(market));
            else if (t.equals("SSInfoData"))
                ok = text.length() > 0 && in.market.equalsIgnoreCase(market.length() > 0 ? market : "HS")
                        && (v.code(in).contains(text) || in.abbr.toUpperCase(Locale.ROOT).startsWith(text)
                                || v.name(in).contains(get(q, "Code")));
            else if (t.equals("SeasonStockSync") || t.equals("SeasonFundSync"))
                ok = (t.equals("SeasonStockSync") ? in.stock() : in.fund()) && fold(daySeason(v, in)) == season;
            else if (t.equals("PoolSync"))
                ok = in.stock() && in.pools.contains(pool);
            else
                ok = in.stock() && cat.length() > 0 && (in.industry.equals(cat) || in.industry.startsWith(cat + "/"));
            if (ok)
                out.add(in);
        }
        return out;
    }

    private static String named(View v, List<Inst> list) {
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        for (int k = 0; k < list.size(); k++)
            sb.append(k > 0 ? "," : "").append("{\"code\":").append(str(v.code(list.get(k)))).append(",\"name\":")
                    .append(str(v.name(list.get(k)))).append('}');
        return sb.append("]}").toString();
    }

    /** {"0":spring,"1":summer,"2":autumn,"3":winter} counts of the kind's instruments. */
    private String seasonCounts(View v, String kind) {
        int[] c = new int[4];
        for (Inst in : insts)
            if (in.kind.equals(kind))
                c[fold(daySeason(v, in))]++;
        return counts(c);
    }

    private String poolSum(View v) {
        int[] c = new int[4];
        for (Inst in : insts)
            for (int p = 0; p < 4; p++)
                if (in.stock() && in.pools.contains(String.valueOf(201 + p)))
                    c[p]++;
        Inst sh = v.inst("SH000001");
        int s = sh == null ? 0 : fold(daySeason(v, sh));
        String hld = s == 1 ? "3" : s == 3 ? "1" : "2";
        return "{\"status\":0,\"date\":\"" + v.session.format(YMD) + "\",\"hld\":\"" + hld + "\",\"data\":" + counts(c) + "}";
    }

    /** {"0":"n0",...,"3":"n3"}: integer text, read with Integer.parseInt(getString(..)). */
    private static String counts(int[] c) {
        return "{\"0\":\"" + c[0] + "\",\"1\":\"" + c[1] + "\",\"2\":\"" + c[2] + "\",\"3\":\"" + c[3] + "\"}";
    }

    /** Every category path (each level of each stock's industry) with its counts per folded season. */
    private String categories(View v) {
        Set<String> paths = new LinkedHashSet<String>();
        for (Inst in : insts)
            if (in.stock() && in.industry.length() > 0) {
                String[] parts = in.industry.split("/");
                String p = "";
                for (String part : parts)
                    paths.add(p = p.length() == 0 ? part : p + "/" + part);
            }
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        boolean first = true;
        for (String p : paths) {
            int[] c = new int[4];
            for (Inst in : insts)
                if (in.stock() && (in.industry.equals(p) || in.industry.startsWith(p + "/")))
                    c[fold(daySeason(v, in))]++;
            int best = 0;
            for (int k = 1; k < 4; k++)
                if (c[k] > c[best])
                    best = k;
            sb.append(first ? "" : ",").append("{\"name\":").append(str(p)).append(",\"season\":").append(best)
                    .append(",\"amount\":").append(c[0] + c[1] + c[2] + c[3]);
            for (int k = 0; k < 4; k++)
                sb.append(",\"").append(CAT[k]).append("\":").append(c[k]);
            sb.append('}');
            first = false;
        }
        return sb.append("]}").toString();
    }

    /** Code-keyed quotes, one per requested code in order ({"CODE":{}} for an unknown code). */
    private String quotes(View v, String codes, boolean listRows) {
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        String[] cs = codes.split("--");
        for (int k = 0; k < cs.length; k++) {
            Inst in = v.inst(cs[k]);
            sb.append(k > 0 ? "," : "").append('{').append(str(cs[k])).append(':');
            if (in == null) {
                sb.append("{}");
            } else {
                Day d = v.last(in);
                List<String> snaps = snaps(v, d, listRows, daySeason(v, in), true);
                sb.append(snaps.get(0));
            }
            sb.append('}');
        }
        return sb.append("]}").toString();
    }

    private String ticks(View v, Day d) {
        List<String> snaps = snaps(v, d, false, null, false);
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        for (int k = 0; k < snaps.size(); k++)
            sb.append(k > 0 ? "," : "").append(snaps.get(k));
        return sb.append("]}").toString();
    }

    private static String tickTime(View v, Day d, int m) {
        LocalDateTime t = LocalDateTime.of(d.date, minuteTime(m));
        if (d.cut < 240 && m == d.cut && t.isAfter(v.now))
            t = v.now;
        return t.format(STAMP);
    }

    /** Q/T objects after each minute of the day (the last one is the current quote). */
    private List<String> snaps(View v, Day d, boolean dayTotals, Integer season, boolean lastOnly) {
        List<String> out = new ArrayList<String>();
        Inst in = d.in;
        int dec = in.dec();
        double hi = d.o, lo = d.o, tv = 0, ta = 0;
        for (int m = 1; m <= d.cut; m++) {
            hi = Math.max(hi, d.hi(m));
            lo = Math.min(lo, d.lo(m));
            tv += d.vol(m);
            ta += d.amt(m);
            double price = d.p[m];
            if (lastOnly && m < d.cut)
                continue;
            // the last trade of the minute: the minute's share of one snapshot (3 s, futures 0.5 s)
            double cv = d.vol(m) / (in.future() ? 120 : 20), ca = d.amt(m) / (in.future() ? 120 : 20);
            StringBuilder sb = new StringBuilder("{");
            sb.append("\"date\":").append(str(tickTime(v, d, m))).append(",\"name\":").append(str(v.name(in)))
                    .append(",\"code\":").append(str(v.code(in)));
            if (season != null)
                sb.append(",\"season\":").append(season);
            sb.append(",\"lastDayPrice\":").append(qnum(d.prevClose, dec))
                    .append(",\"totalCounts\":").append(qnum(d.prevSettle, dec))
                    .append(",\"newPrice\":").append(qnum(price, dec))
                    .append(",\"maxPrice\":").append(qnum(hi, dec))
                    .append(",\"minPrice\":").append(qnum(lo, dec))
                    .append(",\"beginPrice\":").append(qnum(d.o, dec))
                    .append(",\"amount\":").append(qnum(dayTotals ? ta : ca, 0))
                    .append(",\"volume\":").append(qnum(dayTotals ? tv : cv, 0))
                    .append(",\"totalAmount\":").append(qnum(ta, 0))
                    .append(",\"totalVolume\":").append(qnum(tv, 0))
                    .append(",\"counts\":").append(Math.max(1, Math.round(cv / (in.future() ? 2 : 10))))
                    .append(",\"isBuy\":\"").append(price >= d.p[m - 1] ? 1 : 0).append('"');
            for (int side = 0; side < 4; side++) {
                for (int k = 1; k <= 5; k++) {
                    String key = (side == 0 ? "sp" : side == 1 ? "bp" : side == 2 ? "sv" : "bv") + k;
                    String val;
                    if (in.index())
                        val = "0";
                    else if (side == 0)
                        val = num(price + k * in.tick(), dec);
                    else if (side == 1)
                        val = num(price - (k - 1) * in.tick(), dec);
                    else
                        val = String.valueOf(1 + ((in.code.hashCode() * 31 + m * 17 + k * 7 + side) & 0x7fffffff)
                                % (in.future() ? 30 : in.fund() ? 5000 : 500));
                    sb.append(",\"").append(key).append("\":\"").append(val).append('"');
                }
            }
            sb.append(",\"remainVolume\":").append(in.future() ? qnum(d.oi(m), 0) : "\"-100\"")
                    .append(",\"settlePrice\":\"").append(m == 240 ? d.settleText() : "null").append("\"}");
            out.add(sb.toString());
        }
        return out;
    }

    private String minuteData(View v, Inst in, String kind, String start, String end) {
        if (in == null)
            return EMPTY_LIST;
        LocalDate from = date(start), to = date(end);
        List<Bar> list = new ArrayList<Bar>();
        String k = kind.toLowerCase(Locale.ROOT);
        if (k.endsWith("m") && !k.equals("month")) {
            int group = toInt(k.substring(0, k.length() - 1));
            if (group < 1 || group > 60)
                return EMPTY_LIST;
            for (Day d : v.days(in))
                if (inRange(d.date, from, to))
                    list.addAll(minuteBars(v, d, group));
        } else {
            List<Bar> days = dayBars(v, in);
            if (k.equals("week") || k.equals("month"))
                days = aggregate(days, k.equals("month"));
            else if (!k.equals("day"))
                return EMPTY_LIST;
            for (Bar b : days)
                if (inRange(LocalDate.parse(b.time.substring(0, 10)), from, to))
                    list.add(b);
        }
        return bars(v, in, list);
    }

    private static LocalDate date(String s) {
        String d = s.replaceAll("[^0-9]", "");
        try {
            return d.length() >= 8 ? LocalDate.parse(d.substring(0, 8), YMD) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean inRange(LocalDate d, LocalDate from, LocalDate to) {
        return (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to));
    }

    private static String bars(View v, Inst in, List<Bar> list) {
        int dec = in.dec();
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        for (int k = 0; k < list.size(); k++) {
            Bar b = list.get(k);
            sb.append(k > 0 ? "," : "").append("{\"date\":").append(str(b.time)).append(",\"name\":").append(str(v.name(in)))
                    .append(",\"code\":").append(str(v.code(in))).append(",\"beginPrice\":").append(qnum(b.o, dec))
                    .append(",\"maxPrice\":").append(qnum(b.h, dec)).append(",\"minPrice\":").append(qnum(b.l, dec))
                    .append(",\"newPrice\":").append(qnum(b.c, dec)).append(",\"lastDayPrice\":").append(qnum(b.prevClose, dec))
                    .append(",\"lastSettlePrice\":").append(in.future() ? qnum(b.prevSettle, dec) : "\"null\"")
                    .append(",\"volume\":").append(qnum(b.v, 0)).append(",\"amount\":").append(qnum(b.a, 0))
                    .append(",\"remainVolume\":").append(in.future() ? qnum(b.oi, 0) : "\"-100\"").append('}');
        }
        return sb.append("]}").toString();
    }

    private static String levelsJson(double[] f, int dec) {
        StringBuilder sb = new StringBuilder("{");
        for (int q = 0; q < 6; q++)
            sb.append(q > 0 ? "," : "").append('"').append((char) ('A' + q)).append("\":").append(num(f[q], dec));
        return sb.append('}').toString();
    }

    /**
     * ForecastData / IFForecastData. One code of ForecastData: one element per variant (near, mid,
     * far), all keyed by the code; otherwise one element per code (variant 1, null if none).
     */
    private String forecast(View v, String codes, String dateParam, boolean futures) {
        LocalDate day = date(dateParam);
        if (day == null)
            day = v.session;
        String[] cs = codes.split("--");
        StringBuilder sb = new StringBuilder();
        boolean any = false;
        for (int k = 0; k < cs.length; k++) {
            Inst in = v.inst(cs[k]);
            int di = in == null ? -1 : v.index(in, day);
            int nv = !futures && cs.length == 1 && in != null ? in.variants() : 1;
            for (int var = 1; var <= nv; var++) {
                double[] f = di < 0 ? null : levels(v, in, di, var);
                any |= f != null;
                sb.append(sb.length() > 0 ? "," : "").append('{').append(str(cs[k])).append(':')
                        .append(f == null ? "null" : levelsJson(f, in.dec())).append('}');
            }
        }
        if (!any)
            return NO_DATA;
        return "{\"status\":0,\"date\":\"" + day.format(YMD) + "\",\"data\":[" + sb + "]}";
    }

    private String allForecast(View v, Inst in, String start, String end) {
        if (in == null)
            return EMPTY_LIST;
        LocalDate from = date(start), to = date(end);
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        boolean first = true;
        for (int di = 0; di <= in.n(); di++) {
            LocalDate d = di < in.n() ? v.date(in, di) : nextWeekday(v.session);
            if (!inRange(d, from, to) || levels(v, in, di, 1) == null)
                continue;
            sb.append(first ? "" : ",").append("{\"date\":\"").append(d.format(YMD)).append("\",\"forecast\":[");
            for (int var = 1; var <= in.variants(); var++)
                sb.append(var > 1 ? "," : "").append(levelsJson(levels(v, in, di, var), in.dec()));
            sb.append("]}");
            first = false;
        }
        return sb.append("]}").toString();
    }

    private String allSeason(View v, Inst in, String start, String end) {
        if (in == null)
            return EMPTY_LIST;
        LocalDate from = date(start), to = date(end);
        int[] s = seasons(closes(v, in), 20);
        StringBuilder sb = new StringBuilder("{\"status\":0,\"data\":[");
        boolean first = true;
        for (int i = 0; i < s.length; i++) {
            LocalDate d = v.date(in, i);
            if (!inRange(d, from, to))
                continue;
            sb.append(first ? "" : ",").append("{\"code\":").append(str(v.code(in))).append(",\"date\":\"")
                    .append(d.format(YMD)).append("\",\"season\":").append(s[i]).append('}');
            first = false;
        }
        return sb.append("]}").toString();
    }

    // ------------------------------------------------------------------ JSON text

    private static String num(double x, int dec) {
        return String.format(Locale.ROOT, "%." + dec + "f", x);
    }

    private static String qnum(double x, int dec) {
        return "\"" + num(x, dec) + "\"";
    }

    private static String str(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (int k = 0; k < s.length(); k++) {
            char c = s.charAt(k);
            if (c == '"' || c == '\\')
                sb.append('\\').append(c);
            else if (c < 0x20)
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            else
                sb.append(c);
        }
        return sb.append('"').toString();
    }
}

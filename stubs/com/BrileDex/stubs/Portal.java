/*
 * Stand-in for the retailer portal's AEPS HTTP API (the real server can't be had here).
 * Keeps all state in memory, seeded from stubs/portal-seed.json (relative to the working
 * directory, the repository root). Used by the tests and by anyone running a screen.
 * Routes by path alone; serves HTTPS on 127.0.0.1:443 (the code's URLs are all https).
 */
package com.BrileDex.stubs;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.math.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.KeyStore;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class Portal {
    private static final String SEED = "stubs/portal-seed.json";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final class Retailer {
        String username, pin, name, acno, acifsc, acname; BigDecimal wallet;
        final List<JsonObject> txns = new ArrayList<>();
    }
    private static final class Account {
        String aadhaar, bankId; BigDecimal balance;
        final List<JsonObject> lines = new ArrayList<>();
    }

    private static boolean started;
    private static final Map<String, Retailer> retailers = new LinkedHashMap<>();
    private static final List<String[]> banks = new ArrayList<>();
    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Map<String, String>> last = new HashMap<>();
    private static BigDecimal commPercent, commMin, commMax;
    private static int nextId;
    /** While not 0, every request gets this HTTP status and no body, as a failing server gives; reset clears it. */
    public static volatile int outage;

    private Portal() {}

    public static synchronized void start() {
        if (started) return;
        reset();
        try {
            SSLContext ssl = sslContext();
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "portal-stub");
                t.setDaemon(true);
                return t;
            });
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", Portal::handle);
            https.setExecutor(pool);
            https.start();
            started = true;
        } catch (Exception e) {
            throw new IllegalStateException("portal stub could not start: " + e, e);
        }
    }

    private static SSLContext sslContext() throws Exception {
        String file = System.getProperty("javax.net.ssl.trustStore");
        if (file == null) throw new IllegalStateException("javax.net.ssl.trustStore is not set");
        String pw = System.getProperty("javax.net.ssl.trustStorePassword", "");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(file))) {
            ks.load(in, pw.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw.toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    public static synchronized void reset() {
        JsonObject seed;
        try (Reader r = Files.newBufferedReader(Paths.get(SEED), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + SEED + ": " + e, e);
        }
        retailers.clear(); banks.clear(); accounts.clear(); last.clear(); nextId = 1; outage = 0;
        JsonObject c = seed.getAsJsonObject("commission");
        commPercent = c.get("percent").getAsBigDecimal();
        commMin = money(c.get("min").getAsBigDecimal());
        commMax = money(c.get("max").getAsBigDecimal());
        for (JsonElement e : seed.getAsJsonArray("retailers")) {
            JsonObject o = e.getAsJsonObject();
            Retailer r = new Retailer();
            r.username = o.get("username").getAsString();
            r.pin = o.get("pin").getAsString();
            r.name = o.get("name").getAsString();
            r.wallet = money(o.get("wallet").getAsBigDecimal());
            JsonObject a = o.getAsJsonObject("account");
            if (a != null) {
                r.acno = a.get("acno").getAsString();
                r.acifsc = a.get("acifsc").getAsString();
                r.acname = a.has("acname") ? a.get("acname").getAsString() : r.name;
            }
            retailers.put(r.username, r);
        }
        for (JsonElement e : seed.getAsJsonArray("banks")) {
            JsonObject o = e.getAsJsonObject();
            banks.add(new String[] {o.get("bank_id").getAsString(), o.get("bank_name").getAsString()});
        }
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.aadhaar = o.get("aadhaar").getAsString();
            a.bankId = o.get("bank_id").getAsString();
            a.balance = money(o.get("balance").getAsBigDecimal());
            for (JsonElement l : o.getAsJsonArray("statement")) {
                JsonObject s = l.getAsJsonObject();
                a.lines.add(line(s.get("date").getAsString(), s.get("txnType").getAsString(),
                        money(s.get("amount").getAsBigDecimal()), s.get("narration").getAsString()));
            }
            accounts.add(a);
        }
    }

    public static synchronized Map<String, String> lastRequest(String name) {
        Map<String, String> p = last.get(name);
        return p == null ? null : Collections.unmodifiableMap(new LinkedHashMap<>(p));
    }

    public static synchronized String wallet(String username) {
        Retailer r = retailers.get(username);
        return r == null ? null : fmt(r.wallet);
    }

    // ---- HTTP plumbing ----

    private static void handle(HttpExchange ex) {
        try (ex) {
            if (outage != 0) {
                ex.sendResponseHeaders(outage, -1);
                return;
            }
            String path = ex.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            JsonObject out = answer(name, p);
            int code = out == null ? 404 : 200;
            if (out == null) out = failed("Not found");
            byte[] body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            ex.sendResponseHeaders(code, body.length);
            ex.getResponseBody().write(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static synchronized JsonObject answer(String name, Map<String, String> p) {
        last.put(name, p);
        switch (name) {
            case "getaepsbank": return getaepsbank(p);
            case "aepstest": return aepstest(p);
            case "Aeps_report": return report(p);
            case "getregac": return getregac(p);
            case "updateregbank": return updateregbank(p);
            case "getpayout": return getpayout(p);
            default: return null;
        }
    }

    // ---- endpoints ----

    private static JsonObject getaepsbank(Map<String, String> p) {
        if (user(p, "pwd") == null) return badUser();
        JsonArray data = new JsonArray();
        for (String[] b : banks) data.add(obj("bank_name", b[1], "bank_id", b[0]));
        JsonObject o = success("message", "Bank list");
        o.add("data", data);
        return o;
    }

    private static JsonObject aepstest(Map<String, String> p) {
        Retailer r = user(p, "pwd");
        if (r == null) return declined("Invalid user name or pin");
        String bio = biometricError(p.get("pdata"));
        if (bio != null) return declined(bio);
        Account acc = null;
        for (Account a : accounts)
            if (a.aadhaar.equals(trim(p.get("aadhaar_no"))) && a.bankId.equals(trim(p.get("bankcode")))) acc = a;
        if (acc == null) return declined("No account for this Aadhaar number at the selected bank");
        String type = trim(p.get("rqtyp"));
        JsonObject ok = success("type", type);
        switch (type) {
            case "CB": ok.addProperty("bal", fmt(acc.balance)); return ok;
            case "MS": {
                List<JsonObject> lines = new ArrayList<>(acc.lines);
                Collections.reverse(lines);
                lines.sort(Comparator.comparing((JsonObject l) -> l.get("date").getAsString()).reversed());
                JsonArray data = new JsonArray();
                for (JsonObject l : lines.subList(0, Math.min(10, lines.size()))) data.add(l.deepCopy());
                ok.addProperty("bal", fmt(acc.balance));
                ok.add("data", data);
                return ok;
            }
            case "WA": {
                BigDecimal amt = amount(p.get("amount"));
                if (amt == null) return declined("Invalid amount");
                if (amt.compareTo(acc.balance) > 0) return declined("Insufficient balance in the account");
                LocalDateTime now = LocalDateTime.now();
                acc.balance = acc.balance.subtract(amt);
                acc.lines.add(line(now.toLocalDate().toString(), "Dr", amt, "AEPS withdrawal"));
                BigDecimal comm = amt.multiply(commPercent).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP)
                        .max(commMin).min(commMax);
                r.wallet = r.wallet.add(amt).add(comm);
                r.txns.add(obj("id", String.valueOf(nextId++), "MobileNo", nz(p.get("cmobile")), "Amount", fmt(amt),
                        "TransactionId", "AEPS" + digits(10), "datetime", now.format(STAMP),
                        "AadharNo", nz(p.get("aadhaar_no")), "Commission", fmt(comm)));
                ok.addProperty("bal", fmt(amt));
                return ok;
            }
            default:
                return declined("Invalid request type");
        }
    }

    private static JsonObject report(Map<String, String> p) {
        Retailer r = user(p, "password");
        if (r == null) return badUser();
        LocalDate from, to;
        try {
            from = LocalDate.parse(trim(p.get("from")));
            to = LocalDate.parse(trim(p.get("to")));
        } catch (DateTimeParseException e) {
            return failed("Invalid date, use yyyy-MM-dd");
        }
        JsonArray data = new JsonArray();
        for (JsonObject t : r.txns) {
            LocalDate d = LocalDate.parse(t.get("datetime").getAsString().substring(0, 10));
            if (!d.isBefore(from) && !d.isAfter(to)) data.add(t.deepCopy());
        }
        JsonObject o = obj("status", data.size() > 0 ? "success" : "failed");
        o.add("data", data);
        if (data.size() == 0) o.addProperty("infomsg", "No transactions");
        return o;
    }

    private static JsonObject getregac(Map<String, String> p) {
        Retailer r = user(p, "pwd");
        if (r == null) return badUser();
        if (r.acno == null) return failed("No bank account linked");
        return success("infomsg", "Account found", "acname", r.acname, "acno", r.acno, "acifsc", r.acifsc);
    }

    private static JsonObject updateregbank(Map<String, String> p) {
        Retailer r = user(p, "pwd");
        if (r == null) return badUser();
        String acno = trim(p.get("acno"));
        String ifsc = trim(p.get("acifsc")).toUpperCase(Locale.ROOT);
        if (!acno.matches("\\d{6,18}")) return failed("Invalid account number");
        if (!ifsc.matches("[A-Z]{4}0[A-Z0-9]{6}")) return failed("Invalid IFSC code");
        r.acno = acno; r.acifsc = ifsc; r.acname = r.name;
        return success("infomsg", "Bank account saved");
    }

    private static JsonObject getpayout(Map<String, String> p) {
        Retailer r = user(p, "pwd");
        if (r == null) return badUser();
        String mode = trim(p.get("sp_key"));
        if (mode.equals("IMPS") || mode.equals("NEFT")) {
            if (r.acno == null || !r.acno.equals(trim(p.get("credit_account")))
                    || !r.acifsc.equalsIgnoreCase(trim(p.get("ifs_code"))))
                return failed("Account does not match the linked account");
        } else if (mode.equals("UPI")) {
            if (!trim(p.get("vpa")).matches("[A-Za-z0-9._-]+@[A-Za-z]+")) return failed("Invalid UPI address");
        } else {
            return failed("Invalid transfer mode");
        }
        BigDecimal amt = amount(p.get("credit_amount"));
        if (amt == null) return failed("Invalid amount");
        if (amt.compareTo(r.wallet) > 0) return failed("Insufficient wallet balance");
        r.wallet = r.wallet.subtract(amt);
        return success("infomsg", "\u20b9" + fmt(amt) + " sent by " + mode + ", reference PO" + digits(10));
    }

    // ---- helpers ----

    private static Retailer user(Map<String, String> p, String pwKey) {
        Retailer r = retailers.get(trim(p.get("username")));
        return r != null && r.pin.equals(p.get(pwKey)) ? r : null;
    }

    /** Null when the PID block holds a Resp with errCode "0", else the reason. */
    private static String biometricError(String pdata) {
        String fail = "Biometric capture failed";
        if (pdata == null || pdata.isBlank()) return fail;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            f.setFeature("http://xml.org/sax/features/external-general-entities", false);
            f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            f.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            f.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
            f.setXIncludeAware(false);
            f.setExpandEntityReferences(false);
            NodeList resp = f.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(pdata.trim().getBytes(StandardCharsets.UTF_8)))
                    .getElementsByTagName("Resp");
            if (resp.getLength() == 0) return fail;
            Element e = (Element) resp.item(0);
            if ("0".equals(e.getAttribute("errCode").trim())) return null;
            String info = e.getAttribute("errInfo").trim();
            return info.isEmpty() ? fail : info;
        } catch (Exception e) {
            return fail;
        }
    }

    private static BigDecimal amount(String s) {
        try {
            BigDecimal a = money(new BigDecimal(trim(s)));
            return a.signum() > 0 ? a : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A JSON object from alternating names and string values. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject(); kv(o, kv); return o;
    }
    private static JsonObject line(String date, String type, BigDecimal amt, String narration) {
        return obj("date", date, "txnType", type, "amount", fmt(amt), "narration", narration);
    }
    private static JsonObject success(String... kv) { JsonObject o = obj("status", "success"); kv(o, kv); return o; }
    private static JsonObject failed(String msg) { return obj("status", "failed", "infomsg", msg); }
    private static JsonObject declined(String msg) { return obj("status", "failed", "infomsg", msg, "smsg", "Transaction declined"); }
    private static JsonObject badUser() { return failed("Invalid user name or pin"); }
    private static void kv(JsonObject o, String... kv) { for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]); }
    private static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ThreadLocalRandom.current().nextInt(10));
        return sb.toString();
    }
    private static BigDecimal money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP); }
    private static String fmt(BigDecimal v) { return money(v).toPlainString(); }
    private static String trim(String s) { return s == null ? "" : s.trim(); }
    private static String nz(String s) { return s == null ? "" : s; }
}

/*
 * A stand-in backend for tests and the start command. It answers every endpoint of the app's
 * WebServiceApi from memory: accounts, tokens, wallets, payments, histories, notifications,
 * stores and profiles live as long as the server. What an operator would configure (services,
 * banks, top-up services, packages, stores, pages...) comes from stubs/server/data.json, or from
 * the file named by the system property paypro.stub.data.
 */
package com.pay.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class StubServer {

    /** Paths whose reply models hold `code` as a String; every other reply sends a number. */
    private static final Set<String> STRING_CODE = new HashSet<>(List.of("list-services-bank", "topup-paypro",
            "contact-us", "how-to-load-money", "list-transaction-notifications"));
    private static final Set<String> NO_TOKEN = new HashSet<>(List.of("signup", "login", "reset-password",
            "verify-otp", "new-password"));
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] PAYOUTS = {"Daily", "Weekly", "Two Weeks", "Monthly"};

    private final HttpServer http;
    private final ExecutorService pool;
    private final JsonObject data;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final SecureRandom random = new SecureRandom();

    // State, guarded by `this`.
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Set<String> verifiedCells = new HashSet<>();
    private final Set<String> usedPasscodes = new HashSet<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> knownImages = new HashSet<>();
    private final List<JsonObject> stores = new ArrayList<>();
    private final Map<String, JsonObject> customers = new HashMap<>();
    private final List<Map<String, Object>> contactMessages = new ArrayList<>();
    private final byte[] placeholder;
    private int nextId = 1;

    static final class Account {
        int id;
        String cell, password, first, last, email, town, plot, passport, pin = "", img = "", type = "V";
        String receiveProfit = "", lastPaid = "";
        final List<Txn> txns = new ArrayList<>();
        final List<Notif> notifs = new ArrayList<>();
        final Map<String, String> lastReference = new HashMap<>();
    }

    /** One wallet movement of one account; delta is what it does to the balance. */
    static final class Txn {
        int id;
        Account account;
        String kind, type = "", date, itemId = "", itemName = "", serviceType = "", reference = "", cell = "";
        String smartcard = "", voucher = "", meter = "", token = "", passcode = "", receipt = "", accountNo = "";
        String sender = "", converted = "", status = "Credited", print = "";
        double amount, fee, profit, delta;
        Notif notif;
    }

    static final class Notif {
        int id;
        String type, title, message, date;
        boolean read;
        Txn txn;
    }

    /** A request: its path, fields, uploaded files and (after the token check) its account. */
    static final class Req {
        String path;
        Map<String, String> fields = new HashMap<>();
        Map<String, byte[]> uploads = new LinkedHashMap<>();
        Account account;

        String field(String key) {
            String v = fields.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static final class Reply {
        final Object code;
        final String message;
        final Object data;

        Reply(Object code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }

    private StubServer(int port) throws IOException {
        String path = System.getProperty("paypro.stub.data", "stubs/server/data.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        collectImages(data);
        placeholder = makePlaceholder();
        for (JsonElement e : data.getAsJsonArray("stores")) stores.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : data.getAsJsonArray("rsa_customers")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            customers.put(string(c, "reference"), c);
        }
        JsonObject emp = data.getAsJsonObject("employee");
        Account a = newAccount(string(emp, "cell_number"), string(emp, "password"), string(emp, "firstname"), string(emp, "lastname"),
                string(emp, "email"), string(emp, "town_village"), string(emp, "house_plot_number"), string(emp, "id_passport_number"));
        a.type = "E";
        a.pin = string(emp, "withdraw_pin");
        double opening = num(string(emp, "opening_float"));
        if (opening > 0) {
            Txn t = txn(a, "deposit", opening);
            t.amount = opening;
            t.itemName = "Opening float";
            t.type = "Deposit";
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.log("Stub server listening on " + server.baseUrl());
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void log(String line) {
        log.add(line);
        System.out.println("[stub] " + line);
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (ex.getRequestMethod().equals("GET") && serveGet(ex, path)) return;
            Req q = new Req();
            q.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), q.fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/")) parseMultipart(body, type, q);
            else parseForm(new String(body, StandardCharsets.UTF_8), q.fields);
            Reply r;
            synchronized (this) {
                r = dispatch(q);
            }
            if (r == null) {
                send(ex, 404, "application/json; charset=utf-8", gson.toJson(map("code", 404, "message", "Unknown endpoint " + path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("code", STRING_CODE.contains(path) ? String.valueOf(r.code) : r.code);
            out.put("message", r.message == null ? "" : r.message);
            if (r.data != null) out.put("data", r.data);
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("Error: " + e);
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private boolean serveGet(HttpExchange ex, String path) throws IOException {
        JsonObject pages = data.getAsJsonObject("pages");
        if (pages.has(path)) {
            send(ex, 200, "text/html; charset=utf-8", pages.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (!path.startsWith("files/") && !path.startsWith("demoapi/files/")) return false;
        byte[] bytes;
        synchronized (this) {
            bytes = files.get(path);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (bytes == null && knownImages.contains(name)) bytes = placeholder;
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return true;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".jpg") || lower.endsWith(".jpeg") ? "image/jpeg" : lower.endsWith(".gif") ? "image/gif" : "image/png";
        send(ex, 200, type, bytes);
        return true;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Minimal multipart/form-data: text parts become fields, parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, String contentType, Req q) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            if (part.startsWith("--") || part.isBlank()) continue;
            if (part.startsWith("\r\n")) part = part.substring(2);
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name == null) continue;
            if (filename != null) q.uploads.put(filename.isEmpty() ? name : filename, content.getBytes(StandardCharsets.ISO_8859_1));
            else q.fields.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    private static String attr(String headers, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return mt.find() ? mt.group(1) : null;
    }

    // ---------------------------------------------------------------- routing

    private Reply dispatch(Req q) {
        if (!NO_TOKEN.contains(q.path) && ROUTES.contains(q.path)) {
            q.account = tokens.get(q.field("check_api_token"));
            if (q.account == null) return new Reply(109, "Your session has expired. Please sign in again.", null);
        }
        switch (q.path) {
            case "signup": return signup(q);
            case "login": return login(q);
            case "reset-password": return resetPassword(q);
            case "verify-otp": return verifyOtp(q);
            case "new-password": return newPassword(q);
            case "list-services-bank": return listServicesBank(q);
            case "payment-data": return paymentData(q);
            case "payment": return payment(q);
            case "pay-rsa": return payRsa(q);
            case "pay-bill-rsa": return payBillRsa(q);
            case "paypro-withdraw": return withdraw(q);
            case "topup-paypro": return topup(q);
            case "check-customer-balance": return checkBalance(q);
            case "transaction-notifications-detail": return notificationDetail(q);
            case "list-transaction-notifications": return listNotifications(q);
            case "transaction-history": return transactionHistory(q);
            case "list-expenses": return listExpenses(q);
            case "list-deposits": return listDeposits(q);
            case "list-service-transactions": return listTransactions(q, false);
            case "list-bank-transactions": return listTransactions(q, true);
            case "topup-history": return topupHistory(q);
            case "list-stores": return listStores(q);
            case "list-all-stores": return listAllStores(q);
            case "get-store-types": return new Reply(100, "", map("store_types", data.get("store_types")));
            case "add-store": return addStore(q);
            case "list-products":
            case "list-all-products": return listProducts(q);
            case "list-attributes": return new Reply(100, "", map("attributes", data.get("attributes")));
            case "my-profile": return myProfile(q);
            case "contact-us": return contactUs(q);
            case "how-to-load-money": return howToLoad(q);
            default: return null;
        }
    }

    private static final Set<String> ROUTES = new HashSet<>(List.of("signup", "login", "reset-password", "verify-otp",
            "new-password", "list-services-bank", "payment-data", "payment", "pay-rsa", "pay-bill-rsa", "paypro-withdraw",
            "topup-paypro", "check-customer-balance", "transaction-notifications-detail", "list-transaction-notifications",
            "transaction-history", "list-expenses", "list-deposits", "list-service-transactions", "list-bank-transactions",
            "topup-history", "list-stores", "list-all-stores", "get-store-types", "add-store", "list-products",
            "list-all-products", "list-attributes", "my-profile", "contact-us", "how-to-load-money"));

    // ---------------------------------------------------------------- accounts

    private Account newAccount(String cell, String password, String first, String last, String email, String town,
                               String plot, String passport) {
        Account a = new Account();
        a.id = nextId++;
        a.cell = cell;
        a.password = password;
        a.first = first;
        a.last = last;
        a.email = email;
        a.town = town;
        a.plot = plot;
        a.passport = passport;
        accounts.add(a);
        return a;
    }

    private Account byCell(String cell) {
        for (Account a : accounts) if (a.cell.equals(cell)) return a;
        return null;
    }

    private Map<String, Object> session(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, a);
        return map("api_token", token, "first_name", a.first, "last_name", a.last, "v_profile_img", a.img,
                "user_type", a.type, "credit", money(balance(a)), "vendor_id", String.valueOf(a.id));
    }

    private Reply signup(Req q) {
        String cell = q.field("cell_number");
        if (cell.isEmpty() || q.field("password").isEmpty() || q.field("firstname").isEmpty() || q.field("lastname").isEmpty())
            return new Reply(101, "Please fill in your name, cell number and password.", null);
        if (byCell(cell) != null) return new Reply(101, "This cell number is already registered.", null);
        Account a = newAccount(cell, q.field("password"), q.field("firstname"), q.field("lastname"), q.field("email"), q.field("town_village"),
                q.field("house_plot_number"), q.field("id_passport_number"));
        log("Signed up " + cell);
        return new Reply(100, "Registration successful.", session(a));
    }

    private Reply login(Req q) {
        Account a = byCell(q.field("cell_number"));
        if (a == null || !a.password.equals(q.field("password"))) return new Reply(101, "Invalid cell number or password.", null);
        return new Reply(100, "Login successful.", session(a));
    }

    private Reply resetPassword(Req q) {
        Account a = byCell(q.field("cell_number"));
        if (a == null || !a.passport.equals(q.field("omang_number")) || !a.last.equalsIgnoreCase(q.field("lastname")))
            return new Reply(101, "The details you entered do not match any account.", null);
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(a.cell, otp);
        verifiedCells.remove(a.cell);
        log("OTP for " + a.cell + ": " + otp);
        return new Reply(100, "A one-time code has been sent to your cell number.", null);
    }

    private Reply verifyOtp(Req q) {
        String cell = q.field("cell_number"), otp = otps.get(cell);
        if (otp == null || !otp.equals(q.field("otp_number"))) return new Reply(101, "The code you entered is not valid.", null);
        otps.remove(cell);
        verifiedCells.add(cell);
        return new Reply(100, "Code verified.", null);
    }

    private Reply newPassword(Req q) {
        String cell = q.field("cell_number");
        Account a = byCell(cell);
        if (a == null || !verifiedCells.contains(cell)) return new Reply(101, "Please verify your one-time code first.", null);
        if (q.field("new_password").isEmpty()) return new Reply(101, "Please enter a new password.", null);
        a.password = q.field("new_password");
        verifiedCells.remove(cell);
        return new Reply(100, "Your password has been changed.", session(a));
    }

    private Reply myProfile(Req q) {
        Account a = q.account;
        if (q.field("update").equalsIgnoreCase("true")) {
            String cell = q.field("cell_number");
            if (!cell.isEmpty() && !cell.equals(a.cell) && byCell(cell) != null)
                return new Reply(101, "This cell number is already registered.", null);
            String pin = q.field("withdraw_pin");
            if (!pin.isEmpty() && !pin.matches("\\d{4}")) return new Reply(101, "The withdraw PIN must be 4 digits.", null);
            String np = q.field("new_password");
            if (!np.isEmpty()) {
                if (!a.password.equals(q.field("current_password"))) return new Reply(101, "Your current password is not correct.", null);
                if (!np.equals(q.field("conform_password"))) return new Reply(101, "The new passwords do not match.", null);
            }
            String img = q.fields.getOrDefault("profile_img", "").replaceAll("\\s", "");
            byte[] bytes = null;
            if (!img.isEmpty()) {
                try {
                    bytes = Base64.getDecoder().decode(img);
                } catch (IllegalArgumentException e) {
                    return new Reply(101, "The profile picture could not be read.", null);
                }
            }
            if (!cell.isEmpty()) a.cell = cell;
            if (!pin.isEmpty()) a.pin = pin;
            if (!np.isEmpty()) a.password = np;
            if (!q.field("email").isEmpty()) a.email = q.field("email");
            if (!q.field("firstname").isEmpty()) a.first = q.field("firstname");
            if (!q.field("lastname").isEmpty()) a.last = q.field("lastname");
            if (!q.field("passport_number").isEmpty()) a.passport = q.field("passport_number");
            if (!q.field("house_plot_number").isEmpty()) a.plot = q.field("house_plot_number");
            if (!q.field("town_village").isEmpty()) a.town = q.field("town_village");
            if (bytes != null) {
                a.img = "profile_" + a.id + "_" + (nextId++) + ".png";
                files.put("files/vendor_profile/" + a.img, bytes);
            }
            log("Profile updated for " + a.cell);
        }
        Map<String, Object> d = map("i_id_number", a.id, "v_id_passport_number", a.passport, "i_cell_number", a.cell,
                "v_vendor_number", a.cell, "v_town_village", a.town, "v_house_plot_number", a.plot, "v_email", a.email,
                "v_withdraw_pin", a.pin, "v_profile_img", a.img, "v_firstname", a.first, "v_lastname", a.last);
        return new Reply(100, q.field("update").equalsIgnoreCase("true") ? "Your profile has been updated." : "", d);
    }

    // ---------------------------------------------------------------- catalogue

    private String botswanaType() {
        return string(data, "bank_type_botswana");
    }

    private JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list))
            if (string(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** The catalogue entry a (type, id) pair names: a service, an RSA bank or a Botswana bank. */
    private JsonObject item(String type, String id) {
        if (type.equalsIgnoreCase("service")) return find("services", id);
        if (type.equalsIgnoreCase("bank")) return find("rsa_banks", id);
        return find("botswana_banks", id);
    }

    private List<Map<String, Object>> tiles(String list, String type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            out.add(map("id", string(o, "id"), "name", string(o, "name"), "type", type, "v_image", string(o, "v_image")));
        }
        return out;
    }

    private Reply listServicesBank(Req q) {
        Account a = q.account;
        Map<String, Integer> uses = new LinkedHashMap<>();
        for (Txn t : a.txns) if (t.kind.equals("service")) uses.merge(t.itemId, 1, Integer::sum);
        List<Map<String, Object>> frequent = new ArrayList<>();
        uses.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(4).forEach(en -> {
            JsonObject o = find("services", en.getKey());
            if (o != null) frequent.add(map("id", string(o, "id"), "name", string(o, "name"), "type", "service", "v_image", string(o, "v_image")));
        });
        List<Map<String, Object>> topups = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("topup_services")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> t = new LinkedHashMap<>();
            for (String k : List.of("id", "name", "type", "is_topup", "t_pop_desc", "t_info", "e_status", "v_bank_number", "v_bank_acc_name", "v_image"))
                t.put(k, string(o, k));
            topups.add(t);
        }
        long unread = a.notifs.stream().filter(n -> !n.read).count();
        return new Reply(100, "", map("frequently_used", frequent, "prepaid_services", tiles("services", "service"),
                "african_banks", tiles("rsa_banks", "bank"), "bostwana_banks", tiles("botswana_banks", botswanaType()),
                "topup_services", topups, "credit", money(balance(a)), "bell_count", String.valueOf(unread),
                "is_employee", a.type.equals("E")));
    }

    private Reply paymentData(Req q) {
        String type = q.field("type");
        JsonObject o = item(type, q.field("id"));
        if (o == null) return new Reply(101, "This service is not available.", null);
        boolean service = type.equalsIgnoreCase("service");
        Map<String, Object> pd = map("id", Integer.parseInt(string(o, "id")), "name", string(o, "name"),
                "e_service_type", string(o, "e_service_type"), "e_is_meter", service ? string(o, "e_is_meter") : "No",
                "e_calculation_type", service ? string(o, "e_calculation_type") : "ByValue",
                "f_transaction_share", service ? string(o, "f_transaction_share") : "0",
                "f_paypro_transaction_share", string(o, "f_paypro_transaction_share"),
                "f_vendor_transaction_share", string(o, "f_vendor_transaction_share"),
                "f_exchange_rate", o.has("f_exchange_rate") ? string(o, "f_exchange_rate") : "0.00",
                "v_vps_product_type_id", string(o, "v_vps_product_type_id"),
                "card_number", q.account.lastReference.getOrDefault(type.toLowerCase(Locale.ROOT) + ":" + string(o, "id"), ""),
                "v_image", string(o, "v_image"));
        List<Map<String, Object>> vouchers = new ArrayList<>();
        if (o.has("voucher_types")) for (JsonElement v : o.getAsJsonArray("voucher_types")) vouchers.add(map("v_voucher_type", v.getAsString()));
        return new Reply(100, "", map("payment_data", pd, "voucher_types", vouchers));
    }

    /**
     * The charge for an amount, as TransferSummaryActivity.chargeCalculation shows it:
     * {fee, paypro share, vendor share, wallet debit}. Banks add both fixed shares. Services: ByValue
     * adds both shares (API services show the vendor share only); percent takes f_transaction_share % of
     * the amount and splits it by the two share percentages, the vendor part being the fee. For API and
     * Voucher services the app's total is the amount alone (the fee is the vendor's commission), so
     * only the amount is debited; every other service debits amount + fee.
     */
    private static double[] charge(JsonObject o, boolean service, double amount) {
        double pp = num(string(o, "f_paypro_transaction_share")), vs = num(string(o, "f_vendor_transaction_share"));
        if (!service) return new double[]{pp + vs, pp, vs, amount + pp + vs};
        String st = string(o, "e_service_type");
        boolean commission = st.equalsIgnoreCase("API") || st.equalsIgnoreCase("Voucher");
        double fee;
        if (string(o, "e_calculation_type").equalsIgnoreCase("ByValue")) {
            fee = st.equalsIgnoreCase("API") ? vs : pp + vs;
        } else {
            double share = amount * num(string(o, "f_transaction_share")) / 100;
            pp = share * pp / 100;
            vs = share * vs / 100;
            fee = vs;
        }
        fee = round(fee);
        return new double[]{fee, round(pp), round(vs), commission ? amount : amount + fee};
    }

    // ---------------------------------------------------------------- wallet

    private static double balance(Account a) {
        double b = 0;
        for (Txn t : a.txns) b += t.delta;
        return round(b);
    }

    private Txn txn(Account a, String kind, double delta) {
        Txn t = new Txn();
        t.id = nextId++;
        t.account = a;
        t.kind = kind;
        t.delta = round(delta);
        t.date = LocalDateTime.now().format(STAMP);
        a.txns.add(t);
        return t;
    }

    private Notif notify(Txn t, String type, String title, String message) {
        Notif n = new Notif();
        n.id = nextId++;
        n.type = type;
        n.title = title;
        n.message = message;
        n.date = t.date;
        n.txn = t;
        t.notif = n;
        t.account.notifs.add(n);
        return n;
    }

    private static Reply shortOf(Account a, double debit) {
        return new Reply(101, "Insufficient balance. You need P " + money(debit) + " but have P " + money(balance(a)) + ".", null);
    }

    private static Reply badAmount() {
        return new Reply(101, "Please enter a valid amount.", null);
    }

    private Reply paid(Txn t) {
        t.print = receipt(t);
        log("Payment by " + t.account.cell + ": " + t.itemName + " P " + money(t.amount) + " fee P " + money(t.fee));
        return new Reply(100, "Payment successful.", map("transaction_summary", summary(t)));
    }

    private Reply payment(Req q) {
        Account a = q.account;
        String type = q.field("type");
        JsonObject o = item(type, q.field("id"));
        if (o == null) return new Reply(101, "This service is not available.", null);
        double amount = num(q.field("amount"));
        if (!(amount > 0)) return badAmount();
        boolean service = type.equalsIgnoreCase("service");
        double[] c = charge(o, service, amount);
        String st = string(o, "e_service_type");
        Account receiver = null;
        if (service) {
            if (st.equalsIgnoreCase("Simple") && q.field("smartcard_number").isEmpty())
                return new Reply(101, "Please enter the smartcard number.", null);
            if (st.equalsIgnoreCase("API") && string(o, "e_is_meter").equalsIgnoreCase("Yes") && q.field("meter_number").isEmpty())
                return new Reply(101, "Please enter the meter number.", null);
            if (st.equalsIgnoreCase("Share") || st.equalsIgnoreCase("Withdraw")) {
                receiver = byCell(q.field("vendor_number"));
                if (receiver == null) return new Reply(101, "No account is registered with cell number " + q.field("vendor_number") + ".", null);
            }
            if (st.equalsIgnoreCase("Share") && receiver == a) return new Reply(101, "You cannot send money to yourself.", null);
            if (st.equalsIgnoreCase("Withdraw")) {
                if (!receiver.passport.equals(q.field("omang_number")))
                    return new Reply(101, "The ID number does not match the account holder.", null);
                if (balance(receiver) < c[3]) return new Reply(101, "The account holder's balance is too low for this withdrawal.", null);
                return new Reply(100, "Please ask the customer for their withdraw PIN.", map("vend_number", receiver.cell,
                        "name", receiver.first, "surname", receiver.last, "amount", money(amount), "fee", money(c[0])));
            }
        } else if (q.field("id").equals("5") || q.field("id").equals("11")) {
            if (q.field("account_number").isEmpty() || q.field("account_number").equals("-"))
                return new Reply(101, "Please enter the account number.", null);
            if (q.field("sender_name").isEmpty()) return new Reply(101, "Please enter the sender name.", null);
        }
        if (balance(a) < c[3]) return shortOf(a, c[3]);
        Txn t = txn(a, service ? "service" : "bank", -c[3]);
        fill(t, o, service ? "service" : type, amount, c);
        t.cell = service ? q.field("cell_number") : q.field("sender_cell_number");
        t.smartcard = q.field("smartcard_number");
        t.voucher = q.field("digital_card_number");
        t.meter = q.field("meter_number");
        t.reference = service ? first(q.field("reference_number"), t.smartcard, t.voucher, t.meter, q.field("vendor_number")) : q.field("reference");
        t.receipt = q.field("receipt_name");
        t.accountNo = q.field("account_number");
        t.sender = q.field("sender_name");
        if (service && st.equalsIgnoreCase("API") && string(o, "e_is_meter").equalsIgnoreCase("Yes")) t.token = digits(20);
        if (receiver != null) {
            t.cell = receiver.cell;
            Txn in = txn(receiver, "share_in", amount);
            fill(in, o, "service", amount, new double[]{0, 0, 0, 0});
            in.cell = a.cell;
            in.reference = a.cell;
            in.print = receipt(in);
            notify(in, "service", "Money received", "You received P " + money(amount) + " from " + a.first + " " + a.last + " (" + a.cell + ").");
        }
        if (!t.reference.isEmpty()) a.lastReference.put(t.type.toLowerCase(Locale.ROOT) + ":" + t.itemId, t.reference);
        notify(t, t.type, t.itemName, "You paid P " + money(amount) + " to " + t.itemName + ".");
        return paid(t);
    }

    private void fill(Txn t, JsonObject o, String type, double amount, double[] c) {
        t.type = type;
        t.itemId = string(o, "id");
        t.itemName = string(o, "name");
        t.serviceType = string(o, "e_service_type");
        t.amount = round(amount);
        t.fee = c[0];
        t.profit = c[2];
    }

    private Reply payRsa(Req q) {
        Account a = q.account;
        JsonObject o = find("rsa_banks", q.field("id"));
        if (o == null) return new Reply(101, "This company is not available.", null);
        JsonObject cust = customers.get(q.field("reference"));
        if (cust == null || !string(cust, "bank_id").equals(string(o, "id"))) return new Reply(101, "Unknown reference number.", null);
        double amount = num(q.field("amount"));
        if (!(amount > 0)) return badAmount();
        double[] c = charge(o, false, amount);
        if (balance(a) < c[3]) return shortOf(a, c[3]);
        Txn t = txn(a, "bank", -c[3]);
        fill(t, o, "bank", amount, c);
        t.reference = q.field("reference");
        t.receipt = first(q.field("receipt_name"), string(o, "name"));
        t.cell = q.field("sender_cell_number");
        t.sender = q.field("sender_name");
        t.accountNo = q.field("account_number");
        cust.addProperty("last_payment_date", LocalDate.now().toString());
        cust.addProperty("next_payment_date", LocalDate.now().plusMonths(1).toString());
        for (JsonElement e : data.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (string(p, "id").equals(q.field("i_package_id"))) {
                cust.addProperty("i_package_id", string(p, "id"));
                cust.addProperty("current_package", string(p, "v_title"));
                cust.addProperty("package_price_raw", string(p, "f_price"));
            }
        }
        a.lastReference.put("bank:" + t.itemId, t.reference);
        notify(t, "bank", t.itemName, "You paid P " + money(amount) + " to " + t.itemName + " for " + t.reference + ".");
        return paid(t);
    }

    private Reply payBillRsa(Req q) {
        Account a = q.account;
        JsonObject o = find("rsa_banks", q.field("id"));
        if (o == null || string(o, "v_vps_product_type_id").isEmpty()) return new Reply(101, "This company is not available.", null);
        if (q.field("reference").isEmpty()) return new Reply(101, "Please enter the reference.", null);
        double amount = num(q.field("amount"));
        if (!(amount > 0)) return badAmount();
        double[] c = charge(o, false, amount);
        if (balance(a) < c[3]) return shortOf(a, c[3]);
        Txn t = txn(a, "bank", -c[3]);
        fill(t, o, "bank", amount, c);
        t.reference = q.field("reference");
        t.receipt = string(o, "name");
        t.converted = money(amount * num(string(o, "f_exchange_rate")));
        a.lastReference.put("bank:" + t.itemId, t.reference);
        notify(t, "bank", t.itemName, "You paid P " + money(amount) + " (R " + t.converted + ") to " + t.itemName + ".");
        return paid(t);
    }

    private Reply withdraw(Req q) {
        Account agent = q.account;
        JsonObject o = find("services", q.field("service_id"));
        if (o == null || !string(o, "e_service_type").equalsIgnoreCase("Withdraw")) return new Reply(101, "This service is not available.", null);
        Account holder = byCell(q.field("vendor_number"));
        if (holder == null) return new Reply(101, "No account is registered with cell number " + q.field("vendor_number") + ".", null);
        if (holder.pin.isEmpty()) return new Reply(101, "This account has no withdraw PIN. Set one in My Profile.", null);
        if (!holder.pin.equals(q.field("withdraw_pin"))) return new Reply(101, "The withdraw PIN is not correct.", null);
        double amount = num(q.field("amount"));
        if (!(amount > 0)) return badAmount();
        double[] c = charge(o, true, amount);
        if (balance(holder) < c[3]) return new Reply(101, "The account holder's balance is too low for this withdrawal.", null);
        Txn out = txn(holder, "service", -c[3]);
        fill(out, o, "service", amount, c);
        out.cell = holder.cell;
        out.reference = holder.cell;
        out.print = receipt(out);
        Txn t = out;
        if (agent != holder) {
            out.profit = 0;
            notify(out, "service", out.itemName, "P " + money(amount) + " was withdrawn from your wallet at " + agent.cell + ".");
            t = txn(agent, "withdraw_in", amount);
            fill(t, o, "service", amount, c);
            t.fee = 0;
            t.cell = holder.cell;
            t.reference = holder.cell;
        }
        notify(t, "service", t.itemName, "Cash withdrawal of P " + money(amount) + " for " + holder.cell + ".");
        return paid(t);
    }

    private Reply topup(Req q) {
        Account a = q.account;
        if (a.type.equals("E")) return new Reply(110, "Employee accounts cannot top up. Please ask your employer to load your float.", null);
        JsonObject o = find("topup_services", q.field("id"));
        if (o == null || !string(o, "e_status").equalsIgnoreCase("Active") || string(o, "is_topup").equalsIgnoreCase("NO"))
            return new Reply(101, "This top-up service is not available.", null);
        double amount = num(q.field("amount"));
        if (!(amount > 0)) return badAmount();
        String cell = q.field("cell_number"), pass = q.field("passcode");
        if (!cell.matches("7\\d{7}")) return new Reply(101, "Please enter a valid cell number.", null);
        if (string(o, "type").equalsIgnoreCase("Mobile") && pass.isEmpty()) return new Reply(101, "Please enter the passcode.", null);
        if (!pass.isEmpty() && !usedPasscodes.add(string(o, "id") + ":" + pass))
            return new Reply(101, "This passcode has already been used.", null);
        Txn t = txn(a, "topup", amount);
        t.type = "TopUp";
        t.itemId = string(o, "id");
        t.itemName = string(o, "name");
        t.amount = round(amount);
        t.cell = cell;
        t.passcode = pass;
        t.reference = pass;
        t.print = receipt(t);
        notify(t, "TopUp", "Top up", "Your wallet was loaded with P " + money(amount) + " through " + t.itemName + ".");
        log("Top-up for " + a.cell + ": P " + money(amount) + " via " + t.itemName);
        return new Reply(100, "Your wallet has been loaded with P " + money(amount) + ".", map());
    }

    private Reply checkBalance(Req q) {
        JsonObject c = customers.get(q.field("reference_number"));
        if (c == null) return new Reply(101, "No account was found for this reference number.", null);
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : List.of("amount_due_api", "pvr_cost", "last_payment_date", "next_payment_date", "current_package",
                "package_price_raw", "user_payment_date", "status", "allowed_upgrades_only", "is_amount_editable",
                "amount_editable_false_msg", "amount_to_pay", "i_package_id")) d.put(k, string(c, k));
        // A payment day of "today" in the data file is the current day of the month (unpadded, as
        // the app compares it), so the payment-day rule can be tried on any date.
        if (string(c, "user_payment_date").equals("today")) d.put("user_payment_date", String.valueOf(LocalDate.now().getDayOfMonth()));
        d.put("package_prices", data.get("packages"));
        return new Reply(100, "", d);
    }

    // ---------------------------------------------------------------- notifications and receipts

    private Map<String, Object> summary(Txn t) {
        return map("notification_id", t.notif == null ? "" : String.valueOf(t.notif.id), "transaction_id", tid(t),
                "type", t.type, "name", t.itemName, "service_name", t.itemName, "e_service_type", t.serviceType,
                "amount", money(t.amount), "fee", money(t.fee), "total_amount", money(Math.abs(t.delta)),
                "reference", t.reference, "cell_number", t.cell, "smartcard_number", t.smartcard,
                "voucher_number", t.voucher, "meter_number", t.meter, "token", t.token, "receipt_name", t.receipt,
                "account_number", t.accountNo, "sender_name", t.sender, "amount_to_pay", t.converted,
                "pay_date", t.date, "status", t.status, "balance", money(balance(t.account)), "print", t.print);
    }

    private static String tid(Txn t) {
        return String.format("TX%07d", t.id);
    }

    private static String receipt(Txn t) {
        StringBuilder b = new StringBuilder("PAY SERVICES RECEIPT\n");
        b.append("Date: ").append(t.date).append('\n').append("Transaction: ").append(tid(t)).append('\n');
        b.append(t.kind.equals("bank") ? "Company: " : "Service: ").append(t.itemName).append('\n');
        if (!t.reference.isEmpty()) b.append("Reference: ").append(t.reference).append('\n');
        if (!t.token.isEmpty()) b.append("Token: ").append(t.token).append('\n');
        b.append("Amount: P ").append(money(t.amount)).append('\n');
        if (!t.converted.isEmpty()) b.append("Amount to pay: R ").append(t.converted).append('\n');
        b.append("Fee: P ").append(money(t.fee)).append('\n').append("Total: P ").append(money(Math.abs(t.delta))).append('\n');
        b.append("Status: ").append(t.status).append('\n').append("paypro transaction fees apply\nwww.shop.example\n");
        return b.toString();
    }

    private Reply listNotifications(Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = q.account.notifs.size() - 1; i >= 0; i--) {
            Notif n = q.account.notifs.get(i);
            out.add(map("notification_id", String.valueOf(n.id), "type", n.type, "title", n.title, "message", n.message,
                    "amount", money(n.txn.amount), "read_status", String.valueOf(n.read), "date", n.date,
                    "transaction_id", tid(n.txn)));
        }
        return new Reply(100, "", out);
    }

    private Reply notificationDetail(Req q) {
        for (Notif n : q.account.notifs) {
            if (String.valueOf(n.id).equals(q.field("notification_id"))) {
                // The notification list opens details with read_status "false" (the state it had);
                // opening it so marks it read. The receipt after a payment or a push sends none.
                if (!q.field("read_status").isEmpty()) n.read = true;
                return new Reply(100, "", map("transaction_summary", summary(n.txn)));
            }
        }
        return new Reply(101, "This notification was not found.", null);
    }

    // ---------------------------------------------------------------- histories

    private static LocalDate day(String text) {
        if (text.isEmpty()) return null;
        try {
            return LocalDate.parse(text, DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.ENGLISH));
        } catch (Exception e) {
            throw new IllegalArgumentException(text);
        }
    }

    /** The account's movements of the given kinds within [from_date, to_date], or null for a bad date. */
    private List<Txn> within(Req q, Set<String> kinds) {
        LocalDate from, to;
        try {
            from = day(q.field("from_date"));
            to = day(q.field("to_date"));
        } catch (IllegalArgumentException e) {
            return null;
        }
        List<Txn> out = new ArrayList<>();
        for (Txn t : q.account.txns) {
            LocalDate d = LocalDate.parse(t.date.substring(0, 10));
            if (kinds.contains(t.kind) && (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) out.add(t);
        }
        return out;
    }

    private static final Reply BAD_DATE = new Reply(101, "Please choose valid dates.", null);

    private Reply listExpenses(Req q) {
        List<Txn> list = within(q, Set.of("service"));
        if (list == null) return BAD_DATE;
        Map<String, List<Txn>> groups = new TreeMap<>(Collections.reverseOrder());
        for (Txn t : list) groups.computeIfAbsent(t.date.substring(0, 10) + "|" + t.itemId, k -> new ArrayList<>()).add(t);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, List<Txn>> g : groups.entrySet()) {
            Txn f = g.getValue().get(0);
            JsonObject o = find("services", f.itemId);
            double total = 0, profit = 0, paid = 0;
            for (Txn t : g.getValue()) {
                total += t.amount;
                profit += t.profit;
                paid += -t.delta;
            }
            LocalDate d = LocalDate.parse(f.date.substring(0, 10));
            out.add(map("i_service_id", Integer.parseInt(f.itemId), "pay_date", d.format(DateTimeFormatter.ofPattern("dd-MM-yyyy")),
                    "profit", round(profit), "f_vendor_transaction_share", (int) Math.round(o == null ? 0 : num(string(o, "f_vendor_transaction_share"))),
                    "total_amount", money(total), "f_amount", money(paid), "total_number_of_transaction", g.getValue().size(),
                    "service", map("id", Integer.parseInt(f.itemId), "v_service_name", f.itemName)));
        }
        return new Reply(100, "", out);
    }

    private Reply listDeposits(Req q) {
        List<Txn> list = within(q, Set.of("topup", "deposit", "share_in", "withdraw_in"));
        if (list == null) return BAD_DATE;
        List<Map<String, Object>> out = new ArrayList<>();
        double total = 0;
        for (int i = list.size() - 1; i >= 0; i--) {
            Txn t = list.get(i);
            total += t.delta;
            String kind = t.kind.equals("topup") ? "TopUp" : t.kind.equals("deposit") ? "Deposit" : t.kind.equals("share_in") ? "Transfer" : "Withdraw";
            out.add(map("e_type", kind, "i_transaction_id", t.id, "d_credit_date", t.date, "f_credit_amount", money(t.delta),
                    "org_colum", first(t.cell, t.itemName), "service_name", t.itemName));
        }
        return new Reply(100, "", map("grant_total", money(total), "deposits", out));
    }

    private Reply listTransactions(Req q, boolean banks) {
        List<Txn> list = within(q, banks ? Set.of("bank") : Set.of("service", "withdraw_in"));
        if (list == null) return BAD_DATE;
        String item = q.field(banks ? "bank_id" : "service_id"), status = q.field("status");
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Txn t = list.get(i);
            if (!item.isEmpty() && !item.equals(t.itemId)) continue;
            if (!status.isEmpty() && !status.equalsIgnoreCase(t.status)) continue;
            if (!q.field("transaction_id").isEmpty() && !tid(t).toLowerCase(Locale.ROOT).contains(q.field("transaction_id").toLowerCase(Locale.ROOT))) continue;
            if (!q.field("smartcard_number").isEmpty() && !t.smartcard.contains(q.field("smartcard_number"))) continue;
            if (!q.field("voucher_number").isEmpty() && !t.voucher.contains(q.field("voucher_number"))) continue;
            Account a = t.account;
            if (banks) {
                out.add(map("v_receipt_name", first(t.receipt, t.itemName), "v_reference", t.reference, "v_account_number", t.accountNo,
                        "f_amount", money(Math.abs(t.delta)), "amount", money(t.fee), "v_bank_name", t.itemName, "v_firstname", a.first,
                        "d_pay_date_time", t.date, "v_vendor_number", a.cell, "v_transaction_id", tid(t), "print", t.print,
                        "v_sender_name", t.sender, "bank_deposits_id", Integer.parseInt(t.itemId), "e_credit_status", t.status,
                        "v_lastname", a.last));
            } else {
                out.add(map("f_amount", money(Math.abs(t.delta)), "d_pay_date_time", t.date, "card", first(t.voucher, t.meter),
                        "v_vendor_number", a.cell, "v_transaction_id", tid(t), "prepaid_services_id", Integer.parseInt(t.itemId),
                        "print", t.print, "total_amount", money(Math.abs(t.delta)), "v_firstname", a.first, "amount", money(t.fee),
                        "v_service_name", t.itemName, "i_cell_number", t.cell, "e_credit_status", t.status,
                        "v_smartcard_number", t.smartcard, "v_lastname", a.last));
            }
        }
        List<Map<String, Object>> none = new ArrayList<>();
        return new Reply(100, "", map("service_tansactions", banks ? none : out, "bank_tansactions", banks ? out : none));
    }

    private Reply topupHistory(Req q) {
        Account a = q.account;
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = a.txns.size() - 1; i >= 0; i--) {
            Txn t = a.txns.get(i);
            if (!t.kind.equals("topup")) continue;
            JsonObject o = find("topup_services", t.itemId);
            String img = o == null ? "" : string(o, "v_image");
            out.add(map("id", String.valueOf(t.id), "i_vendor_id", String.valueOf(a.id), "i_topup_service_id", t.itemId,
                    "i_cell_number", t.cell, "f_credit_amount", money(t.amount), "e_status", t.status, "t_comments", "",
                    "v_passcode", t.passcode, "d_credited_date", t.date, "status_color", "#2E7D32",
                    "vendor", map("id", String.valueOf(a.id), "v_firstname", a.first, "v_lastname", a.last, "v_vendor_number", a.cell, "e_status", "Active"),
                    "topup_service", map("id", t.itemId, "v_image", img, "v_title", t.itemName, "e_can_topup", "YES",
                            "created_at", "", "updated_at", "", "deleted_at", ""),
                    "created_at", t.date, "updated_at", t.date, "deleted_at", "",
                    "display_date", LocalDateTime.parse(t.date, STAMP).format(DateTimeFormatter.ofPattern("dd MMM yyyy h:mm a", Locale.ENGLISH))));
        }
        return new Reply(100, "", map("credit", money(balance(a)), "history", out));
    }

    private Map<String, Object> row(String name, List<Txn> list, boolean withSave) {
        double total = 0, net = 0, profit = 0;
        for (Txn t : list) {
            total += t.amount;
            net += t.delta;
            profit += t.profit;
        }
        Map<String, Object> r = map("name", name, "total_amount", money(total), "actual_profit", money(profit),
                "actual", (net > 0 ? "+" : "") + money(net), "next_payout", "", "actual_total", money(Math.abs(net)),
                "actual_count", String.valueOf(list.size()), "last_paid", "");
        if (withSave) r.put("save", money(profit));
        return r;
    }

    private Reply transactionHistory(Req q) {
        Account a = q.account;
        String choice = q.field("receive_profit");
        String message = "";
        int code = 100;
        if (!choice.isEmpty()) {
            if (!a.type.equals("E")) {
                code = 101;
                message = "Only employees choose a profit payout.";
            } else if (!List.of(PAYOUTS).contains(choice)) {
                code = 101;
                message = "Please choose Daily, Weekly, Two Weeks or Monthly.";
            } else {
                a.receiveProfit = choice;
                log("Payout choice for " + a.cell + ": " + choice);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        Map<String, List<Txn>> by = new HashMap<>();
        for (Txn t : a.txns) {
            String k = t.kind.equals("bank") ? "bank" : t.kind.equals("service") && t.serviceType.equalsIgnoreCase("Withdraw") ? "withdraw"
                    : t.kind.equals("service") ? "prepaid" : t.kind.equals("withdraw_in") ? "withdraw" : "in";
            by.computeIfAbsent(k, x -> new ArrayList<>()).add(t);
        }
        String next = "";
        if (!a.receiveProfit.isEmpty()) {
            LocalDate d = LocalDate.now();
            d = a.receiveProfit.equals("Daily") ? d.plusDays(1) : a.receiveProfit.equals("Weekly") ? d.plusWeeks(1)
                    : a.receiveProfit.equals("Two Weeks") ? d.plusWeeks(2) : d.plusMonths(1);
            next = d.format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        }
        if (a.type.equals("E")) {
            // The app opens the sales history from the first row and the deposit report from the second.
            List<Txn> sales = new ArrayList<>(by.getOrDefault("prepaid", List.of()));
            sales.addAll(by.getOrDefault("bank", List.of()));
            rows.add(row("Sales", sales, false));
            rows.add(row("Deposits", by.getOrDefault("in", List.of()), false));
            Map<String, Object> payout = row("Profit PayOut", List.of(), false);
            payout.put("last_paid", a.lastPaid.isEmpty() ? "-" : a.lastPaid);
            payout.put("next_payout", next.isEmpty() ? "-" : next);
            rows.add(payout);
        } else {
            rows.add(row("ReLoad", by.getOrDefault("in", List.of()), false));
            rows.add(row("Withdraw", by.getOrDefault("withdraw", List.of()), false));
            rows.add(row("Paybill", by.getOrDefault("bank", List.of()), false));
            rows.add(row("Prepaid", by.getOrDefault("prepaid", List.of()), true));
        }
        return new Reply(code, message, map("credit", money(balance(a)), "receive_profit", a.receiveProfit, "next_pay_date", next,
                "allow_change", a.receiveProfit.isEmpty() ? "N" : "Y", "service", rows));
    }

    // ---------------------------------------------------------------- stores

    private static Map<String, Object> storeView(JsonObject st) {
        return map("id", string(st, "id"), "v_store_name", string(st, "v_store_name"), "v_image", string(st, "v_image"),
                "i_store_type_id", string(st, "i_store_type_id"), "v_phone_number", string(st, "v_phone_number"), "address", string(st, "address"));
    }

    /** Stores grouped by store type: [{id, v_type, stores:[...]}], only types that have stores. */
    private List<Map<String, Object>> grouped(Account a, boolean mine, String typeId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("store_types")) {
            JsonObject type = e.getAsJsonObject();
            if (!typeId.isEmpty() && !typeId.equals("0") && !typeId.equals(string(type, "id"))) continue;
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonObject st : stores)
                if (string(st, "i_store_type_id").equals(string(type, "id")) && (string(st, "owner").equals(String.valueOf(a.id)) == mine))
                    list.add(storeView(st));
            if (!list.isEmpty()) out.add(map("id", string(type, "id"), "v_type", string(type, "v_type"), "stores", list));
        }
        return out;
    }

    private Reply listStores(Req q) {
        return new Reply(100, "", map("my_stores", grouped(q.account, true, "0"), "other_stores", grouped(q.account, false, "0")));
    }

    private Reply listAllStores(Req q) {
        return new Reply(100, "", map("stores", grouped(q.account, q.field("is_my_stores").equals("1"), q.field("i_store_type_id"))));
    }

    private Reply addStore(Req q) {
        if (q.field("name").isEmpty() || q.field("address1").isEmpty() || q.field("phone").isEmpty())
            return new Reply(101, "Please enter the store name, address and phone number.", null);
        if (find("store_types", q.field("type")) == null) return new Reply(101, "Please choose a store type.", null);
        int id = nextId++;
        String img = "";
        if (!q.uploads.isEmpty()) {
            String original = q.uploads.keySet().iterator().next();
            String ext = original.contains(".") ? original.substring(original.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".png";
            img = "store_" + id + ext;
            files.put("demoapi/files/stores/" + img, q.uploads.get(original));
        }
        JsonObject st = new JsonObject();
        st.addProperty("id", String.valueOf(1000 + id));
        st.addProperty("v_store_name", q.field("name"));
        st.addProperty("i_store_type_id", q.field("type"));
        st.addProperty("v_phone_number", q.field("phone"));
        st.addProperty("address", q.field("address1"));
        st.addProperty("v_image", img);
        st.addProperty("owner", String.valueOf(q.account.id));
        st.add("products", new JsonArray());
        stores.add(st);
        log("Store added by " + q.account.cell + ": " + q.field("name") + (img.isEmpty() ? "" : " with image " + img));
        return new Reply(100, "Your store has been added.", map());
    }

    private Reply listProducts(Req q) {
        for (JsonObject st : stores)
            if (string(st, "id").equals(q.field("i_store_id"))) return new Reply(100, "", map("products", st.get("products")));
        return new Reply(101, "This store was not found.", null);
    }

    // ---------------------------------------------------------------- misc

    private Reply contactUs(Req q) {
        if (q.field("subject").isEmpty() || q.field("msg").isEmpty()) return new Reply(101, "Please choose a subject and write a message.", null);
        contactMessages.add(map("cell", q.account.cell, "subject", q.field("subject"), "msg", q.field("msg"), "date", LocalDateTime.now().format(STAMP)));
        log("Contact from " + q.account.cell + ": " + q.field("subject"));
        return new Reply(100, "Thank you. We will get back to you soon.", null);
    }

    private Reply howToLoad(Req q) {
        // An employee's float is loaded by the employer (its top-ups answer 110), so the deposit
        // details are refused to employees.
        if (q.account.type.equals("E")) return new Reply(101, "Employee accounts are loaded by their employer.", null);
        JsonObject lm = data.getAsJsonObject("load_money").deepCopy();
        for (JsonElement e : lm.getAsJsonArray("bank_deposits")) {
            JsonObject b = e.getAsJsonObject();
            String img = string(b, "image");
            if (!img.isEmpty() && !img.startsWith("http")) b.addProperty("image", baseUrl() + "files/bank/" + img);
        }
        return new Reply(100, "", lm);
    }

    // ---------------------------------------------------------------- helpers

    private void collectImages(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if ((en.getKey().equals("v_image") || en.getKey().equals("image")) && en.getValue().isJsonPrimitive())
                    knownImages.add(en.getValue().getAsString());
                collectImages(en.getValue());
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) collectImages(x);
        }
    }

    /** A 64x64 PNG (a white dot on blue) served for the catalogue's image names; written without AWT. */
    private static byte[] makePlaceholder() {
        int w = 64, h = 64;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean dot = (x - 32) * (x - 32) + (y - 32) * (y - 32) < 256;
                raw.write(dot ? 255 : 0x15);
                raw.write(dot ? 255 : 0x65);
                raw.write(dot ? 255 : 0xC0);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt(body.length).array());
        out.writeBytes(t);
        out.writeBytes(body);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return map;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static double num(String text) {
        try {
            double d = Double.parseDouble(text.trim());
            return Double.isFinite(d) ? d : Double.NaN;
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static String money(double d) {
        return String.format(Locale.US, "%.2f", d);
    }

    static String first(String... values) {
        for (String v : values) if (v != null && !v.isEmpty()) return v;
        return "";
    }
}

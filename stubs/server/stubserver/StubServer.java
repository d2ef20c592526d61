/*
 * Stand-in server for tests and local runs only. It replaces the four remote services the app
 * talks to: the clinic mobile service (/MobileService/<Method>), the lab/PACS query API (/graphql),
 * the privacy contracts API (/privacy/api/...) and the IP echo service (/ip). It serves the data in
 * /stubserver/data.json (a fresh copy per start) and keeps everything the app sends in that tree.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import graphql.ExecutionResult;
import graphql.GraphQL;
import graphql.schema.idl.RuntimeWiring;
import graphql.schema.idl.SchemaGenerator;
import graphql.schema.idl.SchemaParser;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.Predicate;

public final class StubServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] USER_KEYS = {"IDAccount", "IDSurvey", "Name", "Gsm", "Address"};
    private static final String[] PATIENT_KEYS =
            {"IDAccount", "IDAnimal", "Name", "Type", "Breed", "Gender", "Color", "BirthDate", "Status"};
    private static final String[] TASK_KEYS = {"IDTask", "IDAccount", "IDAnimal", "TaskDate", "TaskType", "Description", "Status"};
    private static final String[] ORDER_KEYS = {"IDOrder", "IDAccount", "ActionDate", "Title", "Contents", "Status", "Gsm", "Address"};
    private static final String[] CONTACT_KEYS = {"ClinicName", "Phone", "Email", "Address", "Latitude", "Longitude"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm");
    private static final String SDL = """
            type Query {
              labHistoryList(code: String, accountID: Int): [LabRequest]
              pacsHistoryList(code: String, accountID: Int, animalID: Int): [PacsRequest]
              pacsView(pacsCodeID: Int, pacsCode: String, animalID: Int): PacsView
            }
            type LabRequest { iDLabRequest: Int, requestDate: String, customer: String, patient: String,
              protocolNr: String, items(code: String): [LabRequestItem] }
            type LabRequestItem { testGroup: String, test: String, labValue: String, minValue: String,
              maxValue: String, unitName: String }
            type PacsRequest { ownerName: String, iDPacsRequest: Int, iDAccount: Int, iDAnimal: Int,
              iDDoctorAccount: Int, requestDate: String, patient: String, pacsGroup: String, pacsCode: String,
              doctorName: String, requestReason: String, description: String, modality: String,
              iDPacsCode: Int, pacsView: PacsView }
            type PacsView { status: Boolean, message: String }
            """;

    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final GraphQL graphql;
    /** Privacy API tokens handed out by /api/login/auth, mapped to their application id. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    private interface Handler { void handle(HttpExchange ex) throws Exception; }

    private StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            if (in == null) throw new IOException("resource /stubserver/data.json not found");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        graphql = GraphQL.newGraphQL(new SchemaGenerator().makeExecutableSchema(new SchemaParser().parse(SDL), wiring())).build();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        http.setExecutor(pool);
        http.createContext("/MobileService/", route(this::mobile));
        http.createContext("/graphql", route(this::query));
        http.createContext("/privacy/", route(this::privacy));
        http.createContext("/ip", route(ex -> send(ex, 200, "text/plain", ex.getRemoteAddress().getAddress().getHostAddress())));
        http.createContext("/viewer", route(this::viewer));
    }

    /** Binds 127.0.0.1 on a free port, starts, and points the app's four service addresses here. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        s.http.start();
        System.setProperty("evetpro.mobile.url", s.base() + "/MobileService/");
        System.setProperty("evetpro.query.url", s.base() + "/graphql");
        System.setProperty("evetpro.privacy.url", s.base() + "/privacy");
        System.setProperty("evetpro.ip.url", s.base() + "/ip");
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return http.getAddress().getPort(); }

    /** The live data tree: data.json as loaded at start plus everything the app sent since. */
    public JsonObject data() { return data; }

    private String base() { return "http://127.0.0.1:" + port(); }

    // ---------------------------------------------------------------- mobile service

    /** Envelope {"Status", "Content"}: 1 Success, 0 Failed (handler returned null), 2 Exception (bad call). */
    private void mobile(HttpExchange ex) throws IOException {
        String method = ex.getRequestURI().getPath().substring("/MobileService/".length());
        Map<String, String> p = params(ex);
        JsonObject envelope = new JsonObject();
        try {
            JsonElement content;
            synchronized (data) {
                content = switch (method) {
                    case "GetCompanyList" -> data.getAsJsonArray("companies").deepCopy();
                    case "Login" -> login(p);
                    case "GetPatientList" -> patientList(p);
                    case "GetAccountAppointmentList" -> appointments(p, "IDAccount");
                    case "GetPatientAppointmentList" -> appointments(p, "IDAnimal");
                    case "GetContact" -> pick(first("contacts", byClinic(clinic(p))), CONTACT_KEYS);
                    case "GetSurveyQuestions" -> surveyQuestions(p);
                    case "PostSurveyResult" -> postSurveyResult(p);
                    case "GetOrderList" -> orderList(p);
                    case "GetOrder" -> pick(order(clinic(p), num(p, "IDOrder")), ORDER_KEYS);
                    case "SaveOrder" -> saveOrder(p);
                    case "RemoveOrder" -> removeOrder(p);
                    default -> throw new IllegalArgumentException("unknown method " + method);
                };
            }
            envelope.addProperty("Status", content == null ? 0 : 1);
            envelope.addProperty("Content", content == null ? null : GSON.toJson(content));
        } catch (RuntimeException e) {
            envelope.addProperty("Status", 2);
            envelope.add("Content", JsonNull.INSTANCE);
        }
        send(ex, 200, "application/json", GSON.toJson(envelope));
    }

    private JsonElement login(Map<String, String> p) {
        int company = clinic(p);
        String user = req(p, "username"), password = req(p, "password");
        JsonObject account = first("accounts", a -> num(a, "IDCompany") == company
                && a.get("UserName").getAsString().equals(user) && a.get("Password").getAsString().equals(password));
        if (account == null) return null;
        account.addProperty("PushToken", p.getOrDefault("pushtoken", ""));
        return pick(account, USER_KEYS);
    }

    private JsonElement patientList(Map<String, String> p) {
        int company = clinic(p), account = num(p, "IDAccount");
        JsonArray out = new JsonArray();
        for (JsonObject a : rows("animals", a -> num(a, "IDCompany") == company && num(a, "IDAccount") == account)) {
            JsonObject patient = pick(a, PATIENT_KEYS);
            Period age = Period.between(LocalDate.parse(a.get("BirthDate").getAsString(), DAY), LocalDate.now());
            patient.addProperty("Age", age.getYears() > 0 ? age.getYears() + (age.getYears() == 1 ? " year" : " years")
                    : age.getMonths() + (age.getMonths() == 1 ? " month" : " months"));
            out.add(patient);
        }
        return out;
    }

    /** The appointments of the account or animal named by {@code key} (IDAccount or IDAnimal). */
    private JsonElement appointments(Map<String, String> p, String key) {
        int company = clinic(p), id = num(p, key);
        JsonArray out = new JsonArray();
        for (JsonObject t : rows("appointments", t -> num(t, "IDCompany") == company && num(t, key) == id)) {
            JsonObject task = pick(t, TASK_KEYS);
            JsonObject animal = first("animals", a -> num(a, "IDCompany") == company && num(a, "IDAnimal") == num(t, "IDAnimal"));
            task.addProperty("Patient", animal == null ? "" : animal.get("Name").getAsString());
            out.add(task);
        }
        return out;
    }

    private JsonElement surveyQuestions(Map<String, String> p) {
        int company = clinic(p), survey = num(p, "IDSurvey");
        JsonArray out = new JsonArray();
        for (JsonObject q : rows("surveyQuestions", q -> num(q, "IDCompany") == company && num(q, "IDSurvey") == survey)) {
            JsonObject question = pick(q, "IDSurvey", "IDSurveyQuestion", "Title", "Question");
            JsonArray mods = new JsonArray();
            for (JsonElement m : q.getAsJsonArray("ModList")) {
                JsonObject mod = pick(m.getAsJsonObject(), "Mod", "Answer");
                mod.add("IDSurveyQuestion", q.get("IDSurveyQuestion"));
                mods.add(mod);
            }
            question.add("ModList", mods);
            out.add(question);
        }
        return out;
    }

    /** Keeps the answers in data().surveyResults after checking each names a known question and option. */
    private JsonElement postSurveyResult(Map<String, String> p) {
        int company = clinic(p);
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(req(p, "strSurveyResultList")).getAsJsonArray()) {
            int id = num(e.getAsJsonObject(), "IDSurveyQuestion");
            String mod = e.getAsJsonObject().get("Mod").getAsString();
            JsonObject q = first("surveyQuestions", x -> num(x, "IDCompany") == company && num(x, "IDSurveyQuestion") == id);
            if (q == null || q.getAsJsonArray("ModList").asList().stream().noneMatch(m -> m.getAsJsonObject().get("Mod").getAsString().equals(mod)))
                throw new IllegalArgumentException("unknown answer " + id + " " + mod);
            JsonObject result = pick(q, "IDCompany", "IDSurvey", "IDSurveyQuestion");
            result.addProperty("Mod", mod);
            kept.add(result);
        }
        kept.forEach(data.getAsJsonArray("surveyResults")::add);
        return new JsonPrimitive(true);
    }

    private JsonElement orderList(Map<String, String> p) {
        int company = clinic(p), account = num(p, "IDAccount");
        JsonArray out = new JsonArray();
        rows("orders", o -> num(o, "IDCompany") == company && num(o, "IDAccount") == account).forEach(o -> out.add(pick(o, ORDER_KEYS)));
        return out;
    }

    private JsonObject order(int company, int id) {
        JsonObject order = first("orders", o -> num(o, "IDCompany") == company && num(o, "IDOrder") == id);
        if (order == null) throw new IllegalArgumentException("no order " + id);
        return order;
    }

    /** IDOrder 0 adds a new order (with a new id); IDOrder > 0 replaces that order's fields. */
    private JsonElement saveOrder(Map<String, String> p) {
        int company = clinic(p);
        JsonObject sent = JsonParser.parseString(req(p, "strOrder")).getAsJsonObject();
        int id = sent.has("IDOrder") ? num(sent, "IDOrder") : 0;
        JsonObject order = id > 0 ? order(company, id) : new JsonObject();
        if (id <= 0) {
            int account = num(sent, "IDAccount");
            if (first("accounts", a -> num(a, "IDCompany") == company && num(a, "IDAccount") == account) == null)
                throw new IllegalArgumentException("no account " + account);
            order.addProperty("IDCompany", company);
            order.addProperty("IDOrder", rows("orders", o -> true).stream().mapToInt(o -> num(o, "IDOrder")).max().orElse(0) + 1);
            data.getAsJsonArray("orders").add(order);
        }
        for (String key : ORDER_KEYS)
            if (!key.equals("IDOrder") && sent.has(key) && !sent.get(key).isJsonNull()) order.add(key, sent.get(key).deepCopy());
        if (!order.has("Status") || num(order, "Status") == 0) order.addProperty("Status", 1);
        if (!order.has("ActionDate") || order.get("ActionDate").getAsString().isBlank())
            order.addProperty("ActionDate", LocalDateTime.now().format(MINUTE));
        return pick(order, ORDER_KEYS);
    }

    private JsonElement removeOrder(Map<String, String> p) {
        data.getAsJsonArray("orders").remove(order(clinic(p), num(p, "IDOrder")));
        return new JsonPrimitive(true);
    }

    /** IDCompany of the clinic named by IPString and, when sent, DBName; a sent IDCompany must agree. */
    private int clinic(Map<String, String> p) {
        String ip = req(p, "IPString"), db = p.get("DBName"), sentId = p.get("IDCompany");
        JsonObject c = first("companies", x -> x.get("IPString").getAsString().equals(ip)
                && (db == null || x.get("DBName").getAsString().equals(db)));
        if (c == null || (sentId != null && Integer.parseInt(sentId.trim()) != num(c, "IDCompany")))
            throw new IllegalArgumentException("unknown clinic " + ip + " " + db + " " + sentId);
        return num(c, "IDCompany");
    }

    private static Predicate<JsonObject> byClinic(int company) { return o -> num(o, "IDCompany") == company; }

    // ---------------------------------------------------------------- query API (lab and PACS)

    private RuntimeWiring wiring() {
        return RuntimeWiring.newRuntimeWiring()
                .type("Query", t -> t
                        .dataFetcher("labHistoryList", env -> maps("labRequests", r -> ofClinic(num(r, "IDCompany"), env.getArgument("code"))
                                && matches(r, "accountID", env.getArgument("accountID"))))
                        .dataFetcher("pacsHistoryList", env -> maps("pacsRequests", r -> ofClinic(num(r, "IDCompany"), env.getArgument("code"))
                                && matches(r, "iDAccount", env.getArgument("accountID"))
                                && matches(r, "iDAnimal", env.getArgument("animalID"))))
                        .dataFetcher("pacsView", env -> {
                            List<Map<String, Object>> found = maps("pacsRequests", r -> matches(r, "pacsCode", env.getArgument("pacsCode"))
                                    && matches(r, "iDPacsCode", env.getArgument("pacsCodeID"))
                                    && matches(r, "iDAnimal", env.getArgument("animalID")));
                            return found.isEmpty() ? view(false, "No study found") : pacsView(found.get(0));
                        }))
                .type("LabRequest", t -> t.dataFetcher("items", env -> {
                    Map<String, Object> request = env.getSource();
                    if (!ofClinic((Integer) request.get("IDCompany"), env.getArgument("code"))) return List.of();
                    return maps("labItems", i -> matches(i, "iDLabRequest", request.get("iDLabRequest")));
                }))
                .type("PacsRequest", t -> t.dataFetcher("pacsView", env -> pacsView(env.getSource())))
                .build();
    }

    private Map<String, Object> pacsView(Map<String, Object> request) {
        Object reason = request.get("viewerUnavailable");
        if (reason != null) return view(false, reason.toString());
        return view(true, base() + "/viewer?study=" + URLEncoder.encode(String.valueOf(request.get("pacsCode")), StandardCharsets.UTF_8));
    }

    private static Map<String, Object> view(boolean status, String message) { return Map.of("status", status, "message", message); }

    /** True when no clinic code is asked for, or the code is that of the given clinic. */
    private boolean ofClinic(int company, String code) {
        return code == null || first("companies", c -> c.get("Code").getAsString().equals(code) && num(c, "IDCompany") == company) != null;
    }

    private static boolean matches(JsonObject record, String key, Object wanted) {
        return wanted == null || (record.has(key) && record.get(key).getAsString().equals(String.valueOf(wanted)));
    }

    /** Matching rows as plain Maps (whole numbers as Integer, booleans as Boolean) for graphql-java's PropertyDataFetcher. */
    private List<Map<String, Object>> maps(String key, Predicate<JsonObject> filter) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject o : rows(key, filter)) {
            Map<String, Object> m = new LinkedHashMap<>();
            o.entrySet().forEach(e -> {
                JsonPrimitive v = e.getValue().getAsJsonPrimitive();
                m.put(e.getKey(), v.isBoolean() ? v.getAsBoolean() : v.isNumber() ? (Object) v.getAsInt() : v.getAsString());
            });
            out.add(m);
        }
        return out;
    }

    private void query(HttpExchange ex) throws IOException {
        if (!ex.getRequestMethod().equals("POST")) { send(ex, 405, "text/plain", "POST only"); return; }
        String query;
        try {
            query = JsonParser.parseString(body(ex)).getAsJsonObject().get("query").getAsString();
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "body must be {\"query\": \"...\"}");
            return;
        }
        ExecutionResult result;
        synchronized (data) {
            result = graphql.execute(query);
        }
        send(ex, 200, "application/json", GSON.toJson(result.toSpecification()));
    }

    private void viewer(HttpExchange ex) throws IOException {
        String study = params(ex).getOrDefault("study", "").replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        send(ex, 200, "text/html", "<!DOCTYPE html><html><head><title>Study " + study + "</title></head><body><h1>Study "
                + study + "</h1><p>Stand-in PACS viewer.</p></body></html>");
    }

    // ---------------------------------------------------------------- privacy API

    private void privacy(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/privacy".length());
        String auth = Objects.requireNonNullElse(ex.getRequestHeaders().getFirst("Authorization"), "");
        String app = auth.startsWith("Bearer ") ? tokens.get(auth.substring(7).trim()) : null;
        if (path.startsWith("/api/1/") && app == null) { send(ex, 401, "text/plain", "Unauthorized"); return; }
        JsonObject answer;
        try {
            JsonElement body = JsonParser.parseString(body(ex));
            synchronized (data) {
                answer = switch (path) {
                    case "/api/login/auth" -> auth(body.getAsJsonObject());
                    case "/api/1/Policy/GetAppPolicies" -> policies(app, body.getAsJsonObject());
                    case "/api/1/Policy/ApproveAll" -> approveAll(body.getAsJsonArray());
                    default -> null;
                };
            }
        } catch (RuntimeException e) {
            send(ex, 400, "application/json", GSON.toJson(result(false, null)));
            return;
        }
        if (answer == null) send(ex, 404, "text/plain", "Not found");
        else send(ex, 200, "application/json", GSON.toJson(answer));
    }

    private JsonObject auth(JsonObject body) {
        JsonElement key = body.get("ApiKey");
        if (key == null || !data.getAsJsonObject("privacy").getAsJsonArray("applications").contains(key)) return result(false, null);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, key.getAsString());
        JsonObject d = new JsonObject();
        d.add("idApplication", key);
        d.addProperty("token", token);
        return result(true, d);
    }

    /** The clinic's contracts in the asked language that this user has not approved yet, by orderNr. */
    private JsonObject policies(String app, JsonObject body) {
        String clinicName = body.get("CompanyCode").getAsString(), lang = body.get("Lang").getAsString();
        int user = num(body, "UserId");
        JsonObject clinic = first("companies", c -> c.get("ClinicName").getAsString().equals(clinicName));
        List<JsonObject> contracts = new ArrayList<>();
        for (JsonElement e : data.getAsJsonObject("privacy").getAsJsonArray("contracts")) {
            JsonObject c = e.getAsJsonObject();
            if (clinic == null || num(c, "IDCompany") != num(clinic, "IDCompany") || !c.get("idApplication").getAsString().equals(app)
                    || !c.get("lang").getAsString().equalsIgnoreCase(lang)
                    || first("approvals", a -> num(a, "IDContract") == num(c, "idContract") && num(a, "IDUser") == user
                        && a.get("CompanyCode").getAsString().equals(clinicName)) != null) continue;
            JsonObject out = c.deepCopy();
            out.remove("IDCompany");
            contracts.add(out);
        }
        contracts.sort(Comparator.comparingInt(c -> num(c, "orderNr")));
        JsonArray list = new JsonArray();
        contracts.forEach(list::add);
        return result(true, list);
    }

    /** Keeps the approvals in data().approvals; each needs a numeric IDContract and IDUser and a CompanyCode. */
    private JsonObject approveAll(JsonArray approvals) {
        for (JsonElement e : approvals) {
            JsonObject a = e.getAsJsonObject();
            if (num(a, "IDContract") <= 0 || num(a, "IDUser") < 0 || a.get("CompanyCode").getAsString().isEmpty())
                throw new IllegalArgumentException("bad approval " + a);
        }
        data.getAsJsonArray("approvals").addAll(approvals.deepCopy());
        return result(true, null);
    }

    private static JsonObject result(boolean success, JsonElement d) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.add("data", d == null ? JsonNull.INSTANCE : d);
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> rows(String key, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject first(String key, Predicate<JsonObject> filter) {
        List<JsonObject> found = rows(key, filter);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) if (o.has(k)) out.add(k, o.get(k).deepCopy());
        return out;
    }

    private static int num(JsonObject o, String key) { return o.get(key).getAsInt(); }

    private static int num(Map<String, String> p, String key) { return Integer.parseInt(req(p, key).trim()); }

    private static String req(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.isBlank()) throw new IllegalArgumentException("missing " + key);
        return v;
    }

    /** Query parameters, plus the form fields of a POST body. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = ex.getRequestURI().getRawQuery();
        if (ex.getRequestMethod().equals("POST")) form = (form == null ? "" : form + "&") + body(ex);
        if (form != null) for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(eq < 0 ? "" : pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return p;
    }

    private static String body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Runs a handler; an unexpected failure becomes HTTP 500 so no call is left hanging. */
    private static HttpHandler route(Handler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (Exception e) {
                send(ex, 500, "text/plain", "stub server error: " + e);
            } finally {
                ex.close();
            }
        };
    }
}

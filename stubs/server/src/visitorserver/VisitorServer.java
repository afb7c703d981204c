/*
 * Stand-in for the visitor backend that the app's ApiList describes; the real server can't be had
 * here. It answers the nine POST endpoints under /mapi/ with form fields named exactly as in ApiList
 * and JSON shaped like the app's models ("status" is the text "true" or "false", then "message",
 * "token" and "data"), from a JSON data file of users, organisations, visitors and visits. Changes
 * (visit status, release) are kept in memory while it runs. Other GET paths serve the files of the
 * data file's folder (the visitors' photos). A visit's "days_ago" gives its date relative to the day
 * the server starts. A missing form field gets HTTP 400 with a JSON "message". The data file itself
 * is not served.
 *
 * Run: java visitorserver.VisitorServer DATA_FILE [PORT]   (the README gives the Maven command)
 */
package visitorserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class VisitorServer {
    /** Every field of a visit in the app's list and search models; those a visit lacks are sent as "". */
    private static final String[] VISIT_FIELDS = {
        "visiting_id_600", "visitor_id_500_600", "ticket_number_600", "status_600", "arrival_date_yymmdd_600",
        "arrival_time_hhmm_600", "hostordept_release_date_yyyymmdd_600", "hostordept_release_time_hhmm_600",
        "departure_date_yymmdd_600", "deptarture_time_hhmm_600", "internal_user_id_160_600",
        "refer_internal_user_id_160_600", "meeting_with_host_or_department_600", "depertment_id_120_600",
        "department_name_120", "purpose_id_140_600", "purpose_of_visit_name_140",
        "no_of_visitors_with_main_visitor_600", "baggage_details_600", "store_photo_path_600", "store_photo_name_600"};

    /** The users, organisations, visitors and visits, as loaded and as changed since. */
    public final JsonObject data;
    private final File folder;
    private final File dataFile;
    private final HttpServer http;

    private VisitorServer(File dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = new JsonParser().parse(reader).getAsJsonObject();
        }
        this.dataFile = dataFile.getCanonicalFile();
        folder = this.dataFile.getParentFile();
        LocalDate today = LocalDate.now();
        for (JsonElement visit : data.getAsJsonArray("visits")) {
            JsonObject v = visit.getAsJsonObject();
            if (v.has("days_ago")) {
                String date = today.minusDays(v.get("days_ago").getAsLong()).format(DateTimeFormatter.BASIC_ISO_DATE);
                v.addProperty("arrival_date_yymmdd_600", date);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static VisitorServer start(File dataFile, int port) throws IOException {
        return new VisitorServer(dataFile, port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        VisitorServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Visitor server on http://127.0.0.1:" + server.port() + "/mapi/ with " + args[0]);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (exchange.getRequestMethod().equals("POST") && path.startsWith("/mapi/")) {
                Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JsonObject answer = answer(path.substring(6), form);
                if (answer == null) {
                    sendError(exchange, 404, "No such endpoint: " + path);
                } else {
                    send(exchange, 200, "application/json", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                File file = new File(folder, path).getCanonicalFile();
                if (exchange.getRequestMethod().equals("GET") && file.isFile() && !file.equals(dataFile)
                        && file.getPath().startsWith(folder.getPath() + File.separator)) {
                    send(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
                } else {
                    sendError(exchange, 404, "Not found: " + path);
                }
            }
        } catch (MissingField e) {
            sendError(exchange, 400, "Missing field: " + e.getMessage());
        }
    }

    private JsonObject answer(String endpoint, Map<String, String> form) {
        switch (endpoint) {
            case "login_api": {
                JsonObject user = find("users", "mobile_no_160", field(form, "username"));
                if (user == null || !user.get("password").getAsString().equals(field(form, "password"))) {
                    return reply("false", "Invalid mobile no or password", null);
                }
                user.addProperty("firebase_token", field(form, "firebase_token"));
                JsonObject out = new JsonObject();
                for (String key : new String[] {"user_id", "name_160", "designation_130", "user_type", "mobile_no_160"}) {
                    out.add(key, user.get(key));
                }
                return reply("true", "Login successful", out);
            }
            case "visitor_template_by_date_yyyymmdd":
            case "visitor_template_by_date_yyyymmdd_officer": {
                String date = field(form, "date_yyymmdd");
                String userId = field(form, "user_id");
                JsonArray out = new JsonArray();
                for (JsonElement visit : data.getAsJsonArray("visits")) {
                    JsonObject v = visit.getAsJsonObject();
                    if (text(v, "internal_user_id_160_600").equals(userId) && text(v, "arrival_date_yymmdd_600").equals(date)) {
                        out.add(visitJson(v));
                    }
                }
                return list(out, "No visitor found for this date");
            }
            case "search_api": {
                String from = field(form, "from_date_yyyymmdd");
                String to = field(form, "to_date_yyyymmdd");
                String name = field(form, "visitor_name").trim().toLowerCase();
                String orgId = field(form, "org_id");
                JsonArray out = new JsonArray();
                for (JsonElement visit : data.getAsJsonArray("visits")) {
                    JsonObject v = visit.getAsJsonObject();
                    JsonObject visitor = find("visitors", "visitor_id_500", text(v, "visitor_id_500_600"));
                    String date = text(v, "arrival_date_yymmdd_600");
                    if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0 && visitor != null
                            && text(visitor, "visitor_name_500").toLowerCase().contains(name)
                            && (orgId.isEmpty() || text(visitor, "organisation_id_200").equals(orgId))) {
                        out.add(visitJson(v));
                    }
                }
                return list(out, "No visitor found");
            }
            case "visitor_status": {
                JsonObject visit = find("visits", "visiting_id_600", field(form, "visitor_template_id"));
                if (visit == null) {
                    return reply("false", "Visit not found", null);
                }
                visit.addProperty("status_600", field(form, "status"));
                visit.addProperty("status_action_date_ymd", field(form, "status_action_date_ymd"));
                visit.addProperty("status_action_time_ymd", field(form, "status_action_time_ymd"));
                return reply("true", "Status updated", null);
            }
            case "visitor_released": {
                JsonObject visit = find("visits", "visiting_id_600", field(form, "visitor_template_id"));
                if (visit == null) {
                    return reply("false", "Visit not found", null);
                }
                visit.addProperty("status_600", "Released");
                visit.addProperty("hostordept_release_date_yyyymmdd_600", field(form, "relish_date_yyyymmdd"));
                visit.addProperty("hostordept_release_time_hhmm_600", field(form, "relish_time_hhmm"));
                return reply("true", "Visitor released", null);
            }
            case "visitor_details": {
                JsonObject visitor = find("visitors", "visitor_id_500", field(form, "visitor_id"));
                JsonArray out = new JsonArray();
                if (visitor != null) {
                    out.add(visitorJson(visitor));
                }
                return list(out, "Visitor not found");
            }
            case "visitor_list": {
                JsonArray out = new JsonArray();
                for (JsonElement visitor : data.getAsJsonArray("visitors")) {
                    out.add(visitorJson(visitor.getAsJsonObject()));
                }
                return list(out, "No visitor found");
            }
            case "visitor_organisation_details":
                return list(data.getAsJsonArray("organisations").deepCopy(), "No organisation found");
            default:
                return null;
        }
    }

    private JsonObject visitJson(JsonObject visit) {
        JsonObject out = new JsonObject();
        for (String key : VISIT_FIELDS) {
            out.addProperty(key, text(visit, key));
        }
        JsonObject visitor = find("visitors", "visitor_id_500", text(visit, "visitor_id_500_600"));
        JsonObject officer = find("users", "user_id", text(visit, "internal_user_id_160_600"));
        out.addProperty("visitor_name_500", visitor == null ? "" : text(visitor, "visitor_name_500"));
        out.addProperty("organisation_name_200", visitor == null ? "" : organisationName(visitor));
        out.addProperty("person_name", officer == null ? "" : text(officer, "name_160"));
        return out;
    }

    private JsonObject visitorJson(JsonObject visitor) {
        JsonObject out = visitor.deepCopy();
        out.addProperty("organisation_name_200", organisationName(visitor));
        return out;
    }

    private String organisationName(JsonObject visitor) {
        JsonObject org = find("organisations", "organisation_id_200", text(visitor, "organisation_id_200"));
        return org == null ? "" : text(org, "organisation_name_200");
    }

    private JsonObject find(String table, String key, String value) {
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (text(row.getAsJsonObject(), key).equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject row, String key) {
        JsonElement value = row.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject list(JsonArray rows, String emptyMessage) {
        return rows.size() == 0 ? reply("false", emptyMessage, null) : reply("true", "Success", rows);
    }

    private static JsonObject reply(String status, String message, JsonElement payload) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        out.addProperty("message", message);
        out.addProperty("token", UUID.randomUUID().toString());
        if (payload != null) {
            out.add("data", payload);
        }
        return out;
    }

    private static String field(Map<String, String> form, String name) {
        String value = form.get(name);
        if (value == null) {
            throw new MissingField(name);
        }
        return value;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void sendError(HttpExchange exchange, int code, String message) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", "false");
        out.addProperty("message", message);
        send(exchange, code, "application/json", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static final class MissingField extends RuntimeException {
        MissingField(String name) {
            super(name);
        }
    }
}

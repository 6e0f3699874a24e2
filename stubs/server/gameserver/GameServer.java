/*
 * An HTTP server bound to the loopback address that answers the app's account, daily-reward and
 * crossword calls with JSON, keeping every user in an in-memory list that is lost when the process
 * ends. start builds the server and a four-thread pool; every request goes through handle, which
 * reads the body, trims slashes from the path and calls dispatch while holding the server's lock,
 * so handlers that change users and their counters never run at the same time. dispatch picks a
 * handler by method and path and parses form bodies with form, except NextPuzzle, which takes a
 * JSON body. A null from dispatch becomes a 404 and any exception becomes a 500. Crossword lists
 * are read again from sizeN.json on every request that needs them.
 */
package gameserver;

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
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the game's server, written for local runs and tests.
 * It keeps users and progress in memory while running and serves crosswords
 * from size3.json ... size9.json in the given crosswords directory.
 */
public class GameServer {

    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final File crosswordsDir;
    /**
     * Users are only ever appended, never removed, so the id-to-index rule that findUser relies on
     * keeps holding.
     */
    private final List<User> users = new ArrayList<>(); // user id n is at index n - 1
    private HttpServer http;
    private ExecutorService executor;
    /**
     * Read by dispatch and written by setAppVersion, both under the server's lock.
     */
    private int appVersion = 11;

    private static class User {
        long id;
        String username;
        String password;
        String playerName;
        String lastActiveOn;
        /**
         * Slots 0 to 2 are never used; register sets slots 3 to 9 to -1, meaning none solved yet.
         */
        long[] solvedUptoId = new long[10]; // indexed by crossword size 3..9
        long totalPoints;
        LocalDate lastRewardDate;
        int rewardDay;
        int nextKodeIndex;
    }

    private GameServer(File crosswordsDir) {
        this.crosswordsDir = crosswordsDir;
    }

    public static GameServer start(int port, File crosswordsDir) throws IOException {
        GameServer server = new GameServer(crosswordsDir);
        // Loopback only, so only clients on the same machine can connect; a backlog of 0 leaves
        // the queue length to the system default.
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::handle);
        server.executor = Executors.newFixedThreadPool(4);
        // Four threads accept requests in parallel, but dispatch is serialized by the lock in
        // handle.
        server.http.setExecutor(server.executor);
        server.http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public synchronized void setAppVersion(int version) {
        appVersion = version;
    }

    public void stop() {
        // A delay of 0 does not wait for open exchanges, and shutdownNow interrupts any handler
        // still running.
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty("gameserver.port", "8080"));
        int version = Integer.parseInt(System.getProperty("gameserver.appVersion", "11"));
        File dir = new File(System.getProperty("gameserver.crosswords", "stubs/server/crosswords"));
        GameServer server = start(port, dir);
        // A request that arrives between start and this call is answered with the default version
        // 11.
        server.setAppVersion(version);
        System.out.println("Game server listening on http://localhost:" + server.getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        System.out.println(method + " " + path);
        try {
            // The body is read before the lock is taken, so a slow client does not block other
            // requests.
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String response;
            synchronized (this) {
                // Strips leading and trailing slashes, so "/Appuser/auth/" matches as
                // "Appuser/auth".
                response = dispatch(method, path.replaceAll("^/+|/+$", ""), body);
            }
            if (response == null) {
                send(exchange, 404, "{\"error\":\"Not found\"}");
            } else {
                send(exchange, 200, response);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "{\"error\":\"Server error\"}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // Passes the UTF-8 byte count rather than the character count, so the declared length
        // matches non-ASCII text.
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Returns the JSON response text, or null for 404. */
    private String dispatch(String method, String path, String body) throws IOException {
        boolean post = method.equals("POST");
        boolean get = method.equals("GET");
        if (post && path.equals("Appuser/register")) {
            return register(form(body));
        } else if (post && path.equals("Appuser/auth")) {
            return auth(form(body));
        } else if (post && path.equals("Appuser/updateProfile")) {
            return updateProfile(form(body));
        } else if (get && path.startsWith("Appuser/dailyReward/")) {
            return dailyReward(path.substring("Appuser/dailyReward/".length()));
        } else if (get && path.equals("AppVersion/android")) {
            // The body is a bare number, not a JSON object.
            return Integer.toString(appVersion);
        } else if (post && path.matches("NextPuzzle/size[3-9]")) {
            // The regex has already limited the last character to 3..9, so "NextPuzzle/size7"
            // gives 7.
            int size = path.charAt(path.length() - 1) - '0';
            return nextPuzzle(size, JsonParser.parseString(body).getAsJsonObject());
        } else if (post && path.equals("NextKode")) {
            return nextKode(form(body));
        } else if (post && path.equals("Timer/checktime")) {
            return checkTime(form(body));
        }
        return null;
    }

    private String register(Map<String, String> params) {
        JsonObject result = new JsonObject();
        // A missing username becomes "", so one account with an empty name can be registered.
        String username = params.getOrDefault("username", "");
        for (User u : users) {
            if (u.username.equals(username)) {
                result.addProperty("result", 0);
                result.addProperty("error", "User name already taken");
                return result.toString();
            }
        }
        User user = new User();
        // Ids follow list order: the third user registered gets id 3 and sits at index 2.
        user.id = users.size() + 1;
        user.username = username;
        user.password = params.getOrDefault("password", "");
        user.playerName = params.getOrDefault("playerName", "");
        user.lastActiveOn = LocalDateTime.now().format(DATE_TIME);
        for (int size = 3; size <= 9; size++) {
            user.solvedUptoId[size] = -1;
        }
        users.add(user);
        result.addProperty("result", 1);
        return result.toString();
    }

    private String auth(Map<String, String> params) {
        JsonObject result = new JsonObject();
        for (User u : users) {
            // A missing parameter gives null, and equals(null) is false, so the login fails
            // instead of throwing.
            if (u.username.equals(params.get("username")) && u.password.equals(params.get("password"))) {
                JsonObject details = new JsonObject();
                details.addProperty("userId", u.id);
                details.addProperty("playerName", u.playerName);
                details.addProperty("lastActiveOn", u.lastActiveOn);
                for (int size = 3; size <= 9; size++) {
                    details.addProperty("kodi" + size + "SolvedUptoId", u.solvedUptoId[size]);
                }
                details.addProperty("totalPoints", u.totalPoints);
                // Updated after details were filled in, so the response carries the time of the
                // previous login.
                u.lastActiveOn = LocalDateTime.now().format(DATE_TIME);
                result.addProperty("result", true);
                result.add("userDetails", details);
                return result.toString();
            }
        }
        result.addProperty("result", false);
        result.addProperty("message", "Invalid user name or password");
        return result.toString();
    }

    private String updateProfile(Map<String, String> params) {
        JsonObject result = new JsonObject();
        User user = findUser(params.get("userid"));
        if (user == null) {
            result.addProperty("result", 0);
        } else {
            // Only the fields that are sent are changed; a password sent with an empty value still
            // replaces the old one.
            if (params.containsKey("password")) {
                user.password = params.get("password");
            }
            if (params.containsKey("playerName")) {
                user.playerName = params.get("playerName");
            }
            result.addProperty("result", 1);
        }
        return result.toString();
    }

    private String dailyReward(String userId) {
        JsonObject result = new JsonObject();
        User user = findUser(userId);
        int day = 0;
        int points = 0;
        if (user != null) {
            LocalDate today = LocalDate.now();
            // A second request on the same day repeats the current day and awards 0 points.
            if (today.equals(user.lastRewardDate)) {
                day = user.rewardDay;
            } else {
                // The streak grows only when the last reward was yesterday and below day 7. For
                // example, day 3 yesterday gives day 4 and 40 points; day 7 yesterday, or a missed
                // day, restarts at day 1 with 10 points. An unknown user gets day 0 and 0 points.
                boolean continues = today.minusDays(1).equals(user.lastRewardDate) && user.rewardDay < 7;
                day = continues ? user.rewardDay + 1 : 1;
                points = 10 * day;
                user.rewardDay = day;
                user.lastRewardDate = today;
                user.totalPoints += points;
            }
        }
        result.addProperty("playingDay", day);
        result.addProperty("pointsEarned", points);
        return result.toString();
    }

    private String nextPuzzle(int size, JsonObject request) throws IOException {
        JsonObject result = new JsonObject();
        User user = findUser(request.has("userId") ? request.get("userId").getAsString() : null);
        if (user == null) {
            result.addProperty("result", false);
            result.addProperty("message", "Unknown user");
            return result.toString();
        }
        // prevKodNo is required: if it is absent or not a number, an exception is thrown and
        // handle answers with a 500.
        long prevKodNo = Long.parseLong(request.get("prevKodNo").getAsString().trim());
        long points = request.has("points") ? Long.parseLong(request.get("points").getAsString().trim()) : 0;
        JsonArray crosswords = loadCrosswords(size);
        // For example, prevKodNo -1 or 0 gives id 1, and prevKodNo 4 gives id 5.
        long id = Math.max(prevKodNo, 0) + 1; // -1 means none solved yet
        // With 10 crosswords, prevKodNo 10 gives id 11 and this message, and neither the solved id
        // nor the points are recorded.
        if (id > crosswords.size()) {
            result.addProperty("result", false);
            result.addProperty("message", "You have solved all crosswords of this size. New crosswords are coming soon.");
            return result.toString();
        }
        // -1 would overwrite real progress with "none solved", so it is skipped.
        if (prevKodNo != -1) {
            user.solvedUptoId[size] = prevKodNo;
        }
        // The points sent by the client are added as given.
        user.totalPoints += points;
        result.addProperty("result", true);
        result.addProperty("kodno", id);
        // The crossword object is turned into JSON text and sent as a string value inside the
        // response.
        result.addProperty("nextKode", crosswords.get((int) id - 1).toString());
        return result.toString();
    }

    private String nextKode(Map<String, String> params) throws IOException {
        JsonObject result = new JsonObject();
        User user = findUser(params.get("userid"));
        // NextKode always draws from the size-9 list, whatever the user has been solving.
        JsonArray crosswords = loadCrosswords(9);
        if (user == null || crosswords.isEmpty()) {
            result.addProperty("result", false);
            result.addProperty("error", user == null ? "Unknown user" : "No crosswords");
            return result.toString();
        }
        // Cycles through the list: with 3 crosswords, successive calls give indexes 0, 1, 2, 0 and
        // so on. Taking the modulus of the stored counter also keeps it in range if the file
        // shrinks between calls.
        int index = user.nextKodeIndex % crosswords.size();
        user.nextKodeIndex = index + 1;
        result.addProperty("kod", crosswords.get(index).toString());
        return result.toString();
    }

    private String checkTime(Map<String, String> params) {
        JsonObject result = new JsonObject();
        if (findUser(params.get("userid")) != null) {
            result.addProperty("result", true);
        } else {
            result.addProperty("result", false);
            result.addProperty("error", "Unknown user");
        }
        return result.toString();
    }

    private User findUser(String userId) {
        try {
            // A null id throws a NullPointerException and a non-numeric one a
            // NumberFormatException; both are caught below. Ids below 1 or above the user count
            // also give null.
            long id = Long.parseLong(userId.trim());
            return id >= 1 && id <= users.size() ? users.get((int) id - 1) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private JsonArray loadCrosswords(int size) throws IOException {
        File file = new File(crosswordsDir, "size" + size + ".json");
        // A missing file counts as no crosswords, so nextPuzzle reports that all are solved and
        // nextKode reports no crosswords.
        if (!file.isFile()) {
            return new JsonArray();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            JsonElement element = JsonParser.parseReader(reader);
            // A file whose top level is not an array is also treated as empty.
            return element.isJsonArray() ? element.getAsJsonArray() : new JsonArray();
        }
    }

    private static Map<String, String> form(String body) {
        Map<String, String> params = new HashMap<>();
        // "a=1&&b" gives a=1 and b="", because the empty piece is skipped and a key without '='
        // gets an empty value. If a key appears twice, the last value wins.
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Decoding turns '+' into a space and %XX sequences into UTF-8 characters.
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }
}

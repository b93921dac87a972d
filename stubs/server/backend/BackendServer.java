/*
 * Stand-in for the app's backend server, which can't be had here. It keeps its state in memory and
 * answers every path that ApiConstants names with JSON computed from the requests it got.
 * Run: mvn -q test-compile exec:java -Dexec.args=PORT (default: the port of ApiConstants.BASE_URL).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velsanix.games.util.ApiConstants;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackendServer {
    static final int BONUS_AMOUNT = 1;
    static final String BONUS_NAME = "Daily Bonus";
    static final int TASK_TIME_SECONDS = 30;
    static final String[] WALLET_APPS = {"Paytm", "Freecharge"};
    static final String[][] TASK_APPS = {
            {"Word Hunt", "Ball Pop"}, {"Tile Match", "Sky Race"}, {"Bubble Fun", "Quiz Time"},
            {"Car Rush", "Gem Drop"}, {"Fruit Cut", "Maze Run"}, {"Star Jump", "Ludo Club"}};
    static final String[] GROUPS = {"Daily Earners", "Task Masters", "Recharge Club"};
    static final String HOW_TO_TEXT = "<b>How to earn</b><br/>Open a task, install its app, keep it"
            + " until the timer ends and the reward is credited to your balance.";
    static final String HOW_TO_VIDEO = "howto-video-1";

    private final HttpServer http;
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private final List<String> notifications = new ArrayList<>();

    static class User {
        String id, mobile, password, token;
        int group;
        LocalDate lastBonus;
        final Set<Integer> openedTasks = new HashSet<>();
        final Set<String> creditedPackages = new HashSet<>();
        /** Credits; flag: a referral brought it. */
        final List<Entry> credits = new ArrayList<>();
        /** Money moved out to a wallet app or an operator; flag: it was a transfer. */
        final List<Entry> payments = new ArrayList<>();
    }

    static class Entry {
        final String name, mobile;
        final int amount;
        final boolean flag;
        final long date = System.currentTimeMillis();

        Entry(String name, String mobile, int amount, boolean flag) {
            this.name = name;
            this.mobile = mobile;
            this.amount = amount;
            this.flag = flag;
        }
    }

    public BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(ApiConstants.BASE_URL).getPort();
        System.out.println("Backend stand-in listening on port " + start(port).port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        int code = 200;
        try (InputStream in = exchange.getRequestBody()) {
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            Map<String, String> params = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8)) : new HashMap<>();
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, params);
            }
            if (answer == null) {
                code = 404;
                answer = result(false, "No such path: " + path);
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> params) throws JSONException {
        switch (path) {
            case ApiConstants.LOGIN:
                return login(params.getOrDefault(ApiConstants.MOBILE_NO, ""), params.getOrDefault(ApiConstants.PASSWORD, ""));
            case ApiConstants.URL_APP_LIST:
                JSONArray apps = new JSONArray();
                for (String app : WALLET_APPS) {
                    apps.put(new JSONObject().put(ApiConstants.NAME, app));
                }
                return result(true, "").put(ApiConstants.DATA, apps);
            case ApiConstants.NOTIFICATIONS:
                JSONArray texts = new JSONArray();
                for (int i = notifications.size() - 1; i >= 0; i--) {
                    texts.put(new JSONObject().put(ApiConstants.NOTIFICATION_TEXT, notifications.get(i)));
                }
                return result(true, "").put(ApiConstants.DATA, texts);
            case ApiConstants.URL_HOW_TO_USE:
                return result(true, "").put(ApiConstants.CONTENT, HOW_TO_TEXT).put(ApiConstants.DATA, HOW_TO_VIDEO);
        }
        User user = usersById.get(params.get(ApiConstants.USER_ID));
        if (user == null) {
            return path.startsWith("Android/") ? result(false, "Please log in again") : null;
        }
        switch (path) {
            case "Android/getUserBalance":
                return balance(user);
            case "Android/AddBonus":
                return bonus(user);
            case "Android/BalanceReceiveHistory":
                return history(user.credits, false);
            case ApiConstants.WALLET_HISTORY:
                return history(user.payments, true);
            case ApiConstants.URL_TRANSFER:
                return pay(user, params.get(ApiConstants.APP), params.get(ApiConstants.MOBILE), params.get(ApiConstants.AMOUNT), true);
            case ApiConstants.RECHARGE:
                return pay(user, params.get(ApiConstants.OPERATOR), params.get(ApiConstants.MOBILE_NO), params.get(ApiConstants.AMOUNT), false);
            case ApiConstants.URL_GROUPS:
                return groups();
            case ApiConstants.TASK_APPS:
                return taskApps(user, params.getOrDefault(ApiConstants.TASK, ""));
            case ApiConstants.TASK_RESULT:
                return taskResult(user, params);
        }
        return null;
    }

    private JSONObject login(String mobile, String password) throws JSONException {
        if (mobile.isEmpty() || password.isEmpty()) {
            return result(false, "Mobile number and password are required");
        }
        User user = usersByMobile.get(mobile);
        if (user == null) {
            user = new User();
            user.id = String.valueOf(usersById.size() + 1);
            user.mobile = mobile;
            user.password = password;
            user.group = smallestGroup();
            usersByMobile.put(mobile, user);
            usersById.put(user.id, user);
        } else if (!user.password.equals(password)) {
            return result(false, "Wrong password for " + mobile);
        }
        user.token = UUID.randomUUID().toString();
        return result(true, "Welcome").put(ApiConstants.USER_ID, user.id).put(ApiConstants.TOKEN, user.token);
    }

    /** A new user joins the group with the fewest members, the first of them on a tie. */
    private int smallestGroup() {
        int[] members = groupMembers();
        int smallest = 0;
        for (int i = 1; i < members.length; i++) {
            if (members[i] < members[smallest]) smallest = i;
        }
        return smallest;
    }

    private int[] groupMembers() {
        int[] members = new int[GROUPS.length];
        for (User user : usersById.values()) {
            members[user.group]++;
        }
        return members;
    }

    private JSONObject groups() throws JSONException {
        int[] members = groupMembers();
        JSONArray groups = new JSONArray();
        for (int i = 0; i < GROUPS.length; i++) {
            groups.put(new JSONObject().put(ApiConstants.GROUP_NAME, GROUPS[i]).put(ApiConstants.GROUP_COUNT, members[i]));
        }
        return result(true, "").put(ApiConstants.DATA, groups);
    }

    private JSONObject balance(User user) throws JSONException {
        int total = 0, referral = 0, bonus = 0, transfers = 0, recharges = 0, pending = 0;
        for (Entry credit : user.credits) {
            total += credit.amount;
            if (credit.name.equals(BONUS_NAME)) bonus += credit.amount;
            if (credit.flag) referral += credit.amount;
        }
        for (Entry payment : user.payments) {
            if (payment.flag) transfers += payment.amount;
            else recharges += payment.amount;
        }
        for (int task : user.openedTasks) {
            for (int app = 0; app < 2; app++) {
                if (!user.creditedPackages.contains(packageName(task, app))) pending += reward(task);
            }
        }
        return result(true, "")
                .put(ApiConstants.TOTAL_EARNING, total)
                .put(ApiConstants.EARNING, total - transfers - recharges)
                .put(ApiConstants.REFERRAL, referral)
                .put(ApiConstants.PAYTM, transfers)
                .put(ApiConstants.PENDING, pending)
                .put(ApiConstants.BONUS, bonus)
                .put(ApiConstants.WITHDRAW, transfers + recharges)
                .put(ApiConstants.USER_FLAG, !user.creditedPackages.isEmpty())
                .put(ApiConstants.COUNT, user.creditedPackages.size());
    }

    private int balanceLeft(User user) {
        int left = 0;
        for (Entry credit : user.credits) left += credit.amount;
        for (Entry payment : user.payments) left -= payment.amount;
        return left;
    }

    private JSONObject bonus(User user) throws JSONException {
        LocalDate today = LocalDate.now();
        if (today.equals(user.lastBonus)) {
            return result(false, "Today's bonus is already credited. Come back tomorrow.");
        }
        user.lastBonus = today;
        credit(user, BONUS_NAME, BONUS_AMOUNT, false);
        return result(true, "Rs " + BONUS_AMOUNT + " bonus credited");
    }

    private void credit(User user, String appName, int amount, boolean referral) {
        user.credits.add(new Entry(appName, null, amount, referral));
        notifications.add("Rs " + amount + " credited for " + appName);
    }

    private JSONObject history(List<Entry> entries, boolean payments) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            Entry entry = entries.get(i);
            JSONObject row = payments
                    ? new JSONObject().put(ApiConstants.APP, entry.name).put(ApiConstants.MOBILE, entry.mobile)
                    : new JSONObject().put(ApiConstants.RECEIVE_APP_NAME, entry.name);
            rows.put(row.put(ApiConstants.AMOUNT, entry.amount).put(ApiConstants.DATE, "/Date(" + entry.date + ")/"));
        }
        return result(true, "").put(ApiConstants.DATA, rows);
    }

    /** A transfer to a wallet app or a recharge with an operator, taken from the balance. */
    private JSONObject pay(User user, String to, String mobile, String amountText, boolean transfer) throws JSONException {
        int amount;
        try {
            amount = Integer.parseInt(amountText == null ? "" : amountText.trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            return result(false, "Enter a valid amount");
        }
        int left = balanceLeft(user);
        if (amount > left) {
            return result(false, "Insufficient balance: you have Rs " + left);
        }
        user.payments.add(new Entry(to, mobile, amount, transfer));
        String message = transfer ? "Rs " + amount + " transferred to " + to + " " + mobile
                : "Rs " + amount + " " + to + " recharge done for " + mobile;
        notifications.add(message);
        return result(true, message);
    }

    private static String appName(int task, int app) {
        return TASK_APPS[task - 1][app];
    }

    private static String packageName(int task, int app) {
        return "com.tasks." + appName(task, app).replace(" ", "").toLowerCase();
    }

    private static int reward(int task) {
        return 2 * task;
    }

    private static String referCode(User user, int task, int app) {
        return "VX" + user.id + "T" + task + (char) ('A' + app);
    }

    private JSONObject taskApps(User user, String taskText) throws JSONException {
        int task = taskText.matches("[1-6]") ? Integer.parseInt(taskText) : 0;
        if (task == 0) {
            return result(false, "No such task: " + taskText);
        }
        user.openedTasks.add(task);
        JSONArray apps = new JSONArray();
        for (int app = 0; app < 2; app++) {
            apps.put(new JSONObject()
                    .put(ApiConstants.APP_NAME, appName(task, app))
                    .put(ApiConstants.REFER_CODE, referCode(user, task, app))
                    .put(ApiConstants.PACKAGE_NAME, packageName(task, app))
                    .put(ApiConstants.REWARD, reward(task))
                    .put(ApiConstants.TIME, TASK_TIME_SECONDS));
        }
        return result(true, "").put(ApiConstants.DATA, apps);
    }

    /** Credits an installed task app's reward once per user and app. */
    private JSONObject taskResult(User user, Map<String, String> params) throws JSONException {
        String packageName = params.getOrDefault(ApiConstants.PACKAGE_NAME, "");
        if (!"1".equals(params.get(ApiConstants.INSTALL_STATUS))) {
            return result(false, "The app was not installed");
        }
        for (int task = 1; task <= TASK_APPS.length; task++) {
            for (int app = 0; app < 2; app++) {
                if (packageName(task, app).equals(packageName)) {
                    if (!user.creditedPackages.add(packageName)) {
                        return result(false, "Reward already credited for " + appName(task, app));
                    }
                    credit(user, appName(task, app), reward(task), referCode(user, task, app).equals(params.get(ApiConstants.REFER_CODE)));
                    return result(true, "Rs " + reward(task) + " credited");
                }
            }
        }
        return result(false, "Not a task app: " + packageName);
    }

    private static JSONObject result(boolean status, String message) throws JSONException {
        return new JSONObject().put(ApiConstants.STATUS, status).put(ApiConstants.MESSAGE, message);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> params = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }
}

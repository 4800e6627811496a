// Stand-in for Instagram's private API (https://i.instagram.com/api/v1/), which the app's
// SessionManager calls: a small HTTP server on 127.0.0.1 whose answers are computed from a state
// seeded from the classpath resource instagram/standin/seed.json (accounts, users, who follows
// whom, posts with likers and comments). Logins check passwords and two-factor codes; follow,
// unfollow and comment calls change the state. Tests point the "api_base_url" setting at baseUrl().
package instagram.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramStandIn {

    private static final String PREFIX = "/api/v1/";

    private HttpServer server;
    private int pageSize;
    private final Map<String, JSONObject> accounts = new HashMap<>();      // by username
    private final Map<String, JSONObject> users = new LinkedHashMap<>();   // by id
    private final List<String[]> follows = new ArrayList<>();             // {follower, target}, newest first
    private final Map<String, Post> posts = new LinkedHashMap<>();        // by media id, newest first
    private final Map<String, String> sessions = new HashMap<>();         // sessionid -> user id
    private final Map<String, String> pendingTwoFactor = new HashMap<>(); // identifier -> username
    private final List<String> refusedPaths = new ArrayList<>();
    private boolean blocked;
    private long nextCommentPk = 17850000000000001L;

    private static class Post {
        String id;
        String owner;
        String caption;
        String imageUrl;
        List<String> likers = new ArrayList<>();
        List<JSONObject> comments = new ArrayList<>(); // {pk, text, created_at, user_id}, oldest first
    }

    private static class Answer {
        int code;
        JSONObject body;
        List<String> cookies = new ArrayList<>();

        Answer(int code, JSONObject body) {
            this.code = code;
            this.body = body;
        }
    }

    /**
     * Starts a server on 127.0.0.1 and the given port (0 = any free port) with the seeded state.
     */
    public static InstagramStandIn start(int port) throws IOException {
        InstagramStandIn standIn = new InstagramStandIn();
        try {
            standIn.load();
        } catch (JSONException e) {
            throw new IOException("bad seed.json", e);
        }
        standIn.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        standIn.server.createContext(PREFIX, standIn::handle);
        standIn.server.start();
        return standIn;
    }

    /**
     * The value for the "api_base_url" setting, ending in "/api/v1/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    // ---- hooks for tests ----

    public synchronized boolean follows(String followerId, String targetId) {
        return indexOfFollow(followerId, targetId) >= 0;
    }

    /**
     * Changes the graph as if followerId had followed or unfollowed targetId outside the app.
     */
    public synchronized void setFollows(String followerId, String targetId, boolean follows) {
        int index = indexOfFollow(followerId, targetId);
        if (follows && index < 0) {
            this.follows.add(0, new String[]{followerId, targetId});
        } else if (!follows && index >= 0) {
            this.follows.remove(index);
        }
    }

    /**
     * Texts of the comments on a post, oldest first (empty for an unknown post).
     */
    public synchronized List<String> commentsOn(String mediaId) {
        List<String> texts = new ArrayList<>();
        Post post = posts.get(mediaId);
        if (post != null) {
            for (JSONObject comment : post.comments) {
                texts.add(comment.optString("text"));
            }
        }
        return texts;
    }

    /**
     * Every later request whose path (after /api/v1/) contains pathPart gets HTTP 500.
     */
    public synchronized void refusePath(String pathPart) {
        refusedPaths.add(pathPart);
    }

    public synchronized void clearRefusals() {
        refusedPaths.clear();
    }

    /**
     * While blocked, follow, unfollow and comment calls answer "feedback_required" and change
     * nothing.
     */
    public synchronized void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    // ---- seed ----

    private void load() throws IOException, JSONException {
        InputStream in = InstagramStandIn.class.getClassLoader().getResourceAsStream("instagram/standin/seed.json");
        if (in == null) {
            throw new IOException("instagram/standin/seed.json is not on the class path");
        }
        JSONObject seed = new JSONObject(readAll(in));
        pageSize = seed.getInt("page_size");
        JSONArray list = seed.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            accounts.put(list.getJSONObject(i).getString("username"), list.getJSONObject(i));
        }
        list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("id"), list.getJSONObject(i));
        }
        JSONObject graph = seed.getJSONObject("follows");
        for (Iterator<String> it = graph.keys(); it.hasNext(); ) {
            String follower = it.next();
            JSONArray targets = graph.getJSONArray(follower);
            for (int i = 0; i < targets.length(); i++) {
                follows.add(new String[]{follower, targets.getString(i)});
            }
        }
        list = seed.getJSONArray("posts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject p = list.getJSONObject(i);
            Post post = new Post();
            post.id = p.getString("id");
            post.owner = p.getString("owner");
            post.caption = p.optString("caption");
            post.imageUrl = p.getString("image_url");
            JSONArray likers = p.getJSONArray("likers");
            for (int j = 0; j < likers.length(); j++) {
                post.likers.add(likers.getString(j));
            }
            JSONArray comments = p.getJSONArray("comments");
            for (int j = 0; j < comments.length(); j++) {
                JSONObject c = comments.getJSONObject(j);
                post.comments.add(newComment(c.getString("user"), c.getString("text"), c.getLong("created_at")));
            }
            posts.put(post.id, post);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange exchange) throws IOException {
        Answer answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            Map<String, String> form = parseForm(readAll(exchange.getRequestBody()));
            Map<String, String> cookies = parseCookies(exchange.getRequestHeaders().getFirst("Cookie"));
            synchronized (this) {
                answer = route(exchange.getRequestMethod(), path, query, form, cookies);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> error = new HashMap<>();
            error.put("message", "stand-in error: " + e);
            error.put("status", "fail");
            answer = new Answer(500, new JSONObject(error));
        }
        byte[] bytes = answer.body.toString().getBytes("UTF-8");
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        for (String cookie : answer.cookies) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        exchange.sendResponseHeaders(answer.code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Answer route(String method, String path, Map<String, String> query, Map<String, String> form,
                         Map<String, String> cookies) throws JSONException {
        for (String part : refusedPaths) {
            if (path.contains(part)) {
                return fail(500, "refused by the test");
            }
        }
        boolean post = "POST".equals(method);
        String[] p = path.split("/");
        if (post && path.equals("accounts/login/")) {
            return login(form);
        }
        if (post && path.equals("accounts/two_factor_login/")) {
            return twoFactorLogin(form);
        }
        String me = sessions.get(cookies.get("sessionid"));
        if (me == null) {
            return fail(403, "login_required");
        }
        if (!post && p.length == 3 && p[0].equals("users") && p[2].equals("info")) {
            return userInfo(p[1]);
        }
        if (!post && p.length == 3 && p[0].equals("friendships") && p[2].equals("followers")) {
            return userPage(p[1], true, query.get("max_id"));
        }
        if (!post && p.length == 3 && p[0].equals("friendships") && p[2].equals("following")) {
            return userPage(p[1], false, query.get("max_id"));
        }
        if (!post && p.length == 3 && p[0].equals("feed") && p[1].equals("user")) {
            return feed(p[2], query.get("max_id"));
        }
        if (!post && p.length == 3 && p[0].equals("media") && p[2].equals("likers")) {
            return likers(p[1]);
        }
        if (!post && p.length == 3 && p[0].equals("media") && p[2].equals("comments")) {
            return comments(p[1], query.get("max_id"));
        }
        if (post && p.length == 3 && p[0].equals("friendships") && (p[1].equals("create") || p[1].equals("destroy"))) {
            return friendship(me, p[2], p[1].equals("create"));
        }
        if (post && p.length == 3 && p[0].equals("media") && p[2].equals("comment")) {
            return comment(me, p[1], form.get("comment_text"));
        }
        return fail(404, "Page not found");
    }

    // ---- endpoints ----

    private Answer login(Map<String, String> form) throws JSONException {
        String username = form.get("username");
        JSONObject account = username != null ? accounts.get(username) : null;
        if (account == null) {
            return fail(400, "The username you entered doesn't appear to belong to an account.");
        }
        if (!account.getString("password").equals(form.get("password"))) {
            return fail(400, "The password you entered is incorrect. Please try again.");
        }
        if (account.has("two_factor_code")) {
            String identifier = UUID.randomUUID().toString();
            pendingTwoFactor.put(identifier, username);
            JSONObject info = new JSONObject()
                    .put("username", username)
                    .put("two_factor_identifier", identifier)
                    .put("obfuscated_phone_number", account.optString("obfuscated_phone_number"));
            return fail(400, "").put("two_factor_required", true).put("two_factor_info", info);
        }
        return loggedIn(username);
    }

    private Answer twoFactorLogin(Map<String, String> form) throws JSONException {
        String username = form.get("username");
        String identifier = form.get("two_factor_identifier");
        if (username == null || identifier == null || !username.equals(pendingTwoFactor.get(identifier))) {
            return fail(400, "Invalid parameters");
        }
        if (!accounts.get(username).getString("two_factor_code").equals(form.get("verification_code"))) {
            return fail(400, "Please check the security code sent you and try again.");
        }
        pendingTwoFactor.remove(identifier);
        return loggedIn(username);
    }

    private Answer loggedIn(String username) throws JSONException {
        String userId = idOf(username);
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sessionId, userId);
        Answer answer = ok(new JSONObject().put("logged_in_user", userSummary(userId)));
        answer.cookies.add("sessionid=" + sessionId + "; Path=/; HttpOnly");
        answer.cookies.add("ds_user_id=" + userId + "; Path=/");
        return answer;
    }

    private Answer userInfo(String userId) throws JSONException {
        if (!users.containsKey(userId)) {
            return fail(404, "User not found");
        }
        JSONObject user = userSummary(userId)
                .put("biography", users.get(userId).optString("biography"))
                .put("follower_count", followList(userId, true).size())
                .put("following_count", followList(userId, false).size())
                .put("media_count", postsOf(userId).size());
        return ok(new JSONObject().put("user", user));
    }

    private Answer userPage(String userId, boolean followers, String maxId) throws JSONException {
        if (!users.containsKey(userId)) {
            return fail(404, "User not found");
        }
        List<String> all = followList(userId, followers);
        int start = startOf(maxId);
        int end = Math.min(start + pageSize, all.size());
        JSONArray page = new JSONArray();
        for (int i = start; i < end; i++) {
            page.put(userSummary(all.get(i)));
        }
        JSONObject body = new JSONObject().put("users", page);
        if (end < all.size()) {
            body.put("next_max_id", String.valueOf(end));
        }
        return ok(body);
    }

    private Answer feed(String userId, String maxId) throws JSONException {
        if (!users.containsKey(userId)) {
            return fail(404, "User not found");
        }
        List<Post> all = postsOf(userId);
        int start = startOf(maxId);
        int end = Math.min(start + pageSize, all.size());
        JSONArray items = new JSONArray();
        for (int i = start; i < end; i++) {
            Post post = all.get(i);
            JSONObject candidate = new JSONObject().put("url", post.imageUrl);
            // Every item is a single image (media_type 1) with one image candidate. Instagram's
            // user feed also carries videos (2) and carousels (8), and it offers several candidate
            // sizes.
            items.put(new JSONObject()
                    .put("id", post.id)
                    .put("pk", Long.parseLong(post.id.split("_")[0]))
                    .put("media_type", 1)
                    .put("like_count", post.likers.size())
                    .put("comment_count", post.comments.size())
                    .put("image_versions2", new JSONObject().put("candidates", new JSONArray().put(candidate)))
                    .put("caption", new JSONObject().put("text", post.caption).put("user", userSummary(post.owner)))
                    .put("user", userSummary(post.owner)));
        }
        JSONObject body = new JSONObject().put("items", items);
        if (end < all.size()) {
            // Here next_max_id is an index into the owner's posts, while Instagram's user feed
            // gives a media id as its cursor.
            body.put("next_max_id", String.valueOf(end));
        }
        return ok(body);
    }

    private Answer likers(String mediaId) throws JSONException {
        Post post = posts.get(mediaId);
        if (post == null) {
            return fail(400, "Media not found or unavailable");
        }
        JSONArray list = new JSONArray();
        for (String id : post.likers) {
            list.put(userSummary(id));
        }
        return ok(new JSONObject().put("users", list));
    }

    private Answer comments(String mediaId, String maxId) throws JSONException {
        Post post = posts.get(mediaId);
        if (post == null) {
            return fail(400, "Media not found or unavailable");
        }
        int start = startOf(maxId);
        int end = Math.min(start + pageSize, post.comments.size());
        JSONArray page = new JSONArray();
        for (int i = start; i < end; i++) {
            JSONObject comment = new JSONObject(post.comments.get(i).toString());
            page.put(comment.put("user", userSummary(comment.getString("user_id"))));
        }
        JSONObject body = new JSONObject().put("comments", page);
        if (end < post.comments.size()) {
            body.put("next_max_id", String.valueOf(end));
        }
        return ok(body);
    }

    private Answer friendship(String me, String targetId, boolean follow) throws JSONException {
        if (!users.containsKey(targetId)) {
            return fail(404, "User not found");
        }
        if (blocked) {
            return feedbackRequired();
        }
        // The edge is made even when the target's is_private is true; Instagram leaves a private
        // account unfollowed, with a pending request, until the request is approved.
        setFollows(me, targetId, follow);
        JSONObject status = new JSONObject().put("following", follows(me, targetId));
        return ok(new JSONObject().put("friendship_status", status));
    }

    private Answer comment(String me, String mediaId, String text) throws JSONException {
        Post post = posts.get(mediaId);
        if (post == null) {
            return fail(400, "Media not found or unavailable");
        }
        if (blocked) {
            return feedbackRequired();
        }
        post.comments.add(newComment(me, text != null ? text : "", System.currentTimeMillis() / 1000));
        return ok(new JSONObject());
    }

    // ---- helpers ----

    private Answer feedbackRequired() throws JSONException {
        return fail(400, "feedback_required").put("spam", true);
    }

    private JSONObject newComment(String userId, String text, long createdAt) throws JSONException {
        return new JSONObject().put("pk", nextCommentPk++).put("text", text).put("created_at", createdAt)
                .put("user_id", userId);
    }

    private JSONObject userSummary(String userId) throws JSONException {
        JSONObject user = users.get(userId);
        return new JSONObject()
                .put("pk", Long.parseLong(userId))
                .put("username", user.getString("username"))
                .put("full_name", user.optString("full_name"))
                .put("profile_pic_url", user.optString("profile_pic_url"))
                .put("is_private", user.optBoolean("is_private"));
    }

    private String idOf(String username) {
        for (JSONObject user : users.values()) {
            if (username.equals(user.optString("username"))) {
                return user.optString("id");
            }
        }
        return null;
    }

    private int indexOfFollow(String followerId, String targetId) {
        for (int i = 0; i < follows.size(); i++) {
            if (follows.get(i)[0].equals(followerId) && follows.get(i)[1].equals(targetId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Followers of userId (followers true) or the accounts it follows, newest first.
     */
    private List<String> followList(String userId, boolean followers) {
        List<String> result = new ArrayList<>();
        for (String[] edge : follows) {
            if (edge[followers ? 1 : 0].equals(userId)) {
                result.add(edge[followers ? 0 : 1]);
            }
        }
        return result;
    }

    private List<Post> postsOf(String userId) {
        List<Post> result = new ArrayList<>();
        for (Post post : posts.values()) {
            if (post.owner.equals(userId)) {
                result.add(post);
            }
        }
        return result;
    }

    /**
     * max_id is the index of the first entry of the page, as given in next_max_id.
     */
    private static int startOf(String maxId) {
        try {
            return maxId != null ? Math.max(0, Integer.parseInt(maxId)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Answer ok(JSONObject body) throws JSONException {
        return new Answer(200, body.put("status", "ok"));
    }

    private static Fail fail(int code, String message) throws JSONException {
        return new Fail(code, message);
    }

    /**
     * A failure answer whose body can take more keys before it is used.
     */
    private static class Fail extends Answer {
        Fail(int code, String message) throws JSONException {
            super(code, new JSONObject().put("message", message).put("status", "fail"));
        }

        Fail put(String key, Object value) throws JSONException {
            body.put(key, value);
            return this;
        }
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> values = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
    }

    private static Map<String, String> parseCookies(String header) {
        Map<String, String> values = new HashMap<>();
        if (header == null) {
            return values;
        }
        for (String pair : header.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return values;
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

/*
 * Stand-in for the team API that the app's TeamApiService calls (JSON:API answers, plain-JSON
 * request bodies, bearer JWTs) and for its Pusher broadcasting-auth URL, written from the app's
 * calls. A separate program: `TeamApiServer <port> [data.json]`, or start(port) / stop() from
 * code; it listens on 127.0.0.1 only. The app's team_api_url is "http://127.0.0.1:<port>/" (no
 * path, so the calls with and without a leading "/" meet) and broadcasting_auth_url
 * "http://127.0.0.1:<port>/broadcasting/auth". With startRealtime(port) (the program: <port> + 1) it
 * also runs the realtime stand-in (RealtimeServer) and publishes each write that the app hears of in
 * realtime: SoapBox\Events\Broadcast\<Kind>\<Created|Updated|Deleted> on private-channel.<agenda
 * id>, the resource under its key, to every subscriber but the socket named by X-Socket-ID.
 *
 * Data: an in-memory store of JSON:API resources ({type, id, attributes, relationships}, ids as
 * strings), empty or loaded from a JSON array of such resources. New ids are numbers in order,
 * but for the ids the app builds itself: channel-settings "<channel>-<key>",
 * user-channel-settings "<user>-<channel>-<key>", participants "<item>-<user>".
 *
 * What only a real server decides, kept simple here:
 * - An agenda's prompting questions come as a plain JSON list, the form the app reads them in.
 * - The API version travels in the "vnd" header; a call without it is refused (400).
 * - Outside sign-ins: a Slack, Microsoft, Azure or Google code is one that the sign-in stand-in
 *   (ProviderSignIn, under /oauth/) gave for an e-mail; the e-mail link is not checked. The
 *   person, by the code's e-mail, is found in the team the request names or added to it; the
 *   link goes to its members alone (404). A team made on sign-in or by create/google counts
 *   as launched; one made by create/slack launches when the app names it (PUT soapboxes/{id}).
 *   A new team's slug is the first label of the e-mail's domain, and it signs in with the
 *   provider it was made with (setting "auth-method"). auth/google/login lists the teams that
 *   have a user of the same e-mail domain.
 * - The e-mail sign-in link (https on the team's host, <slug>.team-host.example) is not mailed:
 *   it is logged and kept (getSignInLink()).
 * - Tokens are HS256 JWTs (sub = user id, exp one hour) signed with a key made at start. A token
 *   works until it expires, is refreshed or is logged out; auth/refresh also takes an expired one,
 *   and answers 403 for a token it can't refresh (the app refreshes on every 401, its own too).
 * - Billing: teams get no stripe-subscription (the free plan); main drops those of a data file,
 *   so only a test can load one (load(json)).
 * - Every channel has its mascot and background gradient settings, made (or loaded without a
 *   value) with the app's first mascot and gradient; other channel and user channel settings come
 *   into being on their first PUT.
 * - A user without an avatar has a plain square in a colour of its own, served at
 *   /avatars/<user id>.png; a one-on-one agenda's avatar is the other member's.
 * - A participant's relationships take the singular types the app declares for them ("user",
 *   "item", "comment") and it comes with those resources; a comment lists the participants whose
 *   last read comment it is.
 * - Counts, is-manager, is-read (the user has a participant on the item) and can-edit (author)
 *   are worked out per request; an item's state follows its summary and next steps as the app's
 *   ItemPresenter does it; new items go last in priority.
 * - A meeting takes the agenda's inbox: its closed items leave the inbox, repeating ones reopen.
 * - Today's next steps are all those assigned to the user.
 * - Bulk channel creation runs at once; a remote event already synced fails with
 *   "calendar-already-synced". Pagination cursors are offsets.
 */
package com.calriro.teamapi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.HmacKey;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TeamApiServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Relationship named by a body's "<name>-id" key, and its type. */
    private static final Map<String, String> REL = Map.of("channel", "channels", "item", "items", "comment", "comments", "meeting", "meetings");
    private static final Map<String, String> TYPE = Map.of("soapboxes", "soapbox", "inbox", "items");
    /** A participant's relationships, each to its singular type, and the type stored. */
    private static final Map<String, String> AS = Map.of("user", "users", "item", "items", "comment", "comments");
    private static final Set<String> OPEN = Set.of("open", "open_with_next_steps");
    /** The realtime event kind and payload key of each type whose writes are published. */
    private static final Map<String, String> EVENTS = Map.of("items", "Items item", "comments", "Comments comment",
            "meetings", "Meetings meeting", "summaries", "Summaries summary", "channels", "Channels channel",
            "participants", "Participants participant", "next-steps", "NextSteps next-step");

    private final HmacKey key = new HmacKey(bytes(32));
    private final JwtConsumer jwt = new JwtConsumerBuilder().setVerificationKey(key).setSkipAllDefaultValidators().build();
    private final byte[] pusherSecret = bytes(32);
    /** The key half of the Pusher auth answers: the app's pusher_key. */
    public String pusherKey = "pusher-key";
    private final Map<String, Map<String, Object>> db = new LinkedHashMap<>();
    private final ProviderSignIn signIn = new ProviderSignIn();
    /** Live tokens, auto-login tokens and Google sign-up tokens, each to its user id or e-mail. */
    private final Map<String, String> tokens = new HashMap<>(), autoLogins = new HashMap<>(), signUps = new HashMap<>();
    private long seq;
    private String signInLink;
    private HttpServer http;
    private RealtimeServer realtime;
    /** The request's X-Socket-ID: its writes are not published to that socket. */
    private String socketId;
    private Map<String, Object> me;

    public static void main(String[] args) throws IOException {
        TeamApiServer server = new TeamApiServer();
        if (args.length > 1) {
            server.load(Files.readString(Path.of(args[1])));
            server.db.values().removeIf(r -> "stripe-subscriptions".equals(r.get("type")));
            server.all("soapbox").forEach(s -> setOne(s, "stripe-subscription", "stripe-subscriptions", null));
        }
        server.start(Integer.parseInt(args[0])).startRealtime(server.getPort() + 1);
        System.out.println("Team API on http://127.0.0.1:" + server.getPort() + "/, realtime on port " + (server.getPort() + 1));
    }

    public synchronized TeamApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.createContext("/oauth/", signIn::handle);
        http.createContext("/avatars/", TeamApiServer::avatar);
        http.start();
        return this;
    }

    /** Starts the realtime stand-in, with the key and secret that broadcasting/auth signs with. */
    public synchronized TeamApiServer startRealtime(int port) {
        realtime = new RealtimeServer(port, pusherKey, pusherSecret);
        realtime.start();
        return this;
    }

    public RealtimeServer getRealtime() {
        return realtime;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        try {
            if (realtime != null) realtime.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Adds or replaces the resources of a JSON array of JSON:API resources. */
    public synchronized TeamApiServer load(String json) {
        try {
            for (Object o : list(JSON.fromJson(json))) {
                Map<String, Object> r = map(o);
                r.putIfAbsent("attributes", new LinkedHashMap<>());
                r.putIfAbsent("relationships", new LinkedHashMap<>());
                db.put(r.get("type") + "/" + r.get("id"), r);
                if (id(r).matches("\\d+")) seq = Math.max(seq, Long.parseLong(id(r)));
            }
            all("channels").toList().forEach(this::dress);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    /** The link the last e-mail sign-in would have mailed. */
    public synchronized String getSignInLink() {
        return signInLink;
    }

    /** A token for the user that expires in the given seconds (negative: already expired). */
    public synchronized String issueToken(String userId, long seconds) {
        JwtClaims claims = new JwtClaims();
        claims.setSubject(userId);
        claims.setIssuedAtToNow();
        claims.setGeneratedJwtId();
        claims.setExpirationTime(NumericDate.fromSeconds(NumericDate.now().getValue() + seconds));
        JsonWebSignature jws = new JsonWebSignature();
        jws.setPayload(claims.toJson());
        jws.setKey(key);
        jws.setAlgorithmHeaderValue(AlgorithmIdentifiers.HMAC_SHA256);
        try {
            String token = jws.getCompactSerialization();
            tokens.put(token, userId);
            return token;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String out;
        try {
            me = null;
            socketId = ex.getRequestHeaders().getFirst("X-Socket-ID");
            out = route(ex, ex.getRequestMethod(), ex.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/"),
                    params(ex.getRequestURI().getRawQuery()), new String(ex.getRequestBody().readAllBytes(), UTF_8));
        } catch (Fail f) {
            code = f.code;
            out = JSON.toJson(kv("message", f.getMessage(), "status_code", code, "errors", List.of()));
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = JSON.toJson(kv("message", String.valueOf(e), "status_code", code, "errors", List.of()));
        }
        send(ex, out == null ? 204 : code, "application/json", out == null ? null : out.getBytes(UTF_8));
    }

    /** Answers with the status and the body (null: none) of the content type, and logs the request. */
    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body == null ? -1 : body.length);
        if (body != null) ex.getResponseBody().write(body);
        ex.close();
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + code);
    }

    private String route(HttpExchange ex, String m, String[] p, Map<String, String> q, String raw) throws Exception {
        String id = p.length > 1 ? p[1] : null, sub = p.length > 2 ? p[2] : null, inc = q.get("include");
        if (p[0].equals("broadcasting")) return pusherAuth(ex, params(raw));
        if (ex.getRequestHeaders().getFirst("vnd") == null) throw new Fail(400, "No API version header");
        Map<String, Object> b = raw.isBlank() ? new LinkedHashMap<>() : map(JSON.fromJson(raw));
        switch (m + " " + String.join("/", p)) {
            case "POST auth/slack", "POST auth/microsoft", "POST auth/azure", "POST auth/google": {
                String slug = str(b.get("soapbox-slug"));
                return token(person(team(slug, id, true), signedIn(b), null));
            }
            case "POST auth/google/login": {
                String email = signedIn(b), domain = email.replaceFirst(".*@", "@"), signUp = secret();
                signUps.put(signUp, email);
                return doc(all("soapbox").filter(s -> all("users").anyMatch(u -> id(s).equals(one(u, "soapbox"))
                        && String.valueOf(a(u, "email")).endsWith(domain))).toList(), null,
                        kv("token", signUp, "slug", label(email), "email", email, "domain-limit-allowed", true));
            }
            case "POST create/google", "POST create/slack": {
                String email = id.equals("google") ? signUps.remove(str(b.get("token"))) : signedIn(b);
                if (email == null) throw new Fail(404, "Unknown sign-up token");
                String slug = label(email), free = all("soapbox").anyMatch(s -> slug.equals(a(s, "slug"))) ? slug + "-" + (seq + 1) : slug;
                Map<String, Object> user = person(team(free, id, id.equals("google")), email, null);
                attrs(user).put("accepted-terms", true);
                return token(user);
            }
            case "POST auth/email-sign-in": {
                Map<String, Object> team = found("soapbox", str(b.get("soapbox-id")));
                Map<String, Object> user = member(team, str(b.get("email"))).orElseThrow(() -> new Fail(404, "No member " + b.get("email")));
                signInLink = "https://" + a(team, "slug") + ".team-host.example/login?autoLogin=" + autoLogin(id(user));
                System.out.println("Sign-in link for " + b.get("email") + ": " + signInLink);
                return null;
            }
            case "POST auth/auto": {
                String userId = autoLogins.remove(str(b.get("token")));
                if (userId == null) throw new Fail(404, "Unknown auto-login token");
                return token(found("users", userId));
            }
            case "GET auth/refresh": {
                Map<String, Object> user = user(ex, true);
                if (user == null) throw new Fail(403, "Token cannot be refreshed");
                tokens.remove(bearer(ex));
                return token(user);
            }
            case "POST logout":
                tokens.remove(bearer(ex));
                return null;
            case "POST soapboxes/find":
                return null;
        }
        if (m.equals("GET") && p[0].equals("soapboxes")) {
            return doc(all("soapbox").filter(s -> id.equals(a(s, "slug"))).findFirst().orElseThrow(() -> new Fail(404, "No team " + id)), inc, null);
        }
        me = user(ex, false);
        if (me == null) throw new Fail(401, "Unauthenticated");
        String my = id(me);
        Map<String, Object> team = found("soapbox", one(me, "soapbox"));
        if (p[0].equals("calendars")) {
            if (id.equals("auth")) {
                add(me, "socials", create("socials", null, kv("provider-id", sub.equals("google") ? 1 : 2, "provider-user-id", b.get("code"))));
                return null;
            }
            if (sub == null) return doc(all("calendars").filter(c -> id.equals(a(c, "provider"))).toList(), inc, null);
            return doc(children("events", "calendar", sub).toList(), "attendees", null);
        }
        switch (m + " " + Arrays.stream(p).map(s -> s.matches("\\d.*") ? "*" : s).collect(Collectors.joining("/"))) {
            case "GET users/me":
                return doc(me, inc, null);
            case "PATCH users/me":
                return doc(apply(me, b), inc, null);
            case "GET users/me/auto":
                return JSON.toJson(Map.of("token", autoLogin(my)));
            case "GET users": {
                Set<String> excluded = new LinkedHashSet<>();
                for (String c : q.getOrDefault("filter[exclude-channel-members]", "").split(",")) {
                    if (get("channels", c) != null) excluded.addAll(members(get("channels", c)));
                }
                return page(all("users").filter(u -> id(team).equals(one(u, "soapbox")) && !excluded.contains(id(u))).filter(picked(q)), q, inc);
            }
            case "POST invite":
                return doc(person(team, str(b.get("email")), str(b.get("name"))), inc, null);
            case "GET channels", "GET channels/archived":
                return doc(all("channels").filter(c -> members(c).contains(my) && (a(c, "archived-at") == null) == (p.length == 1)).toList(), inc, null);
            case "GET one-on-ones":
                return doc(all("channels").filter(c -> "one-on-one".equals(a(c, "channel-type"))
                        && members(c).contains(my) && members(c).contains(q.get("filter[user]"))).toList(), inc, null);
            case "POST channels":
                return doc(channel(b), inc, null);
            case "PUT channels/*/archive", "PUT channels/*/unarchive": {
                Map<String, Object> c = found("channels", id);
                attrs(c).put("archived-at", sub.equals("archive") ? now() : null);
                return doc(c, inc, null);
            }
            case "GET channels/*/users": {
                Map<String, Object> c = found("channels", id);
                String role = q.get("filter[type]");
                List<String> who = "manager".equals(role) ? ids(c, "managers") : "employee".equals(role) ? ids(c, "employees") : new ArrayList<>(members(c));
                return page(who.stream().map(u -> get("users", u)).filter(Objects::nonNull).filter(picked(q)), q, inc);
            }
            case "POST channels/*/managers", "DELETE channels/*/managers", "DELETE channels/*/users": {
                Map<String, Object> c = found("channels", id), user = found("users", str(b.get("user-id")));
                refs(c, "managers").removeIf(r -> id(user).equals(map(r).get("id")));
                refs(c, "employees").removeIf(r -> id(user).equals(map(r).get("id")));
                if (sub.equals("managers")) add(c, m.equals("POST") ? "managers" : "employees", user);
                return m.equals("POST") ? doc(user, inc, null) : null;
            }
            case "POST channels/*/bulk-invites": {
                Map<String, Object> c = found("channels", id);
                return doc(invite(c, list(b.get("users"))), null, null);
            }
            case "POST channels/bulk": {
                Map<String, Object> bulk = create("bulk-channel-creations", null, null);
                List<Object> requested = list(b.get("channels")), errors = new ArrayList<>(), successes = new ArrayList<>();
                for (Object o : requested) {
                    Map<String, Object> x = map(o), sync = map(x.get("calendar-sync"));
                    if (sync != null && all("subscriptions").anyMatch(s -> Objects.equals(a(s, "remote-event-id"), sync.get("remote-event-id")))) {
                        errors.add(kv("error", "calendar-already-synced", "identifier", x.get("identifier")));
                        continue;
                    }
                    Map<String, Object> c = channel(x);
                    changed("channel-settings", id(c) + "-channel-mascot", kv("value", x.get("mascot")));
                    changed("channel-settings", id(c) + "-background-color-gradient", kv("value", x.get("background-gradient")));
                    invite(c, list(x.get("invites")));
                    if (sync != null) {
                        sync.put("channel-id", id(c));
                        made("subscriptions", sync);
                    }
                    successes.add(kv("channel-id", Integer.valueOf(id(c)), "identifier", x.get("identifier")));
                    add(bulk, "channels", c);
                }
                attrs(bulk).putAll(kv("progress", kv("status", "completed", "completed", requested.size(), "total", requested.size()),
                        "errors", errors, "successes", successes));
                return doc(bulk, inc, null);
            }
            case "GET channels/bulk/*":
                return doc(found("bulk-channel-creations", sub), inc, null);
            case "GET today/next-steps":
                return doc(sort(all("next-steps").filter(s -> my.equals(one(s, "assignee"))), "id")
                        .limit(Long.parseLong(q.getOrDefault("page[limit]", "" + Long.MAX_VALUE))).toList(), inc, null);
            case "PUT items/*/prioritize": {
                Map<String, Object> item = found("items", id);
                List<Map<String, Object>> inbox = new ArrayList<>(sort(inbox(one(item, "channel")).filter(i -> i != item), "priority").toList());
                inbox.add(b.get("item-before") == null ? 0 : inbox.indexOf(get("items", str(b.get("item-before")))) + 1, item);
                for (int i = 0; i < inbox.size(); i++) attrs(inbox.get(i)).put("priority", i + 1);
                return doc(item, inc, null);
            }
            case "PATCH next-steps/*/relationship/assignee": {
                Map<String, Object> assignee = map(b.get("data"));
                setOne(found("next-steps", id), "assignee", "users", assignee == null ? null : str(assignee.get("id")));
                return null;
            }
            case "POST participants": {
                String pid = str(b.get("item-id")) + "-" + my;
                Map<String, Object> r = get("participants", pid);
                String action = r == null ? "Created" : "Updated";
                if (r == null) setOne(r = create("participants", pid, null), "user", "users", my);
                return doc(publish("participants", action, apply(r, b)), inc, null);
            }
            case "POST meetings": {
                Map<String, Object> meeting = made("meetings", b), c = found("channels", one(meeting, "channel"));
                refs(meeting, "items");
                for (Map<String, Object> item : inbox(id(c)).toList()) {
                    Object state = a(item, "current-item-state");
                    Map<String, Object> mi = create("meeting-items", null, kv("state", state, "is-open", OPEN.contains(state)));
                    setOne(mi, "item", "items", id(item));
                    setOne(mi, "meeting", "meetings", id(meeting));
                    add(meeting, "items", item);
                    if (OPEN.contains(state)) continue;
                    if (is(item, "is-repeating")) attrs(item).put("current-item-state", "open");
                    else attrs(item).put("is-in-inbox", false);
                }
                return doc(meeting, inc, kv("next-recurring-date", a(c, "next-meeting")));
            }
        }
        String type = TYPE.getOrDefault(p[0], p[0]);
        if (p.length == 1 && m.equals("POST")) return doc(made(type, b), inc, null);
        if (p.length == 2) {
            switch (m) {
                case "GET":
                    return doc(found(type, id), inc, null);
                case "PUT", "PATCH":
                    return doc(changed(type, id, b), inc, null);
                case "DELETE":
                    Map<String, Object> gone = db.remove(type + "/" + id(found(type, id)));
                    if (type.equals("next-steps")) restate(one(gone, "item"));
                    publish(type, "Deleted", gone);
                    return null;
            }
        }
        if (p.length == 3) {
            String child = TYPE.getOrDefault(sub, sub), parent = REL.entrySet().stream().filter(e -> e.getValue().equals(type)).findFirst().orElseThrow().getKey();
            found(type, id);
            if (m.equals("GET") && sub.equals("prompting-questions")) { // read as a plain JSON list
                return JSON.toJson(children(child, parent, id).map(r -> {
                    Map<String, Object> o = new LinkedHashMap<>(attrs(r));
                    o.put("id", id(r));
                    return o;
                }).toList());
            }
            if (m.equals("GET")) return page(children(child, parent, id).filter(r -> !sub.equals("inbox") || is(r, "is-in-inbox")), q, inc);
            if (m.equals("POST")) {
                b.put(parent + "-id", id);
                return doc(made(child, b), inc, null);
            }
        }
        throw new Fail(404, "No route " + m + " " + String.join("/", p));
    }

    /** Creates a resource from a request body, with what its type gets on creation. */
    private Map<String, Object> made(String type, Map<String, Object> b) {
        Map<String, Object> r = create(type, null, b), at = attrs(r);
        switch (type) {
            case "items" -> {
                at.putIfAbsent("current-item-state", "open");
                at.putIfAbsent("is-repeating", false);
                at.put("is-in-inbox", true);
                at.put("priority", inbox(one(r, "channel")).map(i -> a(i, "priority")).filter(Number.class::isInstance).mapToDouble(x -> ((Number) x).doubleValue()).max().orElse(0) + 1);
                setOne(r, "author", "users", id(me));
            }
            case "comments" -> {
                at.put("comment-type", "comment");
                setOne(r, "author", "users", id(me));
            }
            case "next-steps" -> {
                at.putIfAbsent("is-closed", false);
                setOne(r, "author", "users", id(me));
                rels(r).putIfAbsent("assignee", data(null));
                restate(one(r, "item"));
            }
            case "summaries" -> {
                setOne(r, "author", "users", id(me));
                setOne(found("items", one(r, "item")), "summary", "summaries", id(r));
                restate(one(r, "item"));
            }
            case "devices" -> setOne(r, "user", "users", id(me));
            case "subscriptions" -> attrs(found("channels", one(r, "channel"))).put("next-meeting", a(r, "next-meeting"));
        }
        return publish(type, "Created", r);
    }

    /** Updates a resource from a request body; settings are made on their first update. */
    private Map<String, Object> changed(String type, String id, Map<String, Object> b) {
        Map<String, Object> r = get(type, id);
        if (r == null && type.endsWith("channel-settings")) {
            boolean users = type.startsWith("user");
            String[] parts = id.split("-", users ? 3 : 2);
            Map<String, Object> c = found("channels", parts[users ? 1 : 0]);
            r = create(type, id, kv("key", parts[parts.length - 1], "identifier", parts[parts.length - 1], "setting-type", users ? "boolean" : "string"));
            setOne(r, "channel", "channels", id(c));
            if (users) setOne(r, "user", "users", parts[0]);
            add(c, type, r);
        }
        apply(r = found(type, id), b);
        if (type.equals("soapbox")) attrs(r).put("has-launched", true);
        if (type.equals("next-steps")) restate(one(r, "item"));
        return publish(type, "Updated", r);
    }

    private Map<String, Object> channel(Map<String, Object> b) {
        Map<String, Object> c = create("channels", null, kv("name", b.get("name"), "channel-type", b.get("channel-type"),
                "description", b.get("description"), "avatar", null, "next-meeting", "", "archived-at", null));
        setOne(c, "soapbox", "soapbox", one(me, "soapbox"));
        add(c, "managers", me);
        Stream.of("employees", "channel-settings", "user-channel-settings").forEach(rel -> refs(c, rel));
        dress(c);
        if (b.get("invitee-id") != null) {
            add(c, "manager".equals(b.get("invitee-type")) ? "managers" : "employees", found("users", str(b.get("invitee-id"))));
        }
        return c;
    }

    /** Gives the channel its mascot and background gradient settings, the app's first ones where they have no value. */
    private void dress(Map<String, Object> c) {
        kv("channel-mascot", ":dog:", "background-color-gradient", "2DDAF8-2291F8").forEach((key, value) -> {
            Map<String, Object> s = get("channel-settings", id(c) + "-" + key);
            add(c, "channel-settings", s == null || a(s, "value") == null ? changed("channel-settings", id(c) + "-" + key, kv("value", value)) : s);
        });
    }

    /** Adds the invited e-mails to the team and to the channel. */
    private List<Map<String, Object>> invite(Map<String, Object> c, List<Object> invites) {
        List<Map<String, Object>> users = new ArrayList<>();
        for (Object o : invites) {
            Map<String, Object> x = map(o), user = person(found("soapbox", one(me, "soapbox")), str(x.get("email")), str(x.get("name")));
            if (!members(c).contains(id(user))) add(c, "manager".equals(x.get("user-type")) ? "managers" : "employees", user);
            users.add(user);
        }
        return users;
    }

    /** The item's state from its summary and next steps, by the rule of the app's ItemPresenter. */
    private void restate(String itemId) {
        Map<String, Object> item = get("items", itemId);
        if (item == null) return;
        List<Map<String, Object>> steps = children("next-steps", "item", itemId).toList();
        long open = steps.stream().filter(s -> !is(s, "is-closed")).count();
        attrs(item).put("current-item-state", one(item, "summary") != null && steps.isEmpty() ? "summarized_and_closed"
                : open > 0 ? "open_with_next_steps" : steps.isEmpty() ? "open" : "closed_with_next_steps");
    }

    private Map<String, Object> team(String slug, String provider, boolean launched) {
        return all("soapbox").filter(s -> slug.equals(a(s, "slug"))).findFirst().orElseGet(() -> {
            Map<String, Object> s = create("soapbox", null, kv("name", slug, "slug", slug, "plan", "free", "has-launched", launched,
                    "slack-team-id", null, "microsoft-team-id", null));
            add(s, "settings", create("settings", null, kv("key", "auth-method", "identifier", "auth-method", "value", provider, "setting-type", "string")));
            setOne(s, "stripe-subscription", "stripe-subscriptions", null);
            return s;
        });
    }

    private Optional<Map<String, Object>> member(Map<String, Object> team, String email) {
        return all("users").filter(u -> id(team).equals(one(u, "soapbox")) && email.equalsIgnoreCase(String.valueOf(a(u, "email")))).findFirst();
    }

    private Map<String, Object> person(Map<String, Object> team, String email, String name) {
        return member(team, email).orElseGet(() -> {
            Map<String, Object> u = create("users", null, kv("name", name != null ? name : email.replaceFirst("@.*", ""), "email", email,
                    "avatar", null, "is-deactivated", false, "accepted-terms", false, "is-system-user", false, "last-active-at", now()));
            setOne(u, "soapbox", "soapbox", id(team));
            refs(u, "socials");
            return u;
        });
    }

    private String pusherAuth(HttpExchange ex, Map<String, String> form) throws Exception {
        me = user(ex, false);
        if (me == null) throw new Fail(401, "Unauthenticated");
        String name = form.get("channel_name");
        Map<String, Object> c = get("channels", name.replaceFirst("^private-channel\\.", ""));
        if (c == null || !members(c).contains(id(me))) throw new Fail(403, "Not a member of " + name);
        return JSON.toJson(Map.of("auth", RealtimeServer.sign(pusherKey, pusherSecret, form.get("socket_id"), name)));
    }

    /** Publishes a write of a type the app hears of on its agenda's channel, to all but the writer's socket. */
    private Map<String, Object> publish(String type, String action, Map<String, Object> r) {
        Map<String, Object> item = get("items", one(r, "item"));
        String agenda = type.equals("channels") ? id(r) : one(r, "channel") != null ? one(r, "channel") : item == null ? null : one(item, "channel");
        if (realtime != null && EVENTS.containsKey(type) && agenda != null) {
            String[] kind = EVENTS.get(type).split(" ");
            realtime.publish("private-channel." + agenda, "SoapBox\\Events\\Broadcast\\" + kind[0] + "\\" + action, JSON.toJson(kv(kind[1], r)), socketId);
        }
        return r;
    }

    private String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header == null ? null : header.replaceFirst("^Bearer ", "");
    }

    /** The user of a live token; null for none, an unknown or ended one, or an expired one unless allowed. */
    private Map<String, Object> user(HttpExchange ex, boolean expiredToo) {
        String token = bearer(ex);
        if (token == null || !tokens.containsKey(token)) return null;
        try {
            JwtClaims claims = jwt.processToClaims(token);
            return !expiredToo && claims.getExpirationTime().isBefore(NumericDate.now()) ? null : get("users", claims.getSubject());
        } catch (Exception e) {
            return null;
        }
    }

    /** The e-mail that the body's sign-in code was given for. */
    private String signedIn(Map<String, Object> b) {
        String email = signIn.email(str(b.get("code")));
        if (email == null) throw new Fail(404, "Unknown sign-in code");
        return email;
    }

    private String token(Map<String, Object> user) {
        return JSON.toJson(Map.of("token", issueToken(id(user), 3600)));
    }

    private String autoLogin(String userId) {
        String token = secret();
        autoLogins.put(token, userId);
        return token;
    }

    /* JSON:API documents */

    private String doc(Object primary, String include, Map<String, Object> meta) {
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> prim = primary instanceof List ? (List<Map<String, Object>>) primary : List.of(map(primary));
        Map<String, Object> included = new LinkedHashMap<>(), d = new LinkedHashMap<>();
        if (include != null) for (String path : include.split(",")) walk(prim, path.split("\\."), 0, included);
        List<Map<String, Object>> participants = Stream.concat(prim.stream(), included.values().stream().map(TeamApiServer::map))
                .filter(r -> "participants".equals(r.get("type"))).toList();
        AS.keySet().forEach(rel -> walk(participants, new String[] {rel}, 0, included));
        prim.forEach(r -> included.remove(r.get("type") + "/" + r.get("id")));
        d.put("data", primary instanceof List ? prim.stream().map(this::view).toList() : view(prim.get(0)));
        if (!included.isEmpty()) d.put("included", new ArrayList<>(included.values()));
        if (meta != null) d.put("meta", meta);
        return JSON.toJson(d);
    }

    private void walk(List<Map<String, Object>> from, String[] path, int i, Map<String, Object> out) {
        if (i == path.length) return;
        List<Map<String, Object>> next = new ArrayList<>();
        for (Map<String, Object> r : from) {
            Map<String, Object> rel = map(rels(view(r)).get(path[i]));
            Object data = rel == null ? null : rel.get("data");
            for (Object x : data instanceof List ? (List<?>) data : data == null ? List.of() : List.of(data)) {
                String type = str(map(x).get("type"));
                Map<String, Object> t = get(AS.getOrDefault(type, type), map(x).get("id"));
                if (t != null) {
                    Map<String, Object> v = view(t);
                    v.put("type", type);
                    out.put(type + "/" + t.get("id"), v);
                    next.add(t);
                }
            }
        }
        walk(next, path, i + 1, out);
    }

    /** A resource as the signed-in user sees it, with the values worked out per request. */
    private Map<String, Object> view(Map<String, Object> r) {
        Map<String, Object> v = new LinkedHashMap<>(r), at = new LinkedHashMap<>(attrs(r)), rl = new LinkedHashMap<>(rels(r));
        v.put("attributes", at);
        v.put("relationships", rl);
        String id = id(r), my = me == null ? null : id(me);
        switch (str(r.get("type"))) {
            case "channels" -> {
                List<Map<String, Object>> inbox = inbox(id).toList();
                long open = inbox.stream().filter(i -> OPEN.contains(a(i, "current-item-state"))).count();
                at.putAll(kv("is-manager", ids(r, "managers").contains(my), "member-count", members(r).size(),
                        "open-items", open, "closed-items", inbox.size() - open));
                rl.put("user-channel-settings", data(refs(r, "user-channel-settings").stream().filter(x -> str(map(x).get("id")).startsWith(my + "-")).toList()));
                if ("one-on-one".equals(a(r, "channel-type"))) members(r).stream().filter(u -> !u.equals(my)).map(u -> get("users", u))
                        .filter(Objects::nonNull).findFirst().ifPresent(u -> at.put("avatar", avatar(u)));
            }
            case "users" -> at.put("avatar", avatar(r));
            case "items" -> {
                List<Map<String, Object>> steps = children("next-steps", "item", id).toList();
                at.putAll(kv("comment-count", children("comments", "item", id).count(), "next-step-count", steps.size(),
                        "open-next-step-count", steps.stream().filter(s -> !is(s, "is-closed")).count(), "is-read", get("participants", id + "-" + my) != null));
            }
            case "summaries" -> at.put("can-edit", Objects.equals(one(r, "author"), my));
            case "comments" -> rl.put("participants", data(all("participants").filter(p -> id.equals(one(p, "comment")))
                    .map(p -> kv("type", "participants", "id", id(p))).toList()));
            case "participants" -> AS.keySet().forEach(k -> {
                if (rl.containsKey(k)) setOne(v, k, k, one(r, k));
            });
            default -> { }
        }
        return v;
    }

    /** The user's avatar: the one stored, else the square that this server serves for the user. */
    private String avatar(Map<String, Object> user) {
        return a(user, "avatar") != null ? str(a(user, "avatar")) : "http://127.0.0.1:" + getPort() + "/avatars/" + id(user) + ".png";
    }

    /** GET /avatars/<user id>.png: a 64 px square of one colour, its hue worked out from the user id. */
    private static void avatar(HttpExchange ex) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(Color.getHSBColor(ex.getRequestURI().getPath().replaceAll("\\D", "").hashCode() * 0.618f, 0.6f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    private String page(Stream<Map<String, Object>> s, Map<String, String> q, String include) {
        List<Map<String, Object>> all = sort(s, q.get("sort")).toList();
        int from = Math.min(all.size(), Integer.parseInt(q.getOrDefault("page[cursor]", "0")));
        int limit = Integer.parseInt(q.getOrDefault("page[limit]", "" + all.size())), to = Math.min(all.size(), from + limit);
        return doc(all.subList(from, to), include, kv("cursor", kv("next", to < all.size() ? "" + to : null,
                "prev", from > 0 ? "" + Math.max(0, from - limit) : null, "has_next", to < all.size())));
    }

    /** Sorts by a JSON:API sort parameter: fields by "," and "-" for descending. */
    private static Stream<Map<String, Object>> sort(Stream<Map<String, Object>> s, String sort) {
        if (sort == null) return s;
        List<String> fields = List.of(sort.split(","));
        return s.sorted((x, y) -> {
            for (String f : fields) {
                String k = f.replaceFirst("^-", "");
                int c = compare(sortKey(x, k), sortKey(y, k));
                if (c != 0) return f.startsWith("-") ? -c : c;
            }
            return 0;
        });
    }

    private static Object sortKey(Map<String, Object> r, String k) {
        Object v = k.equals("id") ? r.get("id") : attrs(r).get(k);
        return v instanceof Number n ? (Object) n.doubleValue() : v instanceof String t && t.matches("\\d+") ? (Object) Double.parseDouble(t) : v;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable<Object>) a).compareTo(b);
    }

    private static Predicate<Map<String, Object>> picked(Map<String, String> q) {
        String search = q.get("filter[search]");
        return u -> !("true".equals(q.get("filter[active]")) && is(u, "is-deactivated"))
                && (search == null || (a(u, "name") + " " + a(u, "email")).toLowerCase().contains(search.toLowerCase()));
    }

    /* The store */

    private Map<String, Object> create(String type, String id, Map<String, Object> b) {
        Map<String, Object> r = kv("type", type, "id", id != null ? id : String.valueOf(++seq),
                "attributes", kv("created-at", now(), "updated-at", now()), "relationships", new LinkedHashMap<>());
        db.put(type + "/" + id(r), r);
        return apply(r, b);
    }

    /** Sets a body's keys as attributes, but "<relationship>-id" keys as that relationship. */
    private Map<String, Object> apply(Map<String, Object> r, Map<String, Object> b) {
        if (b != null) b.forEach((k, v) -> {
            String rel = k.replaceFirst("-id$", "");
            if (!rel.equals(k) && REL.containsKey(rel)) {
                if (v != null) setOne(r, rel, REL.get(rel), str(v));
            } else if (!k.equals("data")) {
                attrs(r).put(k, v);
            }
        });
        attrs(r).put("updated-at", now());
        return r;
    }

    private Map<String, Object> get(String type, Object id) {
        return db.get(type + "/" + id);
    }

    private Map<String, Object> found(String type, String id) {
        Map<String, Object> r = get(type, id);
        if (r == null) throw new Fail(404, "No " + type + " " + id);
        return r;
    }

    private Stream<Map<String, Object>> all(String type) {
        return db.values().stream().filter(r -> type.equals(r.get("type")));
    }

    private Stream<Map<String, Object>> children(String type, String rel, String id) {
        return all(type).filter(r -> id.equals(one(r, rel)));
    }

    private Stream<Map<String, Object>> inbox(String channelId) {
        return children("items", "channel", channelId).filter(i -> is(i, "is-in-inbox"));
    }

    private Set<String> members(Map<String, Object> c) {
        Set<String> members = new LinkedHashSet<>(ids(c, "managers"));
        members.addAll(ids(c, "employees"));
        return members;
    }

    private static String one(Map<String, Object> r, String rel) {
        Map<String, Object> d = map(rels(r).get(rel));
        return d != null && d.get("data") instanceof Map ? str(map(d.get("data")).get("id")) : null;
    }

    private static void setOne(Map<String, Object> r, String rel, String type, String id) {
        rels(r).put(rel, data(id == null ? null : kv("type", type, "id", id)));
    }

    /** The live list of a to-many relationship, made empty when missing. */
    private static List<Object> refs(Map<String, Object> r, String rel) {
        Map<String, Object> d = map(rels(r).computeIfAbsent(rel, k -> data(new ArrayList<>())));
        if (!(d.get("data") instanceof List)) d.put("data", new ArrayList<>());
        return list(d.get("data"));
    }

    private static List<String> ids(Map<String, Object> r, String rel) {
        return refs(r, rel).stream().map(x -> str(map(x).get("id"))).toList();
    }

    private static void add(Map<String, Object> r, String rel, Map<String, Object> target) {
        if (!ids(r, rel).contains(id(target))) refs(r, rel).add(kv("type", target.get("type"), "id", id(target)));
    }

    private static Map<String, Object> data(Object data) {
        return kv("data", data);
    }

    private static Map<String, Object> attrs(Map<String, Object> r) {
        return map(r.get("attributes"));
    }

    private static Map<String, Object> rels(Map<String, Object> r) {
        return map(r.get("relationships"));
    }

    private static Object a(Map<String, Object> r, String key) {
        return attrs(r).get(key);
    }

    private static boolean is(Map<String, Object> r, String key) {
        return Boolean.TRUE.equals(a(r, key));
    }

    private static String id(Map<String, Object> r) {
        return str(r.get("id"));
    }

    /* Small helpers */

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object o) {
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Object>) o;
    }

    private static Map<String, Object> kv(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    /** A JSON value as a string: numbers (read as doubles) without a fraction. */
    private static String str(Object o) {
        return o == null ? null : o instanceof Number n ? String.valueOf(n.longValue()) : o.toString();
    }

    /** First label of an e-mail's domain: "ann@acme.example" gives "acme". */
    private static String label(String email) {
        return email.replaceFirst(".*@", "").replaceFirst("\\..*", "");
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    static Map<String, String> params(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            if (!pair.isEmpty()) m.merge(URLDecoder.decode(kv[0], UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], UTF_8) : "", (x, y) -> x + "," + y);
        }
        return m;
    }

    private static byte[] bytes(int n) {
        byte[] b = new byte[n];
        RANDOM.nextBytes(b);
        return b;
    }

    static String secret() {
        return HexFormat.of().formatHex(bytes(16));
    }

    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}

/*
 * Stand-in for the realtime service (Pusher Channels) that the app's Pusher client connects to,
 * written from what that client sends and expects: a WebSocket server on 127.0.0.1 (Java-WebSocket's
 * server side, which comes with the client) for the part of the protocol that the client uses.
 * Messages are JSON objects {event, channel, data}, where data from the server is JSON text.
 * - On connecting, the socket gets "pusher:connection_established" with its socket id.
 * - "pusher:subscribe" {channel, auth}: auth must be "<key>:<hex HMAC-SHA256 of
 *   '<socket id>:<channel>' with the secret>", as the team API's broadcasting/auth signs it; then
 *   "pusher_internal:subscription_succeeded", else "pusher:error". Every channel is private here.
 * - "pusher:unsubscribe" {channel}; "pusher:ping" gets "pusher:pong".
 * - publish() sends an event to every socket subscribed to the channel but the one named.
 */
package com.calriro.teamapi;

import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.UTF_8;

public class RealtimeServer extends WebSocketServer {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final String key;
    private final byte[] secret;
    /** Each open socket to its socket id, and each channel to its subscribed sockets. */
    private final Map<WebSocket, String> sockets = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> channels = new ConcurrentHashMap<>();

    public RealtimeServer(int port, String key, byte[] secret) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        this.key = key;
        this.secret = secret;
    }

    /** The auth answer for a socket on a channel: the key, and the signature made with the secret. */
    public static String sign(String key, byte[] secret, String socketId, String channel) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret, "HmacSHA256"));
        return key + ":" + HexFormat.of().formatHex(mac.doFinal((socketId + ":" + channel).getBytes(UTF_8)));
    }

    /** Sends the event to each of the channel's subscribers but the socket of the given id. */
    public void publish(String channel, String event, String data, String exceptSocketId) {
        for (WebSocket socket : subscribed(channel)) {
            if (!Objects.equals(sockets.get(socket), exceptSocketId)) socket.send(message(event, channel, data));
        }
    }

    /** How many sockets are subscribed to the channel. */
    public int subscribers(String channel) {
        return subscribed(channel).size();
    }

    private Set<WebSocket> subscribed(String channel) {
        return channels.computeIfAbsent(channel, c -> ConcurrentHashMap.newKeySet());
    }

    @Override
    public void onOpen(WebSocket socket, ClientHandshake handshake) {
        String id = RANDOM.nextInt(1_000_000_000) + "." + RANDOM.nextInt(1_000_000_000);
        sockets.put(socket, id);
        socket.send(message("pusher:connection_established", null, JSON.toJson(Map.of("socket_id", id, "activity_timeout", 120))));
    }

    @Override
    public void onMessage(WebSocket socket, String text) {
        try {
            Map<?, ?> message = (Map<?, ?>) JSON.fromJson(text), data = (Map<?, ?>) message.get("data");
            switch (String.valueOf(message.get("event"))) {
                case "pusher:subscribe" -> {
                    String channel = (String) data.get("channel");
                    if (sign(key, secret, sockets.get(socket), channel).equals(data.get("auth"))) {
                        subscribed(channel).add(socket);
                        socket.send(message("pusher_internal:subscription_succeeded", channel, "{}"));
                    } else {
                        socket.send(message("pusher:error", null, JSON.toJson(Map.of("message", "Invalid signature for " + channel))));
                    }
                }
                case "pusher:unsubscribe" -> subscribed((String) data.get("channel")).remove(socket);
                case "pusher:ping" -> socket.send(message("pusher:pong", null, "{}"));
                default -> { }
            }
        } catch (IOException | GeneralSecurityException e) {
            socket.send(message("pusher:error", null, JSON.toJson(Map.of("message", String.valueOf(e)))));
        }
    }

    @Override
    public void onClose(WebSocket socket, int code, String reason, boolean remote) {
        sockets.remove(socket);
        channels.values().forEach(s -> s.remove(socket));
    }

    @Override
    public void onError(WebSocket socket, Exception e) {
        e.printStackTrace();
    }

    private static String message(String event, String channel, String data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("event", event);
        if (channel != null) m.put("channel", channel);
        m.put("data", data);
        return JSON.toJson(m);
    }
}

// Stand-in for the push library's servers (com.dravotix.message), which can't be had here: the
// route service MessageServerAddressHelper asks for a message server and a token (HTTP POST of a
// JSON object on the JDK's HttpServer), and the message server StompChannelHandler speaks STOMP 1.2
// to over a WebSocket (on Java-WebSocket's server). Both listen on 127.0.0.1 on ports picked at
// run time. push(deviceId, json) sends a MESSAGE frame to a connected, subscribed device.
package stubs.push;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PushServer {
    private static final String[] ROUTE_FIELDS = {"appName", "appCode", "deviceId", "deviceType", "versionCode"};

    /** A frame the server received: its command and headers (the first of a repeated header). */
    public static class Frame {
        public final String command;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public String body;

        Frame(String command) {
            this.command = command;
        }
    }

    /** One WebSocket connection: the device its login token was issued to, its subscriptions. */
    private static class Session {
        String deviceId;
        final Map<String, String[]> subscriptions = new ConcurrentHashMap<>(); // id -> destination, ack
    }

    private final HttpServer route;
    private final Ws ws;
    private final Map<String, String> tokens = new ConcurrentHashMap<>(); // token -> deviceId
    private final List<JsonObject> routeRequests = new CopyOnWriteArrayList<>();
    private final List<Frame> received = new CopyOnWriteArrayList<>();
    private final AtomicInteger messageIds = new AtomicInteger();
    private volatile int heartbeatMillis = 480000;
    private volatile boolean routeOpen = true;
    private volatile boolean receipts = true;

    private PushServer() throws IOException, InterruptedException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        ws = new Ws(new InetSocketAddress(loopback, 0));
        ws.setReuseAddr(true);
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("message server did not start");
        }
        route = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        route.createContext("/", this::route);
        route.start();
    }

    public static PushServer start() throws IOException, InterruptedException {
        return new PushServer();
    }

    /** The URL a host app passes to PushClient.shareInstance as its serverURL. */
    public String routeUrl() {
        return "http://127.0.0.1:" + route.getAddress().getPort() + "/route";
    }

    public void stop() throws InterruptedException {
        route.stop(0);
        ws.stop(1000);
    }

    /** The interval the server asks clients to send heart-beats at (CONNECTED heart-beat sy). */
    public void setHeartbeat(int millis) {
        heartbeatMillis = millis;
    }

    /** While closed, the route service answers that no message server is available. */
    public void setRouteOpen(boolean open) {
        routeOpen = open;
    }

    /** While off, frames asking for a receipt get none. */
    public void setReceipts(boolean on) {
        receipts = on;
    }

    public List<JsonObject> routeRequests() {
        return routeRequests;
    }

    /** The frames received so far with this command. */
    public List<Frame> received(String command) {
        List<Frame> list = new ArrayList<>();
        for (Frame f : received) {
            if (f.command.equals(command)) {
                list.add(f);
            }
        }
        return list;
    }

    /** Ends every connection without a close handshake, as a dropped network would (code 1006). */
    public void dropConnections() {
        for (WebSocket conn : ws.getConnections()) {
            conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped");
        }
    }

    /** Waits until the device has a connection with at least one subscription. */
    public boolean awaitSubscribed(String deviceId, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            for (WebSocket conn : ws.getConnections()) {
                Session s = conn.getAttachment();
                if (conn.isOpen() && s != null && deviceId.equals(s.deviceId) && !s.subscriptions.isEmpty()) {
                    return true;
                }
            }
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Sends the JSON (messageType 1 = message, any other = notification) as a MESSAGE frame on
     * each subscription of the device's open connections; returns how many frames went out.
     */
    public int push(String deviceId, String json) {
        int sent = 0;
        for (WebSocket conn : ws.getConnections()) {
            Session s = conn.getAttachment();
            if (!conn.isOpen() || s == null || !deviceId.equals(s.deviceId)) {
                continue;
            }
            for (Map.Entry<String, String[]> sub : s.subscriptions.entrySet()) {
                String id = "m-" + messageIds.incrementAndGet();
                Map<String, String> h = new LinkedHashMap<>();
                h.put("subscription", sub.getKey());
                h.put("message-id", id);
                h.put("destination", sub.getValue()[0]);
                h.put("content-type", "application/json;charset=utf-8");
                if (!"auto".equals(sub.getValue()[1])) {
                    h.put("ack", id);
                }
                conn.send(frame("MESSAGE", h, json));
                sent++;
            }
        }
        return sent;
    }

    // ---- route service ----

    private void route(HttpExchange ex) throws IOException {
        String answer;
        int status = 200;
        JsonObject req = null;
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            req = e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            req = null;
        }
        if (!"POST".equals(ex.getRequestMethod())) {
            status = 405;
            answer = refusal("1", "POST only");
        } else if (req == null) {
            answer = refusal("1", "body is not a JSON object");
        } else {
            routeRequests.add(req);
            String missing = null;
            for (String f : ROUTE_FIELDS) {
                if (missing == null && (!req.has(f) || req.get(f).getAsString().isEmpty())) {
                    missing = f;
                }
            }
            if (missing != null) {
                answer = refusal("1", missing + " is required");
            } else if (!routeOpen) {
                answer = refusal("2", "no message server available");
            } else {
                String token = UUID.randomUUID().toString();
                tokens.put(token, req.get("deviceId").getAsString());
                JsonObject result = new JsonObject();
                result.addProperty("hostInfo", "ws://127.0.0.1:" + ws.getPort());
                result.addProperty("token", token);
                JsonObject o = new JsonObject();
                o.addProperty("errorCode", "0");
                o.add("result", result);
                answer = o.toString();
            }
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String refusal(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        return o.toString();
    }

    // ---- STOMP over WebSocket ----

    private class Ws extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Ws(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            conn.setAttachment(new Session());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            ex.printStackTrace();
        }

        /** A WebSocket message may hold several frames, each ended by NUL; bare EOLs are heart-beats. */
        @Override
        public void onMessage(WebSocket conn, String message) {
            int start = 0;
            int nul;
            while ((nul = message.indexOf('\0', start)) >= 0) {
                Frame f = parse(message.substring(start, nul));
                start = nul + 1;
                if (f == null) {
                    error(conn, null, "malformed frame", true);
                    return;
                }
                received.add(f);
                if (!handle(conn, f)) {
                    return;
                }
            }
            if (!message.substring(start).trim().isEmpty()) {
                error(conn, null, "frame has no NUL terminator", true);
            }
        }
    }

    /** Returns false when the connection was closed. */
    private boolean handle(WebSocket conn, Frame f) {
        Session s = conn.getAttachment();
        String receipt = f.headers.get("receipt");
        boolean connect = f.command.equals("CONNECT") || f.command.equals("STOMP");
        if (!connect && s.deviceId == null) {
            return error(conn, receipt, "not connected", true);
        }
        switch (f.command) {
            case "CONNECT":
            case "STOMP":
                String versions = f.headers.get("accept-version");
                if (versions == null || !("," + versions + ",").contains(",1.2,")) {
                    return error(conn, receipt, "Supported protocol versions are 1.2", true);
                }
                String device = f.headers.get("login") == null ? null : tokens.get(f.headers.get("login"));
                if (device == null) {
                    return error(conn, receipt, "login is not a token the route service issued", true);
                }
                s.deviceId = device;
                Map<String, String> h = new LinkedHashMap<>();
                h.put("version", "1.2");
                h.put("heart-beat", "0," + heartbeatMillis);
                h.put("server", "push-stand-in");
                conn.send(frame("CONNECTED", h, ""));
                break;
            case "SUBSCRIBE":
                String id = f.headers.get("id");
                String destination = f.headers.get("destination");
                String ack = f.headers.getOrDefault("ack", "auto");
                if (id == null || destination == null) {
                    return error(conn, receipt, "SUBSCRIBE needs id and destination", false);
                }
                if (!ack.equals("auto") && !ack.equals("client") && !ack.equals("client-individual")) {
                    return error(conn, receipt, "unknown ack mode " + ack, false);
                }
                s.subscriptions.put(id, new String[] {destination, ack});
                break;
            case "ACK":
            case "NACK":
                if (f.headers.get("id") == null) {
                    return error(conn, receipt, f.command + " needs id", false);
                }
                break;
            // Any SEND is accepted and nothing is delivered, with or without a destination,
            // whereas STOMP 1.2 requires a destination header on SEND.
            case "SEND": // a SEND without destination is the client's heart-beat
                break;
            case "DISCONNECT":
                sendReceipt(conn, receipt);
                conn.close(CloseFrame.NORMAL);
                return false;
            // UNSUBSCRIBE, BEGIN, COMMIT and ABORT, which are STOMP 1.2 client commands, also land
            // here and get an ERROR and a closed connection, whereas a STOMP 1.2 server accepts
            // them.
            default:
                return error(conn, receipt, "unknown command " + f.command, true);
        }
        sendReceipt(conn, receipt);
        return true;
    }

    private void sendReceipt(WebSocket conn, String receipt) {
        if (receipt != null && receipts) {
            Map<String, String> h = new LinkedHashMap<>();
            h.put("receipt-id", receipt);
            conn.send(frame("RECEIPT", h, ""));
        }
    }

    /** Sends ERROR (with the frame's receipt as receipt-id); returns false when it also closed. */
    private boolean error(WebSocket conn, String receipt, String message, boolean close) {
        Map<String, String> h = new LinkedHashMap<>();
        h.put("message", message);
        if (receipt != null) {
            h.put("receipt-id", receipt);
        }
        conn.send(frame("ERROR", h, message));
        if (close) {
            conn.close(CloseFrame.PROTOCOL_ERROR, message);
        }
        return !close;
    }

    /** Builds a server frame; header values are escaped except in CONNECTED (STOMP 1.2). */
    static String frame(String command, Map<String, String> headers, String body) {
        StringBuilder sb = new StringBuilder(command).append('\n');
        boolean escape = !command.equals("CONNECTED");
        for (Map.Entry<String, String> h : headers.entrySet()) {
            sb.append(escape ? escape(h.getKey()) : h.getKey()).append(':')
                    .append(escape ? escape(h.getValue()) : h.getValue()).append('\n');
        }
        return sb.append('\n').append(body).append('\0').toString();
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r").replace(":", "\\c");
    }

    /** Parses one frame (without its NUL); null when it has no command line or a bad header. */
    static Frame parse(String text) {
        int pos = 0;
        while (pos < text.length() && (text.charAt(pos) == '\n' || text.charAt(pos) == '\r')) {
            pos++;
        }
        // A content-length header is not honoured; the body is always everything up to the NUL,
        // whereas STOMP 1.2 reads exactly content-length octets when that header is present, so a
        // body may hold NULs.
        String[] headAndBody = text.substring(pos).split("\r?\n\r?\n", 2);
        String[] lines = headAndBody[0].split("\r?\n");
        if (lines[0].isEmpty()) {
            return null;
        }
        Frame f = new Frame(lines[0]);
        boolean unescape = !f.command.equals("CONNECT") && !f.command.equals("STOMP");
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon < 0) {
                return null;
            }
            String name = lines[i].substring(0, colon);
            String value = lines[i].substring(colon + 1);
            f.headers.putIfAbsent(unescape ? unescape(name) : name, unescape ? unescape(value) : value);
        }
        f.body = headAndBody.length > 1 ? headAndBody[1] : "";
        return f;
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // An undefined escape such as backslash-t passes through as the bare letter, and a
            // trailing lone backslash is kept, whereas STOMP 1.2 treats undefined escape sequences
            // as a fatal protocol error.
            if (c == '\\' && i + 1 < s.length()) {
                c = s.charAt(++i);
                c = c == 'n' ? '\n' : c == 'r' ? '\r' : c == 'c' ? ':' : c;
            }
            sb.append(c);
        }
        return sb.toString();
    }
}

/*
 * Runs a JDK HTTP server on a loopback port, answering POSTs to CallService.aspx and GETs under
 * /images/. Each POST body is parsed and added to the requests list before it is handled. handle
 * then picks a branch by ObjectName and works on the in-memory maps. UserRegister creates users
 * with sequential MIIDs starting at 10001. UploadImg stores decoded JPEG bytes under a generated
 * name, and UpdateDriveLicense and UserFeedback accept only names already stored there. Any
 * RuntimeException while handling becomes an errorCode -1 reply, still sent with HTTP 200. The
 * public methods let code in the same JVM read SMS codes and user records, and set a user's
 * license status directly.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's backend (the server behind Constants.BASE_URL, which can't be had here).
 * A JDK HTTP server on a loopback port. Every data call is a POST of a RequestData JSON to
 * CallService.aspx; it answers {errorCode, errorMessage, result}, doing the work of each ObjectName
 * on users it keeps in memory. Uploaded images are kept and served with GET /images/NAME.
 * The app reaches it through the JVM's proxy settings (http.proxyHost=127.0.0.1,
 * http.proxyPort=port()), so requests arrive in absolute form for http://service.example/.
 */
public class BackendServer {

    /** Public address the app knows the backend by; image URLs are built on it. */
    public static final String BASE_URL = "http://service.example/";

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger nextId = new AtomicInteger(10001);
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> usersByMiid = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Map<String, String> invitedBy = new ConcurrentHashMap<>();
    /** Feedback received, each as the SubData it came with. */
    public final List<JsonObject> feedbacks = new ArrayList<>();
    /** Every request body received, in order. */
    public final List<JsonObject> requests = new ArrayList<>();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/CallService.aspx", this::call);
        server.createContext("/images/", this::image);
        server.start();
    }

    /** Starts on the given loopback port, or on a free one when port is 0. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The back office's license review: sets a user's DriverLicenseStatus (0-4, e.g. 2 certified, 3 rejected, 4 overdue). */
    public void reviewDriverLicense(String miid, String status, String auditReason) {
        JsonObject user = usersByMiid.get(miid);
        user.addProperty("DriverLicenseStatus", status);
        user.addProperty("AuditReason", auditReason);
    }

    /** The last SMS code sent to a phone number (what the user reads on the phone), or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user record kept for a MIID, or null. */
    public JsonObject user(String miid) {
        return usersByMiid.get(miid);
    }

    private void image(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] bytes = images.get(path.substring(path.lastIndexOf('/') + 1));
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private void call(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            JsonObject request = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            synchronized (requests) {
                requests.add(request);
            }
            String objectName = string(request, "ObjectName");
            JsonObject sub = request.has("SubData") && request.get("SubData").isJsonObject()
                    ? request.getAsJsonObject("SubData") : new JsonObject();
            reply = handle(objectName, sub);
        } catch (RuntimeException e) {
            reply = error("-1", "请求格式错误: " + e.getMessage());
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject handle(String objectName, JsonObject sub) {
        if (objectName == null) {
            return error("-1", "缺少ObjectName");
        }
        switch (objectName) {
            case "RegisterSendSMS": {
                String phone = string(sub, "UserName");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    return error("1", "手机号码格式不正确");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone, code);
                JsonObject reply = ok(new JsonPrimitive(code));
                reply.addProperty("errorCode", 0);
                return reply;
            }
            case "UserRegister": {
                String phone = string(sub, "UserName");
                String password = string(sub, "Password");
                if (phone == null || password == null) {
                    return error("1", "手机号码和密码不能为空");
                }
                if (findByUserName(phone) != null) {
                    return error("2", "该手机号码已注册");
                }
                JsonObject user = new JsonObject();
                String miid = String.valueOf(nextId.getAndIncrement());
                user.addProperty("MIID", miid);
                user.addProperty("UserName", phone);
                user.addProperty("Mobile", string(sub, "Mobile") == null ? phone : string(sub, "Mobile"));
                user.addProperty("Password", password);
                user.addProperty("Name", "");
                user.addProperty("Province", "");
                user.addProperty("City", "");
                user.addProperty("Area", "");
                user.addProperty("ReceiveAddress", "");
                user.addProperty("PicPath", "");
                user.addProperty("DriverLicenseStatus", "0");
                user.addProperty("InviteCode", "DF" + miid);
                usersByMiid.put(miid, user);
                return ok(user);
            }
            case "UserLoginDF": {
                JsonObject user = findByUserName(string(sub, "UserName"));
                if (user == null) {
                    return error("3", "用户不存在");
                }
                if (!string(user, "Password").equals(string(sub, "PassWord"))) {
                    return error("4", "密码错误");
                }
                return ok(user);
            }
            case "GetUserInfo": {
                JsonObject user = usersByMiid.get(String.valueOf(string(sub, "MIID")));
                return user == null ? unknownUser() : ok(user);
            }
            case "UpdateUserInfo": {
                JsonObject user = usersByMiid.get(String.valueOf(string(sub, "MIID")));
                if (user == null) {
                    return unknownUser();
                }
                for (String key : new String[]{"Name", "Province", "City", "Area", "ReceiveAddress"}) {
                    user.addProperty(key, string(sub, key) == null ? "" : string(sub, key));
                }
                String picture = string(sub, "ImgUrl");
                if (picture != null && !picture.isEmpty()) {
                    user.addProperty("PicPath", imageUrl(picture));
                }
                return ok(user);
            }
            case "UpdateDriveLicense": {
                JsonObject user = usersByMiid.get(String.valueOf(string(sub, "MIID")));
                if (user == null) {
                    return unknownUser();
                }
                String positive = string(sub, "JSZPicPositive");
                String otherSide = string(sub, "JSZPicOtherSide");
                if (!images.containsKey(String.valueOf(positive)) || !images.containsKey(String.valueOf(otherSide))) {
                    return error("6", "请上传驾驶证照片");
                }
                user.addProperty("Name", string(sub, "Name"));
                user.addProperty("SelfCardNo", string(sub, "SelfCardNo"));
                user.addProperty("JSZPicPositive", imageUrl(positive));
                user.addProperty("JSZPicOtherSide", imageUrl(otherSide));
                user.addProperty("DriverLicenseStatus", "1");
                user.addProperty("AuditReason", "");
                return ok(new JsonPrimitive("提交成功"));
            }
            case "UploadImg": {
                String type = string(sub, "phototype");
                byte[] bytes;
                try {
                    bytes = Base64.getMimeDecoder().decode(String.valueOf(string(sub, "imgbasiccode")));
                } catch (IllegalArgumentException e) {
                    return error("7", "图片数据无效");
                }
                // a JPEG starts with FF D8
                if (bytes.length < 2 || (bytes[0] & 0xff) != 0xff || (bytes[1] & 0xff) != 0xd8) {
                    return error("7", "图片数据无效");
                }
                String name = type + "_" + System.nanoTime() + ".jpg";
                images.put(name, bytes);
                JsonObject result = new JsonObject();
                result.addProperty("ImageName", name);
                result.addProperty("ImageUrl", imageUrl(name));
                return ok(result);
            }
            case "UserFeedback": {
                String content = string(sub, "Content");
                if (content == null || content.trim().isEmpty()) {
                    return error("8", "反馈内容不能为空");
                }
                String image = string(sub, "ImageName");
                if (image != null && !image.isEmpty() && !images.containsKey(image)) {
                    return error("9", "图片不存在");
                }
                synchronized (feedbacks) {
                    feedbacks.add(sub);
                }
                return ok(new JsonPrimitive("感谢您的反馈"));
            }
            case "validate": {
                String miid = string(sub, "miid");
                String inviteCode = string(sub, "inviteCode");
                if (miid == null || !usersByMiid.containsKey(miid)) {
                    return unknownUser();
                }
                JsonObject inviter = null;
                for (JsonObject user : usersByMiid.values()) {
                    if (inviteCode != null && inviteCode.equals(string(user, "InviteCode"))) {
                        inviter = user;
                    }
                }
                if (inviter == null || miid.equals(string(inviter, "MIID"))) {
                    return error("10", "邀请码无效");
                }
                if (invitedBy.putIfAbsent(miid, string(inviter, "MIID")) != null) {
                    return error("11", "已绑定过邀请码");
                }
                return ok(new JsonPrimitive("绑定成功"));
            }
            default:
                return error("-1", "未知的接口: " + objectName);
        }
    }

    private JsonObject findByUserName(String userName) {
        for (JsonObject user : usersByMiid.values()) {
            if (string(user, "UserName").equals(userName)) {
                return user;
            }
        }
        return null;
    }

    private static String imageUrl(String name) {
        return BASE_URL + "images/" + name;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", "0");
        reply.addProperty("errorMessage", "");
        reply.add("result", result);
        return reply;
    }

    private static JsonObject error(String code, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("errorCode", code);
        reply.addProperty("errorMessage", message);
        return reply;
    }

    private static JsonObject unknownUser() {
        return error("5", "用户不存在");
    }
}

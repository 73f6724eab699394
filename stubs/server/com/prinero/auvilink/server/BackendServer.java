package com.prinero.auvilink.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement of the vendor's HTTP backend (POST http://api.service.example/ipc, one JSON body whose
 * "action" picks the operation), written for this project's tests and start. It listens on 127.0.0.1;
 * the app reaches it through the JVM settings http.proxyHost/http.proxyPort. State is in memory: users,
 * devices (owner, name, password, type), shares, and the verification codes it was asked to deliver.
 */
public class BackendServer {
    /** errcode the app maps to "please log in again". */
    public static final int ERR_LOGIN_AGAIN = 110;

    static class User { String id, name, pass; }
    static class Device { String id, name, pass, type, owner; }
    static class Share { String deviceId, userId, refName; }

    private final Map<String, User> users = new LinkedHashMap<String, User>();
    private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    private final List<Share> shares = new ArrayList<Share>();
    /** Codes handed to send_sms / send_email, keyed by the account they were sent to. */
    public final Map<String, String> sentCodes = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    private int nextUserId = 10001;
    private HttpServer http;

    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.http.createContext("/ipc", server::handle);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Adds a user as register_user would; returns its id. */
    public synchronized String addUser(String name, String pass) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.name = name;
        u.pass = pass;
        users.put(u.id, u);
        return u.id;
    }

    /** Binds a device to a user as add_device would. */
    public synchronized void addDevice(String ownerId, String deviceId, String name, String pass, String type) {
        Device d = new Device();
        d.id = deviceId;
        d.name = name;
        d.pass = pass;
        d.type = type;
        d.owner = ownerId;
        devices.put(deviceId, d);
    }

    /** Shares a device with a user as share_device would. */
    public synchronized void addShare(String deviceId, String userId, String refName) {
        Share s = new Share();
        s.deviceId = deviceId;
        s.userId = userId;
        s.refName = refName;
        shares.add(s);
    }

    /** The device's {name, password} as the server keeps them, or null. */
    public synchronized String[] device(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : new String[] {d.name, d.pass};
    }

    public synchronized String userId(String name) {
        User u = byName(name);
        return u == null ? null : u.id;
    }

    public synchronized String password(String userId) {
        return users.get(userId).pass;
    }

    public synchronized String deviceOwner(String deviceId) {
        Device d = devices.get(deviceId);
        return d == null ? null : d.owner;
    }

    public synchronized List<String> sharedWith(String deviceId) {
        List<String> ids = new ArrayList<String>();
        for (Share s : shares)
            if (s.deviceId.equals(deviceId)) ids.add(s.userId);
        return ids;
    }

    private void handle(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        JSONObject reply;
        try {
            reply = dispatch(JSON.parseObject(new String(buf.toByteArray(), StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            reply = error(10, "bad request: " + e);
        }
        byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    synchronized JSONObject dispatch(JSONObject q) {
        String action = q.getString("action");
        if ("register_user".equals(action)) {
            if (byName(q.getString("user_name")) != null) return error(102, "user exists");
            addUser(q.getString("user_name"), q.getString("user_pass"));
            return ok();
        }
        if ("login".equals(action)) {
            User u = byName(q.getString("user_name"));
            if (u == null || !u.pass.equals(q.getString("user_pass"))) return error(104, "wrong user name or password");
            return ok().fluentPut("user_id", u.id);
        }
        if ("recover_user_pass".equals(action)) {
            User u = byName(q.getString("user_name"));
            if (u == null) return error(106, "no such user");
            u.pass = q.getString("user_pass");
            return ok().fluentPut("user_id", u.id);
        }
        if ("send_sms".equals(action) || "send_email".equals(action)) {
            String to = q.containsKey("email") ? q.getString("email") : q.getString("phone_no");
            sentCodes.put(to, q.getString("veri_code"));
            return ok();
        }
        if ("check_update".equals(action))
            return ok().fluentPut("ver", "1.0").fluentPut("url", "http://api.service.example/app.apk");
        if ("pushserver_info".equals(action))
            return ok().fluentPut("pushserver_ip", "127.0.0.1").fluentPut("push_port", "9966").fluentPut("service_port", "9999");

        // Everything below acts for a logged-in user.
        User me = users.get(q.getString("user_id"));
        if (me == null || !me.pass.equals(q.getString("user_pass"))) return error(ERR_LOGIN_AGAIN, "login again");
        String deviceId = q.getString("device_id");
        Device d = deviceId == null ? null : devices.get(deviceId);
        if ("rewrite_user_info".equals(action)) {
            me.pass = q.getString("new_pass");
            return ok();
        }
        if ("device_list".equals(action)) {
            JSONArray list = new JSONArray();
            for (Device dev : devices.values()) {
                if (dev.owner.equals(me.id)) list.add(deviceJson(dev, false));
                else if (share(dev.id, me.id) != null) list.add(deviceJson(dev, true));
            }
            return ok().fluentPut("device_list", list);
        }
        if ("try_add_device".equals(action) || "add_device".equals(action)) {
            if (d != null && !d.owner.equals(me.id) && "try_add_device".equals(action))
                return error(0, "bound").fluentPut("user_id", d.owner);
            if (d != null && !d.owner.equals(me.id)) removeShares(d.id, null);
            addDevice(me.id, deviceId, q.getString("device_name"), q.getString("device_pass"), q.getString("device_type"));
            return error(0, "ok");
        }
        if (d == null) return error(130, "no such device");
        if ("delete_shared_device".equals(action)) {
            removeShares(d.id, me.id);
            return ok();
        }
        if (!d.owner.equals(me.id)) return error(132, "not your device");
        if ("delete_device".equals(action)) {
            devices.remove(d.id);
            removeShares(d.id, null);
            return ok();
        }
        if ("rewrite_device_info".equals(action)) {
            if (q.containsKey("device_name")) d.name = q.getString("device_name");
            if (q.containsKey("device_pass")) d.pass = q.getString("device_pass");
            return ok();
        }
        if ("share_device".equals(action)) {
            User to = byName(q.getString("shared_user_name"));
            if (to == null) return error(150, "no such user");
            if (share(d.id, to.id) == null) addShare(d.id, to.id, q.getString("ref_name"));
            return ok().fluentPut("user_id", to.id);
        }
        if ("shared_device_list".equals(action)) {
            JSONArray list = new JSONArray();
            for (Share s : shares)
                if (s.deviceId.equals(d.id)) list.add(new JSONObject().fluentPut("user_id", s.userId).fluentPut("ref_name", s.refName));
            return ok().fluentPut("shared_device_list", list);
        }
        if ("unshare_device".equals(action)) {
            removeShares(d.id, q.getString("shared_user_id"));
            return ok();
        }
        return error(10, "unknown action " + action);
    }

    private JSONObject deviceJson(Device d, boolean shared) {
        return new JSONObject().fluentPut("device_id", d.id).fluentPut("device_name", d.name)
                .fluentPut("device_pass", d.pass).fluentPut("device_type", d.type).fluentPut("share", shared)
                .fluentPut("shared_by", shared ? users.get(d.owner).name : "")
                .fluentPut("p2pserver_ip", "127.0.0.1").fluentPut("p2pserver_port", "9000");
    }

    private User byName(String name) {
        for (User u : users.values())
            if (u.name.equals(name)) return u;
        return null;
    }

    private Share share(String deviceId, String userId) {
        for (Share s : shares)
            if (s.deviceId.equals(deviceId) && s.userId.equals(userId)) return s;
        return null;
    }

    private void removeShares(String deviceId, String userId) {
        for (int i = shares.size() - 1; i >= 0; i--) {
            Share s = shares.get(i);
            if (s.deviceId.equals(deviceId) && (userId == null || s.userId.equals(userId))) shares.remove(i);
        }
    }

    private static JSONObject ok() {
        return error(0, "");
    }

    private static JSONObject error(int code, String info) {
        return new JSONObject().fluentPut("errcode", code).fluentPut("errinfo", info);
    }
}

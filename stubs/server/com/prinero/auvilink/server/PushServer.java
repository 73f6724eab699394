package com.prinero.auvilink.server;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replacement of the vendor's push server (a ddpush-style server named ps.camera-vendor.example), written for
 * this project's tests and start. It listens on 127.0.0.1 at the ports the app's code fixes; state is in memory.
 * <ul>
 * <li>UDP 9966, the app's ddpush PushClient: a client packet is [version][appId][cmd][16-byte uuid][2-byte
 * length][payload]. The uuid (md5 of the phone's installation id) names the phone; the sender's address is where
 * the server's packets go. A heartbeat (cmd 0) is answered with a heartbeat. The server's packets have the
 * ExtendedPushPacket layout: [version][appId][cmd][len hi][len lo] + payload.</li>
 * <li>TCP 9999, the app's command packets [version][appId][op][16 bytes][len hi][len lo] + payload. 50-byte
 * packets register a phone: op 100 (the user's first device), 101 (another device), 102 (no devices), with
 * the device id, then [language][0][16-byte uuid][11-digit user id]. 37-byte packets carry a zero-padded user id
 * and a device id: op 103 (shared with that user), 104 (share withdrawn), 105 (taken over by another owner)
 * send CMD_SHARE, CMD_UNSHARE, CMD_UNBIND with the device id to that user's phones.</li>
 * <li>raiseAlarm sends what a camera raises (CMD_EVENT, 31-byte payload: type 1 doorbell ring, 2 low battery,
 * 3 motion, 4 PIR; with the camera's record mode) to the phones registered for the device.</li>
 * </ul>
 */
public class PushServer {
    public static final int UDP_PORT = 9966;
    public static final int TCP_PORT = 9999;
    public static final int CMD_HEARTBEAT = 0;
    public static final int CMD_EVENT = 0x11;
    public static final int CMD_SHARE = 0x67;
    public static final int CMD_UNSHARE = 0x68;
    public static final int CMD_UNBIND = 0x69;

    /** A phone, by its push uuid: where its client last spoke from, its user and the devices it watches. */
    static class Phone { SocketAddress address; String userId; final Set<String> devices = new LinkedHashSet<String>(); }

    private static PushServer running;
    private final Map<String, Phone> phones = new LinkedHashMap<String, Phone>();
    /** Every command packet taken on TCP, as received. */
    public final List<byte[]> commands = new CopyOnWriteArrayList<byte[]>();
    /** The payloads of the clients' acknowledgements of CMD_EVENT (the event's first 8 bytes). */
    public final List<byte[]> eventAcks = new CopyOnWriteArrayList<byte[]>();
    private DatagramSocket udp;
    private ServerSocket tcp;

    /** Starts the server, or returns the one already running in this JVM (its ports are fixed). */
    public static synchronized PushServer start() throws IOException {
        if (running != null) return running;
        PushServer server = new PushServer();
        InetAddress local = InetAddress.getByName("127.0.0.1");
        server.udp = new DatagramSocket(new InetSocketAddress(local, UDP_PORT));
        server.tcp = new ServerSocket();
        server.tcp.setReuseAddress(true);
        server.tcp.bind(new InetSocketAddress(local, TCP_PORT));
        daemon(server::udpLoop, "push-udp");
        daemon(server::tcpLoop, "push-tcp");
        running = server;
        return server;
    }

    /** Forgets every phone and registration (phones speak again with their next heartbeat). */
    public synchronized void clear() {
        phones.clear();
        commands.clear();
        eventAcks.clear();
    }

    /** Where the phone with this uuid last spoke from, or null. */
    public synchronized SocketAddress address(byte[] uuid) {
        Phone p = phones.get(hex(uuid));
        return p == null ? null : p.address;
    }

    /** The devices the user's phones are registered for. */
    public synchronized Set<String> devicesOf(String userId) {
        Set<String> ids = new LinkedHashSet<String>();
        for (Phone p : phones.values())
            if (sameUser(userId, p.userId)) ids.addAll(p.devices);
        return ids;
    }

    /** How many connected phones the user has. */
    public synchronized int phonesOf(String userId) {
        return ofUser(userId).size();
    }

    /** A camera that does not record (record mode 0) raises an alarm now; returns how many phones it went to. */
    public int raiseAlarm(String deviceId, int type, int battery) throws IOException {
        return raiseAlarm(deviceId, type, 0, battery, System.currentTimeMillis());
    }

    /**
     * A camera in the given record mode (0 none, 1 or 2 recording) raises an alarm that happened at the
     * given time: [type][record mode][battery][5 reserved][year, little-endian][month][day][hour][minute][second]
     * in UTC, then the 16-byte device id.
     */
    public int raiseAlarm(String deviceId, int type, int recordMode, int battery, long timeMillis) throws IOException {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(timeMillis);
        ByteBuffer b = ByteBuffer.allocate(31).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) type).put((byte) recordMode).put((byte) battery).put(new byte[5]).putShort((short) utc.get(Calendar.YEAR))
                .put((byte) (utc.get(Calendar.MONTH) + 1)).put((byte) utc.get(Calendar.DAY_OF_MONTH))
                .put((byte) utc.get(Calendar.HOUR_OF_DAY)).put((byte) utc.get(Calendar.MINUTE))
                .put((byte) utc.get(Calendar.SECOND)).put(id16(deviceId));
        return send(watching(deviceId), CMD_EVENT, b.array());
    }

    /** What a 103, 104 or 105 packet does: tells the user's phones the device was shared, unshared or taken over. */
    public int deliver(int op, String userId, String deviceId) throws IOException {
        int cmd = op == 103 ? CMD_SHARE : op == 104 ? CMD_UNSHARE : op == 105 ? CMD_UNBIND : -1;
        if (cmd < 0) return 0;
        return send(ofUser(userId), cmd, id16(deviceId));
    }

    private int send(List<SocketAddress> to, int cmd, byte[] payload) throws IOException {
        byte[] data = ByteBuffer.allocate(5 + payload.length).put((byte) 1).put((byte) 1).put((byte) cmd)
                .putChar((char) payload.length).put(payload).array();
        for (SocketAddress a : to) udp.send(new DatagramPacket(data, data.length, a));
        return to.size();
    }

    private synchronized List<SocketAddress> watching(String deviceId) {
        List<SocketAddress> to = new ArrayList<SocketAddress>();
        for (Phone p : phones.values())
            if (p.address != null && p.devices.contains(deviceId)) to.add(p.address);
        return to;
    }

    private synchronized List<SocketAddress> ofUser(String userId) {
        List<SocketAddress> to = new ArrayList<SocketAddress>();
        for (Phone p : phones.values())
            if (p.address != null && sameUser(userId, p.userId)) to.add(p.address);
        return to;
    }

    private void udpLoop() {
        byte[] buf = new byte[1024];
        while (!udp.isClosed()) {
            try {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                udp.receive(dp);
                byte[] d = Arrays.copyOf(dp.getData(), dp.getLength());
                if (d.length < 21) continue;
                int cmd = d[2] & 0xff;
                int len = ((d[19] & 0xff) << 8) | (d[20] & 0xff);
                synchronized (this) {
                    phone(hex(Arrays.copyOfRange(d, 3, 19))).address = dp.getSocketAddress();
                }
                if (cmd == CMD_HEARTBEAT)
                    udp.send(new DatagramPacket(new byte[] {d[0], d[1], 0, 0, 0}, 5, dp.getSocketAddress()));
                else if (cmd == CMD_EVENT && d.length >= 21 + len)
                    eventAcks.add(Arrays.copyOfRange(d, 21, 21 + len));
            } catch (IOException e) {
                // closed, or one bad datagram
            }
        }
    }

    private void tcpLoop() {
        while (!tcp.isClosed()) {
            try {
                final Socket s = tcp.accept();
                daemon(() -> serve(s), "push-tcp-client");
            } catch (IOException e) {
                // closed
            }
        }
    }

    /** One connection may carry several packets (the app sends one per device, then closes after 10 s). */
    private void serve(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                byte[] head = new byte[21];
                in.readFully(head);
                byte[] packet = Arrays.copyOf(head, 21 + (((head[19] & 0xff) << 8) | (head[20] & 0xff)));
                in.readFully(packet, 21, packet.length - 21);
                commands.add(packet);
                command(packet);
            }
        } catch (EOFException e) {
            // the app closed the connection
        } catch (IOException e) {
            // reset
        } finally {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }

    private void command(byte[] p) throws IOException {
        int op = p[2] & 0xff;
        String field = text(p, 3, 16);
        if (op >= 100 && op <= 102 && p.length == 50) {
            synchronized (this) {
                Phone phone = phone(hex(Arrays.copyOfRange(p, 23, 39)));
                phone.userId = text(p, 39, 11);
                if (op != 101) phone.devices.clear();
                if (op != 102) phone.devices.add(field);
            }
        } else if (op >= 103 && op <= 105 && p.length == 37) {
            deliver(op, field, text(p, 21, 16));
        }
    }

    private Phone phone(String uuid) {
        Phone p = phones.get(uuid);
        if (p == null) phones.put(uuid, p = new Phone());
        return p;
    }

    private static boolean sameUser(String a, String b) {
        return a != null && b != null && a.replaceFirst("^0+", "").equals(b.replaceFirst("^0+", ""));
    }

    private static String text(byte[] d, int from, int len) {
        return new String(d, from, len, StandardCharsets.US_ASCII).replace("\0", "").trim();
    }

    private static byte[] id16(String deviceId) {
        return Arrays.copyOf(deviceId.getBytes(StandardCharsets.US_ASCII), 16);
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static void daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }
}

package p2ptran.sdk;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the native P2P camera SDK (libp2ptran, Java class p2ptran.sdk.p2ptransdk).
 * Plain Java without native code: it simulates the cameras in-process, so nothing leaves the machine.
 *
 * Which cameras exist comes from the JVM system property "auvilink.cameras" (re-read whenever its value changes):
 *   auvilink.cameras = CAMERA[,CAMERA...]        CAMERA = UID:PASSWORD[:FLAG...]   (no ',' or ':' inside)
 *   FLAG  lan    answers the LAN scan (P2PClientScan) with msg 3 {uid, ip 192.168.1.x}
 *         bell   doorbell / battery camera: the device info (2001) carries a battery level
 *         relay  connects through the relay (msg 4 = 3 then 4) instead of hole punching (1 then 2)
 *         nosd   no SD card: the record list (2003) answers nHigh -1 and no records; formatting (2022) answers 1
 *         norec  SD card without records: the record list answers no records
 *   e.g. -Dauvilink.cameras=ABCD0123456789EF:123456:lan,BELL000000000001:admin:bell:norec,88888888:admin
 * A UID not listed is offline: its login reports msg 4 = 1 (hole punching) and nothing more.
 * Camera state (password, settings, free space) lives as long as the setting keeps its value.
 *
 * Conventions: handles are ints from 1 (0 = none/failed). Time2HL packs the fields as UTC epoch ms,
 * out[1] = high word, out[0] = low word; the wire order is out[1] then out[0]. Every SD card holds the same
 * three records a day (08:00-08:30, 12:00-12:45, 18:00-19:00). Stream frames: short 0, short type (1 video,
 * 2 audio), int timeHigh, int timeLow (the record time on replay sessions, 0 on live ones); a video frame goes
 * on with short key-frame flag at 12, int width, height and payload length at 16, 20, 24 and the payload at 28,
 * an audio frame with its payload at 20. The video payload is raw I420 320x240 (~17 fps, key frame every 32),
 * the audio payload 320 bytes S16LE 8 kHz mono. A live session joins the camera's stream just after a key frame, as a viewer
 * does: its first key frame is its 32nd video frame (~2 s); a replay session starts on a key frame.
 * Viewers are the camera's video (live and replay) sessions: every client logged in to the camera gets
 * the count (msg 6, at most 4) when it logs in and whenever such a session starts or ends. Session types (2nd argument of
 * P2PCreateSession): 1 live, 2 replay, 3 talk; replay frames flow after command 2036 (2038 toggles pause,
 * 2040 pauses). P2PClientSend on a talk session counts the PCM (TalkBytes) and drops it.
 */
public final class p2ptransdk {
    static final long DAY = 86400000L;
    static final int W = 320, H = 240, USER_DATA = 100, GOP = 32;
    static final int[][] RECORDS = {{8 * 3600, 8 * 3600 + 1800}, {12 * 3600, 12 * 3600 + 2700}, {18 * 3600, 19 * 3600}};
    static final Charset UTF8 = Charset.forName("UTF-8");
    static final AtomicInteger ids = new AtomicInteger(1);
    static final Map<Integer, Object> objs = new ConcurrentHashMap<Integer, Object>();
    static volatile Map<String, Cam> cams = new LinkedHashMap<String, Cam>();
    static String camSpec = "";
    static volatile int searchReader;

    static class Frame {
        final int msg, userData;
        final byte[] data;
        Frame(int msg, int userData, byte[] data) { this.msg = msg; this.userData = userData; this.data = data; }
    }

    static class Reader { final ConcurrentLinkedQueue<Frame> q = new ConcurrentLinkedQueue<Frame>(); }

    static class Cam {
        final String uid;
        final boolean lan, bell, relay;
        String pwd, ssid = "HomeWiFi", tzName = "GMT";
        boolean nosd, norec;
        int quality, recMode, motion = 2, pir = 2, tzMinutes, totalMB = 7600, freeMB = 5120;
        long clockOffset, talkBytes;
        int[] replayRecord = new int[4];
        Cam(String[] f) {
            List<String> flags = Arrays.asList(f).subList(2, f.length);
            uid = f[0]; pwd = f[1];
            lan = flags.contains("lan"); bell = flags.contains("bell"); relay = flags.contains("relay");
            nosd = flags.contains("nosd"); norec = flags.contains("norec");
        }
    }

    static class Client {
        final int reader;
        String uid, pwd;
        volatile Cam cam;               // set while logged in
        volatile boolean dead, paused = true;
        volatile long pos;              // replay position, epoch ms
        Client(int reader) { this.reader = reader; }
    }

    static class Decoder {
        int yOffset;
        byte[] header, result;
    }

    /** A stream session; live and replay sessions produce frames on their own daemon thread. */
    static class Session extends Thread {
        final Client client;
        final int type, reader;
        volatile boolean alive = true;
        int frames, samples;

        Session(Client client, int type, int reader) {
            this.client = client; this.type = type; this.reader = reader;
            frames = type == 1 ? 1 : 0;
            setDaemon(true);
        }

        @Override
        public void run() {
            for (int tick = 0; alive && !client.dead; tick++) {
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
                Reader rd = get(reader, Reader.class);
                if (rd == null) return;
                Cam cam = client.cam;
                if (cam == null || rd.q.size() >= 25 || type == 2 && !advance(client, cam, 20)) continue;
                rd.q.add(new Frame(0, 0, audio()));
                if (tick % 3 == 0) rd.q.add(new Frame(0, 0, video()));
            }
        }

        ByteBuffer header(int kind, int len) {
            long t = type == 2 ? client.pos : 0;
            return buf(len).putShort((short) 0).putShort((short) kind).putInt((int) (t >>> 32)).putInt((int) t);
        }

        byte[] video() {
            int n = W * H, bar = frames * 4 % W;
            byte[] d = header(1, 28 + n * 3 / 2).putShort(12, (short) (frames++ % GOP == 0 ? 1 : 0))
                    .putInt(16, W).putInt(20, H).putInt(24, n * 3 / 2).array();
            for (int y = 0; y < H; y++)
                for (int x = 0; x < W; x++) d[28 + y * W + x] = (byte) (Math.abs(x - bar) < 8 ? 235 : 16 + x * 200 / W);
            Arrays.fill(d, 28 + n, 28 + n + n / 4, (byte) (type == 2 ? 160 : 128));
            Arrays.fill(d, 28 + n + n / 4, d.length, (byte) 128);
            return d;
        }

        byte[] audio() {
            ByteBuffer b = header(2, 20 + 320);
            b.position(20);
            for (int i = 0; i < 160; i++) b.putShort((short) (3000 * Math.sin(2 * Math.PI * 440 * samples++ / 8000.0)));
            return b.array();
        }
    }

    // ---- helpers ----

    static int put(Object o) { int h = ids.getAndIncrement(); objs.put(h, o); return h; }

    static <T> T get(int h, Class<T> c) { Object o = objs.get(h); return c.isInstance(o) ? c.cast(o) : null; }

    static ByteBuffer buf(int n) { return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN); }

    static void emit(int reader, int msg, int userData, ByteBuffer b) {
        Reader r = get(reader, Reader.class);
        if (r != null) r.q.add(new Frame(msg, userData, Arrays.copyOf(b.array(), b.position())));
    }

    /** Writes a NUL-terminated string field of n bytes. */
    static ByteBuffer str(ByteBuffer b, String s, int n) {
        byte[] d = s.getBytes(UTF8);
        int p = b.position();
        b.put(d, 0, Math.min(d.length, n - 1));
        b.position(p + n);
        return b;
    }

    static String str(ByteBuffer b, int n) {
        int p = b.position(), end = Math.min(p + n, b.limit()), e = p;
        if (p + n > b.limit()) throw new BufferUnderflowException();
        while (e < end && b.get(e) != 0) e++;
        b.position(end);
        return new String(b.array(), p, e - p, UTF8);
    }

    static long time(int high, int low) { return (long) high << 32 | low & 0xFFFFFFFFL; }

    static ByteBuffer putTime(ByteBuffer b, long t) { return b.putInt((int) (t >>> 32)).putInt((int) t); }

    static Map<String, Cam> cams() {
        synchronized (objs) {
            String spec = System.getProperty("auvilink.cameras", "");
            if (!spec.equals(camSpec)) {
                Map<String, Cam> m = new LinkedHashMap<String, Cam>();
                for (String entry : spec.split(",")) {
                    String[] f = entry.trim().split(":", -1);
                    if (f.length >= 2 && f[0].length() > 0) m.put(f[0], new Cam(f));
                }
                cams = m;
                camSpec = spec;
            }
            return cams;
        }
    }

    /** The records on the day of t, as {begin, end} in epoch ms. */
    static List<long[]> records(Cam cam, long t) {
        List<long[]> list = new ArrayList<long[]>();
        long day = t - Math.floorMod(t, DAY);
        for (int[] r : RECORDS) if (!cam.nosd && !cam.norec) list.add(new long[] {day + r[0] * 1000L, day + r[1] * 1000L});
        return list;
    }

    /** Moves the replay position on, skipping gaps between records; pauses after the last record of the day. */
    static boolean advance(Client cl, Cam cam, long step) {
        if (cl.paused) return false;
        long t = cl.pos + step;
        for (long[] r : records(cam, t)) {
            if (t < r[1]) { cl.pos = Math.max(t, r[0]); return true; }
        }
        cl.paused = true;
        return false;
    }

    static void connect(Client cl) {
        Cam cam = cams().get(cl.uid);
        cl.cam = null;
        emit(cl.reader, 4, 0, buf(4).putInt(cam != null && cam.relay ? 3 : 1));
        if (cam == null) return;
        emit(cl.reader, 4, 0, buf(4).putInt(cam.relay ? 4 : 2));
        if (!cam.pwd.equals(cl.pwd)) {
            emit(cl.reader, 5, 0, buf(4).putInt(2));
            return;
        }
        cl.cam = cam;
        emit(cl.reader, 5, 0, buf(12).putInt(0).putShort((short) 1).putShort((short) 3518).putShort((short) 100).putShort((short) 25));
        viewers(cam);
    }

    /** Sends the camera's viewer count (msg 6: short video sessions, short max 4) to every client logged in to it. */
    static void viewers(Cam cam) {
        if (cam == null) return;
        int n = 0;
        List<Client> list = new ArrayList<Client>();
        for (Object o : objs.values()) {
            if (o instanceof Client && ((Client) o).cam == cam) list.add((Client) o);
            if (o instanceof Session && ((Session) o).type != 3 && ((Session) o).client.cam == cam) n++;
        }
        for (Client c : list) emit(c.reader, 6, 0, buf(4).putShort((short) n).putShort((short) 4));
    }

    /** The camera's answer to device command msg (reply msg + 1); sets answer int 0 after storing the value. */
    static ByteBuffer answer(Client cl, Cam cam, int msg, ByteBuffer in) {
        ByteBuffer out = buf(300);
        switch (msg) {
            case 2000:
                str(str(str(out, cam.bell ? "Doorbell" : "IPC", 64), "V1.0.0-sim", 64), "Simulated camera", 64);
                out.putInt(cam.totalMB).putInt(cam.freeMB);
                return cam.bell ? out.putInt(80) : out;
            case 2002:
                List<long[]> recs = records(cam, time(in.getInt(28), in.getInt(32)));
                str(out.putShort((short) (cam.nosd ? -1 : 0)).putShort((short) recs.size()), "", 24);
                for (int i = 0; i < recs.size(); i++)
                    putTime(putTime(out.putInt(i + 1).putInt(0).putInt(0).putInt(0), recs.get(i)[0]), recs.get(i)[1]).putInt(0);
                return out;
            case 2004: cam.ssid = str(in, 32); break;
            case 2006: return out.putShort((short) 0).putShort((short) cam.quality).putShort((short) 25).putShort((short) 0);
            case 2008: in.getShort(); cam.quality = in.getShort(); break;
            case 2014:
                String old = str(in, 32), pwd = str(in, 32);
                if (!old.equals(cam.pwd)) return out.putInt(1);
                cam.pwd = pwd;
                break;
            case 2016: return str(out.putInt(cam.tzMinutes), cam.tzName, 256);
            case 2018: cam.tzMinutes = in.getInt(); cam.tzName = str(in, 256); break;
            case 2020: cam.clockOffset = time(in.getInt(), in.getInt()) - System.currentTimeMillis(); break;
            case 2022:
                if (cam.nosd) return out.putInt(1);   // nothing to format
                cam.freeMB = cam.totalMB; cam.norec = true; break;
            case 2024: return out.putShort((short) 0).put((byte) cam.recMode).put((byte) 0);
            case 2026: in.getShort(); cam.recMode = in.get(); break;
            case 2028: return out.putShort((short) 0).put((byte) cam.motion).put((byte) 0);
            case 2030: in.getShort(); cam.motion = in.get(); break;
            case 2032: return out.putShort((short) 0).put((byte) cam.pir).put((byte) 0);
            case 2034: in.getShort(); cam.pir = in.get(); break;
            case 2036: for (int i = 0; i < 4; i++) cam.replayRecord[i] = in.getInt(); cl.pos = time(in.getInt(), in.getInt()); cl.paused = false; break;
            case 2038: cl.paused = !cl.paused; break;
            case 2040: cl.paused = true; break;
            case 2042: return str(out, cam.ssid, 32);
        }
        return out.putInt(0);
    }

    // ---- library lifecycle ----

    public static int InitP2P(String s) { cams(); return 0; }
    public static int DeInitP2P() { return 0; }
    public static int InitFrameDecoderLib() { return 0; }
    public static int DeInitFrameDecoderLib() { return 0; }
    public static int P2PSetLocalAddr(String ip, int port) { return 0; }

    // ---- readers and frames ----

    public static int P2PCreateReader() { return put(new Reader()); }

    public static int P2PReaderGetFrame(int r) {
        Reader rd = get(r, Reader.class);
        Frame f = rd == null ? null : rd.q.poll();
        return f == null ? 0 : put(f);
    }

    public static int P2PReaderGetSize(int r) { Reader rd = get(r, Reader.class); return rd == null ? 0 : rd.q.size(); }
    public static int P2PFrameGetMsg(int f) { Frame fr = get(f, Frame.class); return fr == null ? 0 : fr.msg; }
    public static int P2PFrameGetUserData(int f) { Frame fr = get(f, Frame.class); return fr == null ? 0 : fr.userData; }
    public static int P2PFrameGetLength(int f) { Frame fr = get(f, Frame.class); return fr == null ? -1 : fr.data.length; }

    public static int P2PFrameGetData(int f, byte[] dst, int len) {
        Frame fr = get(f, Frame.class);
        if (fr != null && dst != null) System.arraycopy(fr.data, 0, dst, 0, Math.max(0, Math.min(len, Math.min(fr.data.length, dst.length))));
        return 0;
    }

    public static int P2PReaderFreeFrame(int f) { if (get(f, Frame.class) != null) objs.remove(f); return 0; }

    public static int P2PDeleteObject(int h) {
        Object o = objs.remove(h);
        if (o instanceof Session) { ((Session) o).alive = false; viewers(((Session) o).client.cam); }
        if (o instanceof Client) { Client cl = (Client) o; Cam cam = cl.cam; cl.dead = true; cl.cam = null; viewers(cam); }
        return 0;
    }

    // ---- LAN search and client ----

    public static int P2PStartSearchClient(int r, int port) { searchReader = r; return 0; }
    public static int P2PStopSearchClient() { searchReader = 0; return 0; }

    public static int P2PClientScan() {
        int ip = 100;
        for (Cam c : cams().values()) if (c.lan) emit(searchReader, 3, 0, str(str(buf(96), c.uid, 64), "192.168.1." + ip++, 32));
        return 0;
    }

    public static int P2PCreateClient(int r, int a, int b, int c, int d) { return put(new Client(r)); }
    public static int P2PCreateSearchSession(int r, String uid) { return put(String.valueOf(uid)); }
    public static int P2PClientSearch(int s) { return 0; }
    public static int P2PClientSetAddr(int c, String addr) { return 0; }

    public static int P2PClientLogin(int c, String server, String uid, String user, String pwd) {
        Client cl = get(c, Client.class);
        if (cl != null) { cl.uid = uid; cl.pwd = pwd; connect(cl); }
        return 0;
    }

    public static int P2PClientReconnect(int c, int a, int b) {
        Client cl = get(c, Client.class);
        if (cl != null && cl.uid != null) connect(cl);
        return 0;
    }

    public static int P2PClientLogout(int c) {
        Client cl = get(c, Client.class);
        if (cl != null) { Cam cam = cl.cam; cl.cam = null; viewers(cam); }
        return 0;
    }

    public static int P2PClientSend(int c, int msg, int type, byte[] data, int len) {
        Object o = objs.get(c);
        ByteBuffer in = ByteBuffer.wrap(data == null ? new byte[0] : data, 0, data == null ? 0 : Math.max(0, Math.min(len, data.length)))
                .order(ByteOrder.LITTLE_ENDIAN);
        if (o instanceof Session && ((Session) o).type == 3) {
            Cam cam = ((Session) o).client.cam;
            if (cam != null) synchronized (cam) { cam.talkBytes += in.remaining(); }
        } else if (o instanceof Client && ((Client) o).cam != null) {
            Client cl = (Client) o;
            ByteBuffer out;
            try { out = answer(cl, cl.cam, msg, in); } catch (RuntimeException e) { out = buf(4).putInt(1); }
            emit(cl.reader, msg + 1, USER_DATA, out);
        }
        return 0;
    }

    /** Test probe, not an SDK call: the camera's clock now (epoch ms), this host's clock until 2020 sets it. */
    public static long DeviceClock(String uid) { Cam cam = cams().get(uid); return System.currentTimeMillis() + (cam == null ? 0 : cam.clockOffset); }

    /** Test probe, not an SDK call: PCM bytes the camera uid received through talk sessions. */
    public static long TalkBytes(String uid) { Cam cam = cams().get(uid); return cam == null ? 0 : cam.talkBytes; }

    /** Test probe, not an SDK call: the record info (rec[0..3]) of the last replay command 2036 camera uid got. */
    public static int[] ReplayRecord(String uid) { Cam cam = cams().get(uid); return cam == null ? null : cam.replayRecord.clone(); }

    // ---- stream sessions and decoders ----

    public static int P2PCreateSession(int c, int type, int r, byte[] p, int plen, int a, int timeout) {
        Client cl = get(c, Client.class);
        if (cl == null) return 0;
        Session s = new Session(cl, type, r);
        if (type != 3) s.start();
        int h = put(s);
        if (type != 3) viewers(cl.cam);
        return h;
    }

    public static int P2PCreateFrameDecoder(int kind, int a, int b) { return put(new Decoder()); }
    public static int P2PDeleteFrameDecoder(int d) { if (get(d, Decoder.class) != null) objs.remove(d); return 0; }
    public static int P2PSetYOffset(int d, int y) { Decoder dc = get(d, Decoder.class); if (dc != null) dc.yOffset = y; return 0; }

    /** "Decodes" a frame: the payload already is I420 (video) or PCM (audio); Y gets the Y offset. */
    public static int P2PFrameDecode(int d, int f) {
        Decoder dc = get(d, Decoder.class);
        Frame fr = get(f, Frame.class);
        if (dc == null || fr == null || fr.data.length < 28) return 0;
        ByteBuffer in = ByteBuffer.wrap(fr.data).order(ByteOrder.LITTLE_ENDIAN);
        int kind = in.getShort(2), hlen = kind == 1 ? 28 : 20;
        if (kind != 1 && kind != 2) return 0;
        byte[] res = Arrays.copyOfRange(fr.data, hlen, fr.data.length);
        if (kind == 1 && dc.yOffset != 0)
            for (int i = 0, n = Math.min(res.length, in.getInt(16) * in.getInt(20)); i < n; i++)
                res[i] = (byte) Math.max(0, Math.min(255, (res[i] & 0xFF) + dc.yOffset));
        dc.header = buf(hlen).putInt(kind == 1 ? 24 : 16, res.length).array();
        dc.result = res;
        return 1;
    }

    public static int P2PGetResultHeaderLength(int d) { Decoder dc = get(d, Decoder.class); return dc == null || dc.header == null ? 0 : dc.header.length; }
    public static int P2PGetResultHeader(int d, byte[] dst, int len) { Decoder dc = get(d, Decoder.class); return copy(dc == null ? null : dc.header, dst, len); }
    public static int P2PGetResultByteData(int d, byte[] dst, int len) { Decoder dc = get(d, Decoder.class); return copy(dc == null ? null : dc.result, dst, len); }
    public static int P2PReleaseResultData(int d) { Decoder dc = get(d, Decoder.class); if (dc != null) dc.header = dc.result = null; return 0; }

    static int copy(byte[] src, byte[] dst, int len) {
        if (src != null && dst != null) System.arraycopy(src, 0, dst, 0, Math.max(0, Math.min(len, Math.min(src.length, dst.length))));
        return 0;
    }

    // ---- time packing ----

    public static int Time2HL(int y, int mon, int d, int h, int mi, int s, int ms, int[] out) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, mon - 1, d, h, mi, s);
        c.set(Calendar.MILLISECOND, ms);
        long v = c.getTimeInMillis();
        out[1] = (int) (v >>> 32);
        out[0] = (int) v;
        return 0;
    }

    public static int HL2Time(int high, int low, int[] out) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(time(high, low));
        int[] fields = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};
        for (int i = 0; i < fields.length && i < out.length; i++) out[i] = c.get(fields[i]) + (i == 1 ? 1 : 0);
        return 0;
    }

    // ---- recording (no callers in the app) ----

    public static int MP4Open(String path) { return put(String.valueOf(path)); }
    public static int MP4SetImageSize(int h, int w, int hgt) { return 0; }
    public static int MP4AddVideo(int h, int flags, int ts, byte[] d, int len) { return 0; }
    public static int MP4Flush(int h) { return 0; }
    public static int MP4Close(int h) { objs.remove(h); return 0; }
    public static int AVIOpen(String path) { return 0; }
}

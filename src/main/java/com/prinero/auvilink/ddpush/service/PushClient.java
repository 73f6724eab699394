/*
 * Two daemon threads share the socket, the packet queue and the stop flag: the receiver reopens
 * the socket whenever needReset is set, sends heartbeats and acks, and enqueues packets, while the
 * worker drains the queue into handlePacket. Call setHeartbeatInterval before start, because an
 * interval of 0 sends a heartbeat on every loop pass. stop sets the flag, closes the socket and
 * interrupts both threads without waiting for them to end.
 */
package com.prinero.auvilink.ddpush.service;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * UDP client of a ddpush-style push server. A receiver thread keeps one connected socket, sends a
 * heartbeat every heartbeatInterval seconds, acknowledges each valid packet and queues it; a worker
 * thread hands the queued packets to handlePacket.
 *
 * Client packets are [version][appId][cmd][16-byte uuid][2-byte length][payload]: the heartbeat is
 * cmd 0 with no payload, the ack of 0x10 and 0x20 repeats the cmd with no payload, and the ack of
 * 0x11 carries the first 8 payload bytes of the server packet.
 */
public abstract class PushClient {

    private static final String TAG = "PushClient";
    /** version, app id, cmd, 16-byte uuid and the 2-byte length */
    private static final int CLIENT_HEADER_SIZE = 21;
    /**
     * Bounds each blocking receive to 5 s; the SocketTimeoutException keeps the socket and returns
     * to the loop, so the heartbeat check runs at least that often.
     */
    private static final int RECEIVE_TIMEOUT_MS = 5000;

    /**
     * Must be exactly 16 bytes to match CLIENT_HEADER_SIZE; a longer array overflows the buffer in
     * send.
     */
    private final byte[] uuid;
    private final int appId;
    private final String serverIp;
    private final int serverPort;
    /**
     * In seconds; stays 0 unless set, and 0 makes every loop pass send a heartbeat.
     */
    private int heartbeatInterval;

    private DatagramSocket socket;
    /**
     * Starts true so the first online pass opens the socket; set again on any error or loss of
     * network.
     */
    private boolean needReset = true;
    /**
     * Volatile because stop() writes it from another thread while both loops read it.
     */
    private volatile boolean stopped = false;
    /**
     * Reset to 0 with each new socket, so a heartbeat goes out right after the socket reopens.
     */
    private long lastSent = 0;

    private final ConcurrentLinkedQueue<ExtendedPushPacket> packets = new ConcurrentLinkedQueue<ExtendedPushPacket>();
    private final Object packetSignal = new Object();
    private Thread receiverThread;
    private Thread workerThread;

    /**
     * Stores identity and endpoint only; no socket exists until the receiver thread's first reset.
     */
    public PushClient(byte[] uuid, int appId, String serverIp, int serverPort) throws Exception {
        this.uuid = uuid;
        this.appId = appId;
        this.serverIp = serverIp;
        this.serverPort = serverPort;
    }

    public void setHeartbeatInterval(int seconds) {
        this.heartbeatInterval = seconds;
    }

    public synchronized void start() throws Exception {
        receiverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                receiveLoop();
            }
        }, "push-client-receiver");
        receiverThread.setDaemon(true);
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                dispatchLoop();
            }
        }, "push-client-worker");
        workerThread.setDaemon(true);
        receiverThread.start();
        workerThread.start();
    }

    /**
     * Sets stopped first so the loops exit and the error log is skipped; closing the socket makes
     * a blocked receive throw, and the interrupts wake idle() and the worker's wait. The threads
     * are not joined.
     */
    public void stop() throws Exception {
        stopped = true;
        closeSocket();
        if (receiverThread != null) {
            receiverThread.interrupt();
        }
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    /** True when the device has a usable network. */
    public abstract boolean isOnline();

    /**
     * Called when there is no network, after a socket error and whenever the client is idle, so
     * the owner can let the device sleep.
     */
    public abstract void onConnectionLost();

    /** Called on the worker thread with each valid packet other than a heartbeat. */
    public abstract void handlePacket(ExtendedPushPacket packet);

    private void receiveLoop() {
        while (!stopped) {
            try {
                // While offline, this pass sleeps here and, because finally still runs after
                // continue, onConnectionLost fires and idle() sleeps again: about 2 s per offline
                // pass.
                if (!isOnline()) {
                    needReset = true;
                    idle();
                    continue;
                }
                // The socket is reopened only when needReset is set and the heartbeat sent only
                // when due; receive then blocks for up to 5 s.
                reset();
                heartbeat();
                receive();
            } catch (SocketTimeoutException e) {
                // nothing arrived within the timeout
            } catch (Exception e) {
                if (!stopped) {
                    Log.d(TAG, "push socket error: " + e);
                }
                // Any other failure, including a socket closed by stop(), drops the socket so the
                // next pass reopens it.
                needReset = true;
            } finally {
                // Also fires after a timeout, or after a packet the worker has already drained, so
                // it runs on ordinary idle passes and not only on loss.
                if (!stopped && (needReset || packets.isEmpty())) {
                    onConnectionLost();
                }
                // Waits 1 s before reopening after an error, so a failing server is not retried in
                // a tight loop.
                if (!stopped && needReset) {
                    idle();
                }
            }
        }
        // Closes again in case reset opened a new socket after stop() had closed the old one.
        closeSocket();
    }

    private void idle() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Synchronized with closeSocket so stop() cannot interleave with the swap. connect() lets
     * send() use packets without an address and limits receive to the server. needReset is cleared
     * last, so if any step throws it stays true and the next pass retries.
     */
    private synchronized void reset() throws Exception {
        if (!needReset) {
            return;
        }
        closeSocket();
        DatagramSocket ds = new DatagramSocket();
        ds.connect(new InetSocketAddress(serverIp, serverPort));
        ds.setSoTimeout(RECEIVE_TIMEOUT_MS);
        socket = ds;
        lastSent = 0;
        needReset = false;
    }

    private synchronized void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    private void heartbeat() throws Exception {
        // Seconds are widened to long before multiplying. Example: with interval 60 and lastSent
        // at t ms, the next heartbeat goes once now reaches t + 60000; acks also update lastSent
        // and so postpone it.
        if (System.currentTimeMillis() - lastSent < heartbeatInterval * 1000L) {
            return;
        }
        send(ExtendedPushPacket.CMD_HEARTBEAT, null);
    }

    private void receive() throws Exception {
        // Reads the field once, because closeSocket can null it from another thread.
        DatagramSocket ds = socket;
        if (ds == null) {
            return;
        }
        // Datagrams longer than 1024 bytes are truncated by the socket, and only the received
        // length is copied.
        byte[] buffer = new byte[1024];
        DatagramPacket dp = new DatagramPacket(buffer, buffer.length);
        ds.receive(dp);
        if (dp.getLength() <= 0) {
            return;
        }
        byte[] data = new byte[dp.getLength()];
        System.arraycopy(dp.getData(), dp.getOffset(), data, 0, dp.getLength());
        ExtendedPushPacket packet = new ExtendedPushPacket(dp.getSocketAddress(), data);
        // Invalid packets are dropped without an ack.
        if (!packet.isValid()) {
            return;
        }
        // Acked before the heartbeat check; acknowledge answers only three commands, and other
        // packets are queued without an ack.
        acknowledge(packet);
        if (packet.getCmd() == ExtendedPushPacket.CMD_HEARTBEAT) {
            return;
        }
        // Enqueue, then notify under the lock so a waiting worker wakes at once.
        packets.add(packet);
        synchronized (packetSignal) {
            packetSignal.notifyAll();
        }
    }

    private void acknowledge(ExtendedPushPacket packet) throws Exception {
        int cmd = packet.getCmd();
        if (cmd == ExtendedPushPacket.CMD_BIND_ACK || cmd == ExtendedPushPacket.CMD_TEXT) {
            send(cmd, null);
        } else if (cmd == ExtendedPushPacket.CMD_EVENT) {
            // The packet must hold HEADER_SIZE + 8 bytes; otherwise arraycopy throws and
            // receiveLoop resets the socket.
            byte[] payload = new byte[8];
            System.arraycopy(packet.getData(), ExtendedPushPacket.HEADER_SIZE, payload, 0, 8);
            send(cmd, payload);
        }
    }

    private void send(int cmd, byte[] payload) throws Exception {
        DatagramSocket ds = socket;
        if (ds == null) {
            return;
        }
        int length = payload == null ? 0 : payload.length;
        byte[] data = new byte[CLIENT_HEADER_SIZE + length];
        ByteBuffer buffer = ByteBuffer.wrap(data);
        // The length goes in as a 2-byte big-endian char, the ByteBuffer default. Example: an
        // 8-byte payload makes a 29-byte datagram with length bytes 0x00 0x08.
        buffer.put((byte) ExtendedPushPacket.protocolVersion).put((byte) appId).put((byte) cmd).put(uuid)
                .putChar((char) length);
        if (payload != null) {
            buffer.put(payload);
        }
        // No address is given; this relies on the socket that reset connected.
        ds.send(new DatagramPacket(data, data.length));
        lastSent = System.currentTimeMillis();
    }

    private void dispatchLoop() {
        while (!stopped) {
            ExtendedPushPacket packet = packets.poll();
            if (packet == null) {
                synchronized (packetSignal) {
                    try {
                        // Timed wait, so a notify that lands before this wait delays the packet by
                        // at most 1 s. Interrupts are ignored and the loop re-checks stopped.
                        packetSignal.wait(1000);
                    } catch (InterruptedException e) {
                    }
                }
                continue;
            }
            try {
                // Exceptions are logged and the loop continues, so one bad packet does not stop
                // the worker.
                handlePacket(packet);
            } catch (Exception e) {
                Log.e(TAG, "handlePacket failed", e);
            }
        }
    }
}

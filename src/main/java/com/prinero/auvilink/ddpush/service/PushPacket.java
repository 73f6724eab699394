/*
 * Holds one received push datagram as the sender address plus raw bytes and checks it against the
 * 5-byte-header layout: command in byte 2, big-endian payload length in bytes 3-4, payload after.
 * Only heartbeat, bind ack, event and text commands are accepted, so any other command byte fails
 * isValid. protocolVersion is a single static value shared by every instance.
 */
package com.prinero.auvilink.ddpush.service;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class PushPacket {

    protected SocketAddress address;
    protected byte[] data;

    public static final int HEADER_SIZE = 5;
    /**
     * Equals 21: the header plus 16 payload bytes. isValid does not use it.
     */
    public static final int MIN_PACKET_SIZE = HEADER_SIZE + 16;

    public static final int CMD_HEARTBEAT = 0;
    public static final int CMD_BIND_ACK = 0x10;
    public static final int CMD_EVENT = 0x11;
    public static final int CMD_TEXT = 0x20;

    public static int protocolVersion = 1;

    public PushPacket(SocketAddress address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public int getLength() {
        ByteBuffer wrapper = ByteBuffer.wrap(data, 3, 2);
        return wrapper.getChar();
    }

    public int getCmd() {
        // Masking with 0xFF turns the signed byte into 0 to 255, so values from 0x80 up stay
        // positive.
        return data[2] & 0x0FF;
    }

    public boolean isValid() {
        if (address == null || data == null) {
            return false;
        }
        // This check runs before getCmd and getLength, which index bytes 2 to 4 and would throw on
        // a shorter array.
        if (data.length < HEADER_SIZE) {
            return false;
        }
        int cmd = getCmd();
        if (cmd != CMD_HEARTBEAT && cmd != CMD_BIND_ACK && cmd != CMD_EVENT && cmd != CMD_TEXT) {
            return false;
        }
        int length = getLength();
        if (data.length != length + HEADER_SIZE) {
            return false;
        }
        if (cmd == CMD_BIND_ACK && length != 0) {
            return false;
        }
        // An event body is fixed at 31 bytes, so a whole event packet is 36 bytes.
        if (cmd == CMD_EVENT && length != 31) {
            return false;
        }
        if (cmd == CMD_TEXT && length < 1) {
            return false;
        }
        return true;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public void setAddress(SocketAddress address) {
        this.address = address;
    }

    public SocketAddress getAddress() {
        return address;
    }

    public static void setProtocolVersion(int version) {
        if (version >= 1 && version <= 255) {
            PushPacket.protocolVersion = version;
        }
    }

    public static int getProtocolVersion() {
        return PushPacket.protocolVersion;
    }

}

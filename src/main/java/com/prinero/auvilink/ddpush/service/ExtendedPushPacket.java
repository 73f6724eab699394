/*
 * Wraps one received push datagram as the sender address plus raw bytes, read as a 5-byte header
 * (command in byte 2, payload length in bytes 3-4) followed by the payload. isValid checks a
 * packet against that layout before getCmd, getLength or the payload are used. It accepts the four
 * base commands plus three commands whose payload starts with a 16-byte device id.
 */
package com.prinero.auvilink.ddpush.service;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public final class ExtendedPushPacket {

	protected SocketAddress address;
	protected byte[] data;

	public static final int HEADER_SIZE = 5;
	public static final int MIN_PACKET_SIZE = HEADER_SIZE + 16;

	public static final int CMD_HEARTBEAT = 0;
	public static final int CMD_BIND_ACK = 0x10;
	public static final int CMD_EVENT = 0x11;
	public static final int CMD_TEXT = 0x20;

	// Extended Commands
	public static final int CMD_SHARE = 0x67;
	public static final int CMD_UNSHARE = 0x68;
	public static final int CMD_UNBIND = 0x69;

	public static int protocolVersion = 1;

	public ExtendedPushPacket(SocketAddress address, byte[] data) {
		this.address = address;
		this.data = data;
	}

	public int getLength() {
		// Bytes 3-4 are read big-endian as an unsigned char, so the length runs from 0 to 65535;
		// for example 0x00 0x1F gives 31.
		ByteBuffer wrapper = ByteBuffer.wrap(data, 3, 2);
		return wrapper.getChar();
	}

	public int getCmd() {
		return data[2] & 0x0FF;
	}

	public boolean isValid() {
		if (address == null || data == null) {
			return false;
		}
		if (data.length < HEADER_SIZE) {
			return false;
		}
		int cmd = getCmd();
		if (cmd != CMD_HEARTBEAT
				&& cmd != CMD_BIND_ACK
				&& cmd != CMD_EVENT
				&& cmd != CMD_TEXT
				&& cmd != CMD_SHARE
				&& cmd != CMD_UNSHARE
				&& cmd != CMD_UNBIND) {
			return false;
		}
		int length = getLength();
		// The declared length must match the array exactly, so an event packet declaring 31 must
		// be 36 bytes long.
		if (data.length != length + HEADER_SIZE) {
			return false;
		}
		if (cmd == CMD_BIND_ACK && length != 0) {
			return false;
		}
		if (cmd == CMD_EVENT && length != 31) {
			return false;
		}
		if (cmd == CMD_TEXT && length < 1) {
			return false;
		}
		// These three commands put a 16-byte device id at the start of the payload, so shorter
		// bodies are rejected.
		if ((cmd == CMD_SHARE || cmd == CMD_UNSHARE || cmd == CMD_UNBIND) && length < 16) {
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
		// Out-of-range values are ignored, and the previous version stays in place.
		if (version >= 1 && version <= 255) {
			ExtendedPushPacket.protocolVersion = version;
		}
	}

	public static int getProtocolVersion() {
		return ExtendedPushPacket.protocolVersion;
	}

}

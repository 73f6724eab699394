package com.prinero.auvilink.testing;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import p2ptran.sdk.p2ptransdk;

/**
 * The other side of the add-device jobs: what the phone's Wi-Fi shows (the host's part, through
 * Robolectric's shadows), questions to a simulated camera, the backend, and a listener on the push
 * server's command port.
 */
public final class AddDeviceHost {

    private AddDeviceHost() {
    }

    public static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** What the phone's next Wi-Fi scan finds; Android hands out a fresh list on each call. */
    public static void airwaves(String... ssids) {
        List<ScanResult> list = new ArrayList<ScanResult>();
        for (String ssid : ssids) list.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + list.size(), "[WPA2-PSK-CCMP][ESS]", -40, 2437));
        shadowOf(wifi()).setScanResults(list);
    }

    public static void phoneOnWifi(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi()).setConnectionInfo(info);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Frees a device another test bound: its owner deletes it through the backend's API. */
    public static void unbind(String uid) throws Exception {
        String owner = Harness.backend.deviceOwner(uid);
        if (owner == null) return;
        HttpURLConnection http = (HttpURLConnection) new URL("http://127.0.0.1:" + Harness.backend.port() + "/ipc").openConnection(java.net.Proxy.NO_PROXY);
        http.setDoOutput(true);
        http.getOutputStream().write(("{\"action\":\"delete_device\",\"device_id\":\"" + uid + "\",\"user_id\":\"" + owner
                + "\",\"user_pass\":\"" + Harness.backend.password(owner) + "\"}").getBytes("UTF-8"));
        http.getInputStream().close();
        assertNull(Harness.backend.deviceOwner(uid));
    }

    /** Asks the simulated camera through the P2P SDK, as any client would; returns the reply (cmd + 1). */
    public static ByteBuffer askCamera(String uid, int cmd) {
        int reader = p2ptransdk.P2PCreateReader(), client = p2ptransdk.P2PCreateClient(reader, 100, 100, 6000, 6000);
        p2ptransdk.P2PClientLogin(client, "", uid, "admin", "admin");
        p2ptransdk.P2PClientSend(client, cmd, 100, new byte[0], 0);
        byte[] data = null;
        for (int frame; (frame = p2ptransdk.P2PReaderGetFrame(reader)) != 0; p2ptransdk.P2PReaderFreeFrame(frame))
            if (p2ptransdk.P2PFrameGetMsg(frame) == cmd + 1)
                p2ptransdk.P2PFrameGetData(frame, data = new byte[p2ptransdk.P2PFrameGetLength(frame)], data.length);
        p2ptransdk.P2PDeleteObject(client);
        p2ptransdk.P2PDeleteObject(reader);
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static String cString(ByteBuffer b, int size) {
        byte[] field = new byte[size];
        b.get(field);
        return new String(field).replaceAll("\u0000.*", "");
    }

    /** The first 37-byte command packet with that op the push server replacement got, or null. */
    public static byte[] pushPacket(int command) {
        for (byte[] p : PushSupport.push.commands) if (p.length >= 37 && p[2] == (byte) command) return p;
        return null;
    }
}

/*
 * Returns device-wide bytes received plus bytes sent since boot; both arguments are ignored.
 */
package com.prinero.auvilink.utils;

import android.content.Context;
import android.net.TrafficStats;

public class TrafficUtil {

    /**
     * 获取设备的总流量（发送的数据和接收的数据），参数未使用
     */
    public static long getTotalTraffic(Context context, String packageName) {
	return TrafficStats.getTotalRxBytes() + TrafficStats.getTotalTxBytes();
    }
}

/*
 * Turns the server's device-list JSON into an HttpDeviceResponse. The shared fields are filled by
 * parseCommon, then each entry under "device_list" becomes an HttpDeviceBean through parseDevice.
 * A body that is not a JSON object makes JSON.parseObject throw out of parse, which
 * HttpRequestAsyncTask reports as a null response.
 */
package com.prinero.auvilink.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.HttpDeviceBean;
import com.prinero.auvilink.bean.HttpDeviceResponse;

/**
 * 服务器返回的设备列表数据
 * 
 * 
 */
public class DeviceListParser extends ResponseParser {

	@Override
	public BaseResponse parse(Context context, String str) {
		return parseDevices(context, str);
	}

	public HttpDeviceResponse parseDevices(Context context,String str) {
		HttpDeviceResponse httpDeviceResponse = new HttpDeviceResponse();

		JSONObject jsonObject = JSON.parseObject(str);
		parseCommon(jsonObject,httpDeviceResponse,context);

		// As in SharedDeviceParser: an array, or a bare object for a single device. A missing key
		// gives an empty list, and devices added before a mid-array failure are kept.
		try {
			// A bare object here makes getJSONArray throw, and a missing key gives null so size()
			// throws; both land in the catch below.
			JSONArray jsonArray = jsonObject.getJSONArray("device_list");

			for (int i = 0; i < jsonArray.size(); i++) {
				httpDeviceResponse.deviceBeans.add(parseDevice(jsonArray.getJSONObject(i)));
			}

		} catch (Exception e) {
			Object single = jsonObject.get("device_list");
			// A lone object is taken only when it has a "device_id" key; anything else leaves the
			// list empty.
			if(single instanceof JSONObject && ((JSONObject) single).containsKey("device_id")){
				httpDeviceResponse.deviceBeans.add(parseDevice((JSONObject) single));
			}
		}
		return httpDeviceResponse;
	}

	private HttpDeviceBean parseDevice(JSONObject jsonObj) {
		HttpDeviceBean deviceBean = new HttpDeviceBean();
		deviceBean.setDevice_id(jsonObj.getString("device_id"));
		deviceBean.setDevice_name(jsonObj.getString("device_name"));
		deviceBean.setDevice_pass(jsonObj.getString("device_pass"));
		deviceBean.setDeviceType(jsonObj.getString("device_type"));
		// A missing "share" becomes false, while missing string fields stay null.
		deviceBean.setShare(jsonObj.getBooleanValue("share"));
		deviceBean.setShared_by(jsonObj.getString("shared_by"));
		deviceBean.setP2pserver_ip(jsonObj.getString("p2pserver_ip"));
		deviceBean.setP2pserver_port(jsonObj.getString("p2pserver_port"));
		return deviceBean;
	}
}

/*
 * Turns the push-server reply into a PushServiceResponse. parseCommon fills the error and user
 * fields, and then the push server IP, push port and service port are copied as strings into
 * pushServiceBean.
 */
package com.prinero.auvilink.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.PushServiceResponse;

/**
 * 服务器返回的推送服务器数据
 * 
 * 
 */
public class PushServiceParser extends ResponseParser {

	@Override
	public BaseResponse parse(Context context, String str) {
		return parsePushService(context, str);
	}

	public PushServiceResponse parsePushService(Context context,String str) {
		PushServiceResponse pushServiceResponse = new PushServiceResponse();

		JSONObject jsonObject = JSON.parseObject(str);
		parseCommon(jsonObject,pushServiceResponse,context);
		// Any exception is swallowed. Fields set before the failure keep their values, and the
		// response is still returned with its common fields.
		try {
			pushServiceResponse.pushServiceBean.setPushserver_ip(jsonObject
					.getString("pushserver_ip"));
			pushServiceResponse.pushServiceBean.setPush_port(jsonObject
					.getString("push_port"));
			pushServiceResponse.pushServiceBean.setService_port(jsonObject
					.getString("service_port"));
		} catch (Exception e) {
		}
		return pushServiceResponse;
	}
}

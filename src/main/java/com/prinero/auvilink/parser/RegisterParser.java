/*
 * Parses a registration reply into a RegisterResponse. It fills the common fields through
 * parseCommon and also copies user_id into registerBean.
 */
package com.prinero.auvilink.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.RegisterResponse;

public class RegisterParser extends ResponseParser {

	@Override
	public BaseResponse parse(Context context, String str) {
		return parseRegister(context, str);
	}

	public RegisterResponse parseRegister(Context context,String str) {
		RegisterResponse registerResponse = new RegisterResponse();

		JSONObject jsonObject = JSON.parseObject(str);
		parseCommon(jsonObject,registerResponse,context);
		
		// This read is not wrapped in a try, so an exception here reaches the caller.
		registerResponse.registerBean.setUser_id(jsonObject
				.getString("user_id"));

		return registerResponse;
	}
}

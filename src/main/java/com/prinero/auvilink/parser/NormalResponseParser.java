/*
 * Parses a server reply that carries only the shared status fields. The text is parsed as JSON and
 * passed to parseCommon, which fills the error code, error message and user id of a new
 * NormalResponse.
 */
package com.prinero.auvilink.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.NormalResponse;

/**
 * 服务器返回的主体数据
 * 
 * 
 */
public class NormalResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(Context context, String str) {
		return parseNormal(context, str);
	}

	public NormalResponse parseNormal(Context context,String str) {
		NormalResponse normalBack = new NormalResponse();

		JSONObject jsonObject = JSON.parseObject(str);
		parseCommon(jsonObject,normalBack,context);

		return normalBack;
	}

}

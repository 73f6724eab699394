/*
 * Parses a version-check reply into a VerResponse. parseCommon fills the common fields, and then
 * ver and url are copied as strings into versionBean.
 */
package com.prinero.auvilink.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.VerResponse;

/**
 * 服务器返回的版本数据
 * 
 * 
 */
public class VersionParser extends ResponseParser {

	@Override
	public BaseResponse parse(Context context, String str) {
		return parseVersion(context, str);
	}

	public VerResponse parseVersion(Context context,String str) {
		VerResponse versionResponse = new VerResponse();

		JSONObject jsonObject = JSON.parseObject(str);
		parseCommon(jsonObject,versionResponse,context);
		// Exceptions are ignored, so a failed read leaves the later field unset while the response
		// is still returned.
		try {
			versionResponse.versionBean.setVer(jsonObject
					.getString("ver"));
			versionResponse.versionBean.setUrl(jsonObject
					.getString("url"));
		} catch (Exception e) {
		}
		return versionResponse;
	}
}

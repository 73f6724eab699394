/*
 * Parses the shared-device reply into a SharedDeviceResponse, adding one SharedDevice with user_id
 * and ref_name for each entry. shared_device_list may arrive as a JSON array, or as a plain object
 * when there is a single entry. The array read is tried first, and any exception switches to the
 * single-object path.
 */
package com.prinero.auvilink.parser;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.bean.SharedDeviceResponse;

/**
 * 服务器返回的共享设备列表数据
 * 
 * 
 */
public class SharedDeviceParser extends ResponseParser {

	@Override
	public BaseResponse parse(Context context, String str) {
		return parseSharedDevices(context, str);
	}

	public SharedDeviceResponse parseSharedDevices(Context context,String str) {
		SharedDeviceResponse sharedDeviceResponse = new SharedDeviceResponse();

		JSONObject jsonObject = JSON.parseObject(str);
		parseCommon(jsonObject,sharedDeviceResponse,context);
		
		try {
			// 服务器放回数组形式数据
			JSONArray jsonArray = jsonObject.getJSONArray("shared_device_list");

			// If the key is missing, getJSONArray returns null and size() throws. The catch then
			// finds no object either, so the list stays empty.
			for (int i = 0; i < jsonArray.size(); i++) {

				SharedDevice sharedDevice = new SharedDevice();

				JSONObject jsonObj = jsonArray.getJSONObject(i);

				sharedDevice.setUser_id(jsonObj.getString("user_id"));
				sharedDevice.setRef_name(jsonObj.getString("ref_name"));

				sharedDeviceResponse.sharedDevices.add(sharedDevice);
			}

		} catch (Exception e) {
			// 服务器放回非数组形式单条数据（数组中有且只有一条数据）
            JSONObject singleObj = jsonObject.getJSONObject("shared_device_list");
            if(singleObj != null){
            	SharedDevice sharedDevice = new SharedDevice();
            	// A single object is added only when it has user_id; ref_name is read without a
            	// check.
            	if(singleObj.containsKey("user_id")){
            		sharedDevice.setUser_id(singleObj.getString("user_id"));
					sharedDevice.setRef_name(singleObj.getString("ref_name"));

					sharedDeviceResponse.sharedDevices.add(sharedDevice);
            	}
            }
			
			
		}
		return sharedDeviceResponse;
	}
}

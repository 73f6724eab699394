/*
 * Base class for parsers that turn a server's JSON reply into a BaseResponse subclass. A subclass
 * such as VersionParser parses the text, creates its own response object and calls parseCommon
 * before reading its own fields; parseCommon fills the shared error code, error message and user
 * id. getErrorInfo maps known error codes to localized string resources, and codes it does not
 * list fall back to the server's own message. A reply whose message contains the errorinfo_110
 * text also posts an event on the default EventBus.
 */
package com.prinero.auvilink.parser;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;

import de.greenrobot.event.EventBus;

/**
 * 服务器返回的主体数据
 * 
 * 
 */
public abstract class ResponseParser<T extends BaseResponse> {

	public static final String KEY_CODE = "code";
	public static final String KEY_MSG = "msg";

	/**
	 * T lets a subclass narrow the return type; parsers that extend the raw type return
	 * BaseResponse instead.
	 */
	public abstract T parse(Context context, String str);

	/**
	 * For the message, a localized string from getErrorInfo takes precedence. The server's errinfo
	 * is used only when the code is unmapped (the lookup returns an empty string), and only if
	 * errinfo is present. For example, errcode 60 yields errorinfo_60 even when errinfo is sent,
	 * while errcode 999 keeps the server's errinfo. With no errcode key, errcode and errinfo are
	 * left untouched.
	 */
	public void parseCommon(JSONObject jsonObject, BaseResponse baseReturn, Context context) {
	    if(jsonObject.containsKey("errcode")){
	    	baseReturn.errcode = jsonObject.getInteger("errcode");
	    	String errorString = getErrorInfo(jsonObject.getInteger("errcode"),context);
	    	if(TextUtils.isEmpty(errorString)){
	    		if(jsonObject.containsKey("errinfo")){
	    			baseReturn.errinfo = jsonObject.getString("errinfo");
	    		}
	    	}else{
	    		baseReturn.errinfo = errorString;
	    		// The match is a substring test on the localized text, not a check of the code
	    		// itself. Code 110 always triggers it, and any other mapped string that contains
	    		// that text would as well.
	    		if(baseReturn.errinfo.contains(context.getResources().getString(R.string.errorinfo_110))){
	    			EventBus.getDefault().post(new NamedBundle("com.auvilink.finishallactivity"));	
	    		}
	    	}
	    }
		// Checked independently of errcode, so user_id is set on both success and error replies
		// whenever the key exists.
		if (jsonObject.containsKey("user_id")) {
			baseReturn.user_id = jsonObject.getString("user_id");
		}
	}
	
	/**
	 * Returns an empty string for any code without a case, which parseCommon takes as the signal
	 * to use the server's message. Strings are read through the given context, so the text follows
	 * that context's locale.
	 */
	private String getErrorInfo(int errcode,Context context){
		String errinfo = "";
		switch (errcode) {
		case 10:
			errinfo = context.getResources().getString(R.string.errorinfo_10);
			break;
		case 50:
			errinfo = context.getResources().getString(R.string.errorinfo_50);
			break;
		case 51:
			errinfo = context.getResources().getString(R.string.errorinfo_51);
			break;
		case 60:
			errinfo = context.getResources().getString(R.string.errorinfo_60);
			break;
		case 61:
			errinfo = context.getResources().getString(R.string.errorinfo_61);
			break;
		case 70:
			errinfo = context.getResources().getString(R.string.errorinfo_70);
			break;
		case 72:
			errinfo = context.getResources().getString(R.string.errorinfo_72);
			break;
		case 74:
			errinfo = context.getResources().getString(R.string.errorinfo_74);
			break;
		case 80:
			errinfo = context.getResources().getString(R.string.errorinfo_80);
			break;
		case 81:
			errinfo = context.getResources().getString(R.string.errorinfo_81);
			break;
		case 102:
			errinfo = context.getResources().getString(R.string.errorinfo_102);
			break;
		case 104:
			errinfo = context.getResources().getString(R.string.errorinfo_104);
			break;
		case 106:
			errinfo = context.getResources().getString(R.string.errorinfo_106);
			break;
		case 110:
			errinfo = context.getResources().getString(R.string.errorinfo_110);
			break;
		case 120:
			errinfo = context.getResources().getString(R.string.errorinfo_120);
			break;
		case 122:
			errinfo = context.getResources().getString(R.string.errorinfo_122);
			break;
		case 130:
			errinfo = context.getResources().getString(R.string.errorinfo_130);
			break;
		case 132:
			errinfo = context.getResources().getString(R.string.errorinfo_132);
			break;
		case 150:
			errinfo = context.getResources().getString(R.string.errorinfo_150);
			break;
		case 152:
			errinfo = context.getResources().getString(R.string.errorinfo_152);
			break;
		case 160:
			errinfo = context.getResources().getString(R.string.errorinfo_160);
			break;
		case 163:
			errinfo = context.getResources().getString(R.string.errorinfo_163);
			break;
		case 170:
			errinfo = context.getResources().getString(R.string.errorinfo_170);
			break;
		case 172:
			errinfo = context.getResources().getString(R.string.errorinfo_172);
			break;
		case 180:
			errinfo = context.getResources().getString(R.string.errorinfo_180);
			break;
		case 182:
			errinfo = context.getResources().getString(R.string.errorinfo_182);
			break;
		case 184:
			errinfo = context.getResources().getString(R.string.errorinfo_184);
			break;
		case 185:
			errinfo = context.getResources().getString(R.string.errorinfo_185);
			break;
		case 190:
			errinfo = context.getResources().getString(R.string.errorinfo_190);
			break;
		case 192:
			errinfo = context.getResources().getString(R.string.errorinfo_192);
			break;
		case 200:
			errinfo = context.getResources().getString(R.string.errorinfo_200);
			break;
		case 202:
			errinfo = context.getResources().getString(R.string.errorinfo_202);
			break;
		case 204:
			errinfo = context.getResources().getString(R.string.errorinfo_204);
			break;
		case 2002:
			errinfo = context.getResources().getString(R.string.errorinfo_2002);
			break;
		case 2004:
			errinfo = context.getResources().getString(R.string.errorinfo_2004);
			break;
		default:
			break;
		}
		return errinfo;
	}

}

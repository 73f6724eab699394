/*
 * Builds ApiRequest objects for the account, device, sharing, update-check and push-server actions
 * of one JSON API. Each builder fills a fastjson JSONObject with terminal_type, an action name and
 * that call's fields, serializes it as the string body, and pairs it with a POST Endpoint on one
 * fixed URL and, in most builders, a parser chosen for the reply. The builders keep no state of
 * their own, so each call returns a fresh, independent request; the single shared factory comes
 * from getInstance.
 */
package com.prinero.auvilink.mynetwork;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.prinero.auvilink.parser.DeviceListParser;
import com.prinero.auvilink.parser.NormalResponseParser;
import com.prinero.auvilink.parser.PushServiceParser;
import com.prinero.auvilink.parser.RegisterParser;
import com.prinero.auvilink.parser.SharedDeviceParser;
import com.prinero.auvilink.parser.VersionParser;

public class RequestFactory {
    /**
     * Lazily created by the first getInstance call; every later call returns this same object.
     */
    private static RequestFactory instance = null;
    public static RequestFactory getInstance(){
        if (instance == null){
            instance = new RequestFactory();
            return instance;
        }
        else {
            return instance;
        }
    }

    /**
     * Register, login and password recovery all read their reply with RegisterParser. fastjson
     * leaves keys with null values out of the serialized text by default, so a null push_id sends
     * no push_id field at all.
     */
    public ApiRequest createRegisterRequest(Context context ,String terminal_type, String user_name, String user_pass, String user_type, String push_id){
        RegisterParser parser = new RegisterParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","register_user");
        jo.put("user_name",user_name);
        jo.put("user_pass",user_pass);
        jo.put("user_type",user_type);
        jo.put("push_id",push_id);
        // The three-argument constructor leaves params null and the body type at string, so the
        // JSON text is the whole payload; the same holds for every builder below.
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Same field set as registration without push_id, under the action login.
     */
    public ApiRequest createLoginRequest(Context context, String terminal_type, String user_name, String user_pass, String user_type){
        RegisterParser parser = new RegisterParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","login");
        jo.put("user_name",user_name);
        jo.put("user_pass",user_pass);
        jo.put("user_type",user_type);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Authenticates with the current user_pass and sends the replacement as new_pass; the reply
     * goes through NormalResponseParser, as for the other change operations.
     */
    public ApiRequest createRewriteUserInfoRequest(Context context, String terminal_type, String user_id, String user_pass, String new_pass){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","rewrite_user_info");
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        jo.put("new_pass",new_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Sends action recover_user_pass with the same fields as login and parses the reply with
     * RegisterParser.
     */
    public ApiRequest createRecoverPassRequest(Context context, String terminal_type, String user_name, String user_pass, String user_type){
        RegisterParser parser = new RegisterParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","recover_user_pass");
        jo.put("user_name",user_name);
        jo.put("user_pass",user_pass);
        jo.put("user_type",user_type);
        ApiRequest request=new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Lists the devices of user_id, identified by user id and password rather than by user name,
     * and parses the reply with DeviceListParser.
     */
    public ApiRequest createDeviceListRequest(Context context, String terminal_type, String user_id, String user_pass){
        DeviceListParser parser = new DeviceListParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","device_list");
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        // Each call creates its own Endpoint and parser as well as its own body, so no two
        // requests share objects.
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Builds the device_info body for one device_id together with the caller's credentials.
     */
    public ApiRequest createDeviceInfoRequest(Context context, String terminal_type, String device_id, String user_id, String user_pass){
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","device_info");
        jo.put("device_id",device_id);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),null);
        return request;
    }

    /**
     * The action comes from the caller, so this one builder serves any device action that takes a
     * device name, password and type along with the user's credentials.
     */
    public ApiRequest createDeviceRequest(Context context, String action, String terminal_type, String device_id, String device_name, String device_pass, String device_type, String user_id, String user_pass){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action",action);
        jo.put("device_id",device_id);
        jo.put("device_name",device_name);
        jo.put("device_pass",device_pass);
        jo.put("device_type",device_type);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Unlike the builders above, terminal_type is fixed to phone rather than passed in, as in
     * every builder below that has no terminal_type parameter.
     */
    public ApiRequest createDeleteDeviceRequest(Context context, String device_id, String user_id, String user_pass){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","delete_device");
        jo.put("device_id",device_id);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
    /**
     * Same body as createDeleteDeviceRequest except for the action delete_shared_device.
     */
    public ApiRequest createDeleteSharedDeviceRequest(Context context, String device_id, String user_id, String user_pass){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","delete_shared_device");
        jo.put("device_id",device_id);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
    /**
     * Renames a device: compared with the device password builder below, which uses the same
     * action, only the device_name field differs.
     */
    public ApiRequest createRewriteDeviceInfoRequest(Context context, String terminal_type, String device_id, String device_name, String user_id, String user_pass){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","rewrite_device_info");
        jo.put("device_id",device_id);
        jo.put("device_name",device_name);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * Sends device_pass with no device_name, so this and the rename builder differ only in which
     * field the body carries.
     */
    public ApiRequest createRewriteDevicePassRequest(Context context, String terminal_type, String device_id, String device_pass, String user_id, String user_pass){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action","rewrite_device_info");
        jo.put("device_id",device_id);
        jo.put("device_pass",device_pass);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }

    /**
     * key_id names the JSON field, so the caller chooses what the code is sent against: key_id
     * user_name with key_value x adds "user_name":"x" to the body. Because put replaces an
     * existing key, a key_id of action or terminal_type would overwrite the values set just before
     * it. toJSONString yields the same text as the toString used by the other builders.
     */
    public ApiRequest createVeriCodeRequest(Context context, String action, String terminal_type, String key_id, String key_value, String veri_code){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type",terminal_type);
        jo.put("action",action);
        jo.put(key_id,key_value);
        jo.put("veri_code", veri_code);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toJSONString(),parser);
        return request;
    }
    /**
     * Sends app_name and app_ver under check_update and reads the reply with VersionParser.
     */
    public ApiRequest createCheckUpdateRequest(Context context, String app_name, String app_ver){
        VersionParser parser = new VersionParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","check_update");
        jo.put("app_name",app_name);
        jo.put("app_ver",app_ver);
        ApiRequest request=new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
    /**
     * Shares device_id with the user named shared_user_name of type shared_user_type; ref_name is
     * passed through as its own field.
     */
    public ApiRequest createShareDeviceRequest(Context context, String device_id, String user_id, String shared_user_name, String user_pass, String shared_user_type, String ref_name){
        NormalResponseParser parser = new NormalResponseParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","share_device");
        jo.put("device_id",device_id);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        jo.put("shared_user_name",shared_user_name);
        jo.put("shared_user_type",shared_user_type);
        jo.put("ref_name",ref_name);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
    /**
     * Requests shared_device_list for device_id and parses it with SharedDeviceParser, which the
     * unshare builder below also uses.
     */
    public ApiRequest createSharedDeviceListRequest(Context context, String device_id, String user_id, String user_pass){
        SharedDeviceParser parser = new SharedDeviceParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","shared_device_list");
        jo.put("device_id",device_id);
        jo.put("user_id",user_id);
        jo.put("user_pass", user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
    /**
     * Removes the share for shared_user_id, an id rather than the user name used when sharing; the
     * reply goes through SharedDeviceParser.
     */
    public ApiRequest createUnshareDeviceRequest(Context context, String device_id, String user_id, String user_pass, String shared_user_id){
        SharedDeviceParser parser = new SharedDeviceParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","unshare_device");
        jo.put("device_id",device_id);
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        jo.put("shared_user_id",shared_user_id);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
    /**
     * Asks for pushserver_info with only the user's credentials and parses the reply with
     * PushServiceParser.
     */
    public ApiRequest createPushServerInfoRequest(Context context, String user_id, String user_pass){
        PushServiceParser parser = new PushServiceParser();
        JSONObject jo = new JSONObject();
        jo.put("terminal_type","phone");
        jo.put("action","pushserver_info");
        jo.put("user_id",user_id);
        jo.put("user_pass",user_pass);
        ApiRequest request = new ApiRequest(new Endpoint("http://api.service.example/ipc",Endpoint.HttpMethod.POST),jo.toString(),parser);
        return request;
    }
}

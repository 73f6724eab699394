/*
 * Main-thread dispatcher for messages from the camera layer, turning each into a broadcast or an
 * EventBus event according to its what code. Codes under 1000 are client states carrying a
 * CommandPayload. Code 1010 carries a flow rate, 1009 one nearby device, and every other code a
 * numeric response. After handling, pending messages with the same code are dropped, except for
 * nearby-device messages.
 */
package com.prinero.auvilink.mainapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.network.CameraItem;

import de.greenrobot.event.EventBus;

class AppMessageHandler extends Handler {
    
    final AppConst appConst;
    
    AppMessageHandler(AppConst appConst) {
        
        super();
        
        this.appConst = appConst;
    }
    
    @Override
    public void handleMessage(Message msg) {
        
        // codes below 1000 are client state changes
        if (msg.what < 1000) {
            
            // obj must be a CommandPayload here; a null or any other object makes the cast or the
            // field reads throw.
            CameraItem.CommandPayload payload = (CameraItem.CommandPayload) msg.obj;
            
            Intent intent = new Intent(Constants.ACTION_UPDATE_STATE);
            intent.putExtra("clientState", msg.what);
            intent.putExtra("clientType", payload.value);
            intent.putExtra("clientStrId", payload.text);
            
            this.appConst.sendBroadcast(intent);
            
        }  else {
            
            if (msg.what == Constants.MSG_FLOW_RATE) {
            	
            	if (AppConst.flowRateEvent == null) {
            		
            		AppConst.flowRateEvent = new NamedBundle(Constants.ACTION_FLOW_RATE);
            	}
            	
            	if (AppConst.flowRateBundle == null) {
            		
            		AppConst.flowRateBundle = new Bundle();
            	}
            	
            	// obj must be an Integer. It is unboxed and stored in the shared bundle, replacing
            	// the previous rate.
            	int flowRate = (Integer) msg.obj;
            	
            	AppConst.flowRateBundle.putInt("flowRate", flowRate);
            	
            	AppConst.flowRateEvent.setBundle(AppConst.flowRateBundle);
            	
                // The same NamedBundle instance is posted each time, so a subscriber that keeps it
                // sees later rates overwrite earlier ones.
                EventBus.getDefault().post(AppConst.flowRateEvent);
                
            } else if (msg.what == Constants.MSG_NEARBY_DEVICE) {
                
                NearbyDeviceBean nearbyDeviceBean = (NearbyDeviceBean) msg.obj;
                
                Intent intent = new Intent(Constants.ACTION_NEARBY_DEVICE);
                
                intent.putExtra("msgType", msg.what);
                intent.putExtra("nearbyUid", nearbyDeviceBean.getDeviceUid());
                intent.putExtra("nearbyIp", nearbyDeviceBean.getDeviceIp());
                
                this.appConst.sendBroadcast(intent);
                
            } else {
                
                Intent intent = new Intent(Constants.ACTION_RESPONSE_MSG);
                
                intent.putExtra("msgType", msg.what);
                // obj goes through its string form, so an Integer 3 or a String "3" both give 3. A
                // null becomes "null" and makes parseInt throw NumberFormatException.
                intent.putExtra("msgResponse", Integer.parseInt(String.valueOf(msg.obj)));
                
                this.appConst.sendBroadcast(intent);
            }
            
            // each nearby device found comes as its own message 1009
            if (msg.what != Constants.MSG_NEARBY_DEVICE)
                removeMessages(msg.what);
        }
    }
}

// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata), written for this project: nothing is
// reported, a call only logs.
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

public class TCAgent {

	public static void init(Context context, String appId, String channelId) {
		Log.d("TCAgent", "init " + appId + " channel " + channelId + ": nothing is reported");
	}
}

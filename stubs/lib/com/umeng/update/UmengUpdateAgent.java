// Stand-in for the Umeng update SDK (com.umeng.update), written for this project: no update service here,
// so a call only logs.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void silentUpdate(Context context) {
		Log.d("UmengUpdateAgent", "silentUpdate: no update service");
	}
}

/*
 * Handles a tap on a guide page. On a repeat launch it just closes the guide. On the first launch
 * it clears the first-login flag, opens LoginActivity with the guide's own intent extras and
 * closes the guide.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class GuideClickListener implements View.OnClickListener {

	final GuidePageChangeListener owner;

	GuideClickListener(GuidePageChangeListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View arg0) {
		if (!owner.activity.settings.isFirstLogin()) {
			owner.activity.finish();
		} else {
			Intent intent = new Intent(owner.activity, LoginActivity.class);
			owner.activity.settings.setFirstLogin(false);
			// The extras are passed on so that data the guide was started with reaches the login
			// screen.
			Bundle bundle = owner.activity.getIntent().getExtras();
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			owner.activity.startActivity(intent);
			owner.activity.finish();
		}
	}

}

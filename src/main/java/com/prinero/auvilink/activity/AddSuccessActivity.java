/*
 * Confirms that a device was added. The commit button sets the refresh flag in AppPreferences and
 * broadcasts "com.auvilink.add.finish", which the other add-flow screens register for, before this
 * activity finishes.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.prinero.auvilink.jad.R;

public class AddSuccessActivity extends BaseActivity {

	private com.prinero.auvilink.config.AppPreferences userConfig;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_add_success);
	}
	
	@Override
	public void initData() {
		userConfig = com.prinero.auvilink.config.AppPreferences.getInstance(this);
	}
	
	@Override
	public void initListeners() {
		setHeader(1,getResources().getString(R.string.add_device_success),0);
		
		Button btnCommit = (Button) findViewById(R.id.btn_commit);
		btnCommit.setOnClickListener(this);
	}
	
	@Override
	public void afterInit() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		case R.id.btn_commit:
			finishAdding();
			break;
		}
	}
	
	//结束添加流程
	private void finishAdding() {
		// The refresh flag is stored before the broadcast, so screens that react to the broadcast
		// can already read it.
		userConfig.setRefresh(true);
		
		Intent intent = new Intent("com.auvilink.add.finish");
		sendBroadcast(intent);
		
		finish();
	}
}

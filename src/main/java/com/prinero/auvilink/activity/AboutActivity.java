/*
 * About screen that shows the app's version and opens the use-guide or user-agreement screen from
 * its two rows, while the header's left control closes it.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.AppUtils;

public class AboutActivity extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_about);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.user_about), 0);

		LinearLayout linearUse = (LinearLayout) findViewById(R.id.ll_use_guide);
		linearUse.setOnClickListener(this);

		LinearLayout linear = (LinearLayout) findViewById(R.id.user_agreement);
		linear.setOnClickListener(this);

		TextView versionText = (TextView) findViewById(R.id.tv_version);
		// The label is the localized "version" string, then " V", then the installed version name,
		// so a label of "Version" and a version name of "2.1" show "Version V2.1".
		versionText.setText(getResources().getString(R.string.version) + " V"
				+ AppUtils.getVersionName(getApplicationContext()));
	}

	@Override
	public void afterInit() {
	}

	@Override
	public void onClickEvent(View v) {
		// Only the header's left control and the two rows registered in initListeners are handled
		// here, and any other id is ignored.
		switch (v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		case R.id.user_agreement:
			startActivity(new Intent(this, AgreementActivity.class));
			break;
		case R.id.ll_use_guide:
			startActivity(new Intent(this, UseGuideActivity.class));
			break;
		default:
			break;
		}
	}

}

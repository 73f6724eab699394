/*
 * Shows the user agreement from an HTML file in the app assets. Language type 0 loads one file,
 * and every other language type loads the "_en" file.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.AppConst;

public class AgreementActivity extends BaseActivity {

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_agreement);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.user_agreement), 0);

		WebView webView = (WebView) findViewById(R.id.user_arguement);
		WebSettings settings = webView.getSettings();
		// Overview mode together with the wide viewport makes the page fit the screen width, and
		// text size is set to the largest setting.
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		settings.setTextSize(WebSettings.TextSize.LARGEST);
		settings.setDefaultTextEncodingName("UTF-8");
		
		// Only language type 0 gets the file without the "_en" suffix.
		if (AppConst.getInstance().getLanguageType() == 0) {
			webView.loadUrl("file:///android_asset/JADCAM_arguement.html");
		} else {
			webView.loadUrl("file:///android_asset/JADCAM_arguement_en.html");
		}
	}

	@Override
	public void afterInit() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.common_header_left:
			finish();
			break;
		}
	}
}

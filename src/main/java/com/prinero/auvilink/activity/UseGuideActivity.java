/*
 * Shows the bundled FAQ page in a WebView: faq.html when the app language type is 0, faq_en.html
 * otherwise. The header back button closes the screen.
 */
package com.prinero.auvilink.activity;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.AppConst;

public class UseGuideActivity extends BaseActivity {

    private WebView guideWebView;

    String pageUrl;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_guide);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        setHeader(1, getString(R.string.use_guide_title),
                0);
        guideWebView = (WebView) findViewById(R.id.use_guide_web);
        WebSettings settings = guideWebView.getSettings();
        // Overview mode with a wide viewport scales the page to the screen width, and UTF-8 is
        // used for pages that declare no encoding.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");

        if (AppConst.getInstance().getLanguageType() == 0) {
            guideWebView.loadUrl("file:///android_asset/faq.html");
        } else {
            guideWebView.loadUrl("file:///android_asset/faq_en.html");
        }
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.common_header_left:
                finish();
                break;
            default:
                break;
        }
    }
}

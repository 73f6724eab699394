/*
 * Account hub screen: it shows the stored user name, opens the photo, settings, password-change
 * and about screens, and handles logout. A user not marked as logged in sees a visitor label and
 * no settings or password rows. Logout opens the login screen, broadcasts a logout action, clears
 * the logged-in flag, sets the refresh flag and closes this screen.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;

public class UserInfoActivity extends BaseActivity {
    private AppPreferences accountManager;

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public void initData() {
        accountManager = AppPreferences.getInstance(this);
    }

    @Override
    public void initListeners() {
        // This local instance hides the field set in initData; onClickEvent uses the field
        // instead.
        AppPreferences accountManager = AppPreferences.getInstance(this);
        setHeader(1,
                this.getResources().getString(R.string.user_info),
                0);
        LinearLayout photoLayout = (LinearLayout) findViewById(R.id.ll_device_photo);
        photoLayout.setOnClickListener(this);
        LinearLayout settingLayout = (LinearLayout) findViewById(R.id.ll_setting);
        settingLayout.setOnClickListener(this);
        LinearLayout modifyPswLayout = (LinearLayout) findViewById(R.id.ll_modify_psw);
        modifyPswLayout.setOnClickListener(this);
        LinearLayout aboutLayout = (LinearLayout) findViewById(R.id.ll_user_about);
        aboutLayout.setOnClickListener(this);
        TextView userTxt = (TextView) findViewById(R.id.nickname);
        // An empty stored name leaves the layout's default text in place.
        if (!TextUtils.isEmpty(accountManager.getUserName())) {
            userTxt.setText(accountManager.getUserName());
        }
        TextView exitTxt = (TextView) findViewById(R.id.exit_login);
        exitTxt.setOnClickListener(this);

        // This runs after the name is filled in, so a user who is not logged in sees the visitor
        // label even when a name is stored.
        if (!accountManager.isLoggedInDefault()) {
            userTxt.setText(this.getResources().getString(R.string.visitor));
            settingLayout.setVisibility(View.GONE);
            modifyPswLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onClickEvent(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.common_header_left:
                finish();
                break;
            case R.id.ll_device_photo:
                intent = new Intent(UserInfoActivity.this,
                        PhotoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting:
                intent = new Intent(UserInfoActivity.this,
                        UserSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_modify_psw:
                intent = new Intent(UserInfoActivity.this,
                        ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_about:
                intent = new Intent(UserInfoActivity.this,
                        AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.exit_login:
                intent = new Intent(UserInfoActivity.this,
                        LoginActivity.class);
                startActivity(intent);
                // Any component registered for this action can react to the logout; the stored
                // flags change only after the broadcast is sent.
                Intent tmpIntent = new Intent("com.auvilink.loginout");
                sendBroadcast(tmpIntent);
                accountManager.setLoggedInDefault(false);
                accountManager.setRefresh(true);
                // Finishing removes this screen, so pressing back on the login screen does not
                // return here.
                finish();
                break;
            default:
                break;
        }
    }
}

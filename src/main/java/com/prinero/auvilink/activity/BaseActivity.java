/*
 * Base for the app's screens: onCreate registers the activity with the AppConst singleton, loads
 * AppPreferences, drops the title bar, then calls the subclass hooks setLayout, initData,
 * initListeners and afterInit in that fixed order. Subclasses share its header, fragment, toast
 * and loading-dialog helpers. Every click on a view that has this activity as its listener goes
 * through onClick to the abstract onClickEvent. Fragment changes collect in one pending
 * transaction, which ensureTransaction opens and commitTransaction sends. One loading dialog at a
 * time is tracked in loadingDialog.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mainapp.AppConst;

/**
 * @ClassName: BaseActivity
 * @Description: All Activity inherit
 */

public abstract class BaseActivity extends Activity implements View.OnClickListener {
    public static final int DEFAULT_DELAY = 10;

    protected boolean initialized = false;
    public String pageTitle;
    public int layoutMode = 1;

    protected Resources resources;

    private ProgressDialog loadingDialog;
    private AppPreferences sharedPrefs;
    protected AppPreferences appPrefs;
    protected FragmentManager fragmentManager;
    protected FragmentTransaction fragmentTransaction;
    protected String fragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resources = getResources();
        AppConst.getInstance().addActivity(this);
        sharedPrefs = AppPreferences.getInstance(BaseActivity.this);


        // The no-title request must come before setLayout, because requestWindowFeature throws
        // once content has been set. setLayout in turn must run before initListeners, which looks
        // up views in that layout.
        setNoTitle(true);
        setLayout();
        initData();
        initListeners();
        afterInit();

    }

    protected void onPreInit() {

    }

    /**
     * Must call setContentView; every view lookup in the later hooks depends on it.
     */
    public abstract void setLayout();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void afterInit();

    public abstract void onClickEvent(View v);

    /**
     * Each of the three header views is set in its own try block, so a layout that lacks one of
     * them (findViewById returns null and the call throws) still gets the others. A non-zero
     * isBack shows the left icon and a non-zero rightRes shows that image on the right, and clicks
     * on both then reach onClickEvent. A zero value hides the view.
     */
    public void setHeader(int isBack, String titlle,int rightRes) {
        try {
            ImageView imgLeft =  (ImageView) findViewById(R.id.common_header_left);
            if (isBack != 0) {
                imgLeft.setVisibility(View.VISIBLE);
                imgLeft.setOnClickListener(this);
            } else {
                imgLeft.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            TextView tvTitle =  (TextView) findViewById(R.id.tittle);
            tvTitle.setText(titlle);
        } catch (Exception e) {
        }
        try {
            ImageView imgRight =  (ImageView) findViewById(R.id.common_header_right);
            if(rightRes!=0){
                imgRight.setVisibility(View.VISIBLE);
                imgRight.setImageResource(rightRes);
                imgRight.setOnClickListener(this);
            }
            else{
                imgRight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only queues the change in the pending transaction. A detached fragment is re-attached, one
     * never added is added to the layout container under tag, and one already added and attached
     * is left alone. Nothing reaches the screen until commitTransaction.
     */
    protected void addFragment(int layout, Fragment fragment, String tag) {
        if (fragment != null) {
            if (fragment.isDetached()) {
                ensureTransaction();
                fragmentTransaction.attach(fragment);
            } else if (!fragment.isAdded()) {
                ensureTransaction();
                fragmentTransaction.add(layout, fragment, tag);
            }
        }
    }

    /**
     * This class never assigns fragmentManager, so a subclass has to set it before the first call.
     * The transaction is created once with a fade transition and reused until it is committed.
     */
    protected FragmentTransaction ensureTransaction() {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return fragmentTransaction;
    }

    /**
     * An absent or empty transaction is not committed. After a commit the field is cleared, so the
     * next ensureTransaction starts a new one.
     */
    protected void commitTransaction() {
        if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
            fragmentTransaction.commit();
            fragmentTransaction = null;
        }
    }

    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public void setNoTitle(boolean hasTitle) {
        if (hasTitle)
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        else
            requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void showToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    public void showToast(int resId) {
        Toast.makeText(BaseActivity.this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showLongToast(int resId) {
        Toast.makeText(BaseActivity.this, resId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View v) {
        v.getId();
        onClickEvent(v);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A dialog that is already showing is dismissed first, so only one loading dialog is tracked.
     * Touches outside do not cancel it. show throws BadTokenException when the activity's window
     * is no longer valid, and that case is only logged.
     */
    public void showLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        //创建android自带的ProgressDialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(getResources().getString(R.string.loading));
        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    public void showLoadingWithMessage(String msg) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setMessage(msg);
        try {
            loadingDialog.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned dialog is neither shown nor kept in loadingDialog, so dismissLoading does not
     * close it; the caller owns it.
     */
    public ProgressDialog createProgressDialog(String strMessage) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(strMessage);
        return progressDialog;
    }

    /**
     * Only a dialog that is currently showing is dismissed and dropped.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    public void onMediaError(MediaPlayer mp, int what, int extra) {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}

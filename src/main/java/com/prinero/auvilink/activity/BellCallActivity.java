/*
 * Incoming doorbell alert screen. It wakes the device and shows over the lock screen, rings the
 * default ringtone and/or vibrates as AppPreferences allow, and on answer opens
 * BellCallPlayActivity for the same deviceId. The alarm started in afterInit runs until onDestroy
 * stops it, so finishing the screen from either button also silences it.
 */
package com.prinero.auvilink.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;

public class BellCallActivity extends BaseActivity {
    private Vibrator vibrator;
    private MediaPlayer ringPlayer;
    private String deviceId;
    private AppPreferences prefs;

    @Override
    public void setLayout() {
        Window wind = this.getWindow();
        // These flags are added before setContentView so the window can appear over the keyguard
        // and switch the display on.
        wind.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        wind.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bell);
        deviceId = getIntent().getStringExtra("deviceId");
    }

    @Override
    public void initData() {
        prefs = AppPreferences.getInstance(BellCallActivity.this);
    }

    @Override
    public void initListeners() {
        Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        Button btnCall = (Button) findViewById(R.id.btn_call);
        btnCancel.setOnClickListener(this);
        btnCall.setOnClickListener(this);

    }

    @Override
    public void afterInit() {
        // Relies on initData having loaded prefs, which startAlarm reads.
        startAlarm(this);
    }

    @Override
    public void onClickEvent(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_call:
                if (!TextUtils.isEmpty(deviceId)) {
                    Intent intent = new Intent(BellCallActivity.this, BellCallPlayActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    startActivity(intent);
                }
                // The screen closes whether or not a device id was present; with an empty id,
                // answering just dismisses the alert.
                finish();
                break;
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    public void startAlarm(Context context) {
        if (prefs.isOpenShock()) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // The pattern {3000, 3000} with repeat index 0 waits 3 s, vibrates 3 s, then loops
            // from the start until cancel is called.
            vibrator.vibrate(new long[]{3 * 1000, 3 * 1000}, 0);
        }
        if (prefs.isOpenBell()) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            if (ringPlayer == null)
                ringPlayer = new MediaPlayer();
            try {
                // A failure here, for example no ringtone being available, is only logged, which
                // leaves vibration as the only alert.
                ringPlayer.setDataSource(context, soundUri);
                ringPlayer.setLooping(true);
                ringPlayer.prepare();
                ringPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopAlarm();
    }

    /**
     * Each part is stopped only if startAlarm created it.
     */
    private void stopAlarm() {
        if (ringPlayer != null) {
            ringPlayer.stop();
            ringPlayer.release();
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
    }


}

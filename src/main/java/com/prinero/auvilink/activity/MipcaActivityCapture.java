/*
 * Scans QR codes from the live camera preview or from an image chosen in the gallery. The camera
 * opens only once a preview surface exists: onResume opens it at once if surfaceCreated has
 * already run, and otherwise registers this class as the surface callback; initCamera then creates
 * a CaptureHandler. onPause quits that handler and closes the camera, so each resume builds a new
 * one. handleDecode takes a live result, beeps, vibrates and opens AddDeviceNormalActivity with
 * the text as "deviceUid", while a gallery image is decoded on a worker thread through
 * decodeFromFile.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.view.zxing.camera.CameraManager;
import com.prinero.auvilink.view.zxing.decoding.BitmapLuminanceSource;
import com.prinero.auvilink.view.zxing.decoding.CaptureHandler;
import com.prinero.auvilink.view.zxing.decoding.InactivityTimer;
import com.prinero.auvilink.view.zxing.view.ViewfinderView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Initial the camera
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		View.OnClickListener {
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private static final float BEEP_VOLUME = 0.10f;
	private boolean vibrate;
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
	 * camera can be opened right away.
	 */
	private boolean hasSurface;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	/**
	 * Torch state flipped by setFlashlight; it starts with the torch off.
	 */
	private boolean flashOn = false;

	private static final int REQUEST_IMAGE = 100;
	ProgressDialog progressDialog;
	String imagePath;
	Bitmap scanBitmap;

	/**
	 * Separate from captureHandler, which is what getHandler returns.
	 */
	Handler handler = new DecodeResultHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// Initialised here, before initCamera, setFlashlight and onPause call
		// CameraManager.getInstance().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		ImageView retunButton = (ImageView) findViewById(R.id.button_back);
		retunButton.setOnClickListener(this);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);

		ImageButton imageButton = (ImageButton) findViewById(R.id.button_function);
		imageButton.setOnClickListener(this);
		ImageView imgFlashlight = (ImageView) findViewById(R.id.img_flashlight);
		imgFlashlight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_flashlight:
			// Passes the current state, which setFlashlight treats as the state to leave.
			setFlashlight(flashOn);
			break;
		case R.id.button_back:
			finish();
			break;
		case R.id.button_function:
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			// The pick returns to onActivityResult under REQUEST_IMAGE, which is 100.
			startActivityForResult(Intent.createChooser(intent,
					getResources().getString(R.string.check_code_pic)), REQUEST_IMAGE);
			break;
		default:
			break;
		}
	}

	/**
	 * The argument is the current state, not the target: true sets FLASH_MODE_OFF and false sets
	 * FLASH_MODE_TORCH, and flashOn flips either way. With flashOn false the torch comes on and
	 * flashOn becomes true. It uses the camera held by CameraManager, so the camera has to have
	 * been opened by initCamera.
	 */
	public void setFlashlight(boolean open) {
		Camera camera = CameraManager.getInstance().camera;
		Camera.Parameters parameter = camera.getParameters();
		if (open) {
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			camera.setParameters(parameter);
		} else {
			parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			camera.setParameters(parameter);
		}

		flashOn = !flashOn;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful pick is handled; a cancelled chooser leaves the scanner as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_IMAGE:
				ContentResolver resolver = getContentResolver();
				Cursor cursor = resolver.query(data.getData(), null, null,
						null, null);
				// imagePath stays null when the query gives no cursor, no first row or no DATA
				// column, and decodeFromFile returns null for an empty path.
				imagePath = null;
				if (cursor != null) {
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					if (cursor.moveToFirst() && column >= 0) {
						imagePath = cursor.getString(column);
					}
					cursor.close();
				}
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(getResources().getString(R.string.scaning));
				// The dialog cannot be dismissed by the back key while decoding runs.
				progressDialog.setCancelable(false);
				progressDialog.show();
				// Decoding runs off the main thread in DecodeRunnable, which is given this
				// activity.
				new Thread(new DecodeRunnable(this)).start();
				break;
			}
		}

	}

	/**
	 * Returns the decoded QR result, or null when the path is empty, the file cannot be decoded as
	 * a bitmap, or no QR code is found or read.
	 */
	public Result decodeFromFile(String imgPath) {

		if (TextUtils.isEmpty(imgPath))
			return null;

		Result result = null;

		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		// Asks the reader to interpret byte-mode content as UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF8");
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only measures: decodeFile fills outHeight and outWidth and returns no
		// pixels.
		options.inJustDecodeBounds = true;
		scanBitmap = BitmapFactory.decodeFile(imgPath, options);
		options.inJustDecodeBounds = false;

		// Calculate the thumb size
		int be = (int) (options.outHeight / (float) 200);
		// The sample size is the height divided by 200, floored, with a minimum of 1. A
		// 1000-pixel-high image gives 5, about a fifth of each side; a 150-pixel one gives 0,
		// which is raised to 1. Android may round the value down to a power of two.
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		scanBitmap = BitmapFactory.decodeFile(imgPath, options);
		if (scanBitmap == null)
			return null;

		BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
		BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
		QRCodeReader reader = new QRCodeReader();
		try {
			// NotFound, Checksum and Format exceptions are only printed, which leaves result null.
			result = reader.decode(bitmap1, hints);
		} catch (NotFoundException e) {
			e.printStackTrace();
		} catch (ChecksumException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens now; otherwise surfaceCreated will
		// open it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// Reset to null, so the next CaptureHandler is built with null formats and a null
		// character set.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent and vibrate modes turn it off, while
		// vibration stays on.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (captureHandler != null) {
			// Quitting and clearing the handler before the camera closes means initCamera creates
			// a fresh one on the next resume.
			captureHandler.quit();
			captureHandler = null;
		}
		CameraManager.getInstance().closeDriver();
	}

	@Override
	protected void onDestroy() {
		// The timer is shut down and the player released before super.onDestroy.
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Handler scan result
	 * 
	 * @param result
	 * @param barcode
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		// Touches the inactivity timer, then beeps and vibrates before acting on the text.
		inactivityTimer.onActivity();
		playBeepAndVibrate();
		String resultString = result.getText();
		handleResult(resultString, barcode);
	}

	/**
	 * Show scan result
	 * 
	 * @param result
	 * @param bitmap
	 */
	void handleResult(String result, Bitmap bitmap) {
		// An empty decoded text shows "Scan failed!"; any other text is forwarded as the device
		// uid.
		if (TextUtils.isEmpty(result)) {
			Toast.makeText(MipcaActivityCapture.this, "Scan failed!",
					Toast.LENGTH_SHORT).show();
		} else {
			Intent addIntent = new Intent(this,
					AddDeviceNormalActivity.class);
			addIntent.putExtra("deviceUid", result);
			startActivity(addIntent);
		}

	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// An IOException or RuntimeException while opening returns early with no CaptureHandler,
		// so getHandler keeps returning null.
		try {
			CameraManager.getInstance().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
		// Created only if none exists, so a second call in the same resume reuses it.
		if (captureHandler == null) {
			captureHandler = new CaptureHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps initCamera from running twice for the same surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Cleared so that the next onResume waits for surfaceCreated before opening the camera.
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/**
	 * Null until initCamera succeeds, and null again after onPause.
	 */
	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	private void initBeepSound() {
		// Built at most once, and only while beeping is allowed. On an IOException mediaPlayer is
		// left null, which playBeepAndVibrate treats as no beep.
		if (playBeep && mediaPlayer == null) {
			// play the beep on the music stream
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// BEEP_VOLUME, 0.10, applies to both the left and right channels.
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private final MediaPlayer.OnCompletionListener beepCompletionListener = new BeepCompletionListener(this);

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Vibrates for VIBRATE_DURATION, 200 ms.
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

	private static final long VIBRATE_DURATION = 200L;
}

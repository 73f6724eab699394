package com.prinero.auvilink.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import com.prinero.auvilink.crypto.NamedBundle;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import de.greenrobot.event.EventBus;

/**
 * Draws I420 frames (Y plane, then U, then V at quarter size) with GLES 2: three luminance textures and a
 * YUV to RGB fragment shader on a quad that pan and zoom move and scale. updateFrame keeps its own copy of
 * the frame, because the caller's buffer goes back to a pool. saveBitmap writes the last frame as JPEG.
 */
public class YuvRenderer implements GLSurfaceView.Renderer {
	private static final String TAG = "YuvRenderer";
	private static final float MAX_SCALE = 4f;

	private static final String VERTEX_SHADER =
			"attribute vec2 aPos;\n"
			+ "attribute vec2 aTex;\n"
			+ "uniform vec2 uScale;\n"
			+ "uniform vec2 uOffset;\n"
			+ "varying vec2 vTex;\n"
			+ "void main() {\n"
			+ "  gl_Position = vec4(aPos * uScale + uOffset, 0.0, 1.0);\n"
			+ "  vTex = aTex;\n"
			+ "}\n";
	private static final String FRAGMENT_SHADER =
			"precision mediump float;\n"
			+ "varying vec2 vTex;\n"
			+ "uniform sampler2D sY;\n"
			+ "uniform sampler2D sU;\n"
			+ "uniform sampler2D sV;\n"
			+ "void main() {\n"
			+ "  float y = 1.1643 * (texture2D(sY, vTex).r - 0.0625);\n"
			+ "  float u = texture2D(sU, vTex).r - 0.5;\n"
			+ "  float v = texture2D(sV, vTex).r - 0.5;\n"
			+ "  gl_FragColor = vec4(y + 1.5958 * v, y - 0.39173 * u - 0.8129 * v, y + 2.017 * u, 1.0);\n"
			+ "}\n";
	/** x, y, s, t of a triangle strip covering the view; t runs downwards like the picture rows. */
	private static final float[] QUAD = {-1f, -1f, 0f, 1f, 1f, -1f, 1f, 1f, -1f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

	private byte[] frame = null;
	private int frameWidth = 0;
	private int frameHeight = 0;
	private boolean frameChanged = false;
	private ByteBuffer planes = null;
	private FloatBuffer quad;
	private int program = 0;
	private int[] textures = new int[3];
	private int viewWidth = 1;
	private int viewHeight = 1;
	private float scale = 1f;
	private float offsetX = 0f;
	private float offsetY = 0f;

	/** mode (0) and context are not needed for I420 drawing. */
	public YuvRenderer(int mode, Context context) {
		this.quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		this.quad.put(QUAD).position(0);
	}

	/** Copies width*height*3/2 bytes of an I420 frame; the next onDrawFrame shows it. */
	public synchronized void updateFrame(byte[] yuv, int width, int height) {
		int size = width * height * 3 / 2;
		if (yuv == null || width <= 0 || height <= 0 || yuv.length < size) {
			return;
		}
		if (this.frame == null || this.frame.length != size) {
			this.frame = new byte[size];
		}
		System.arraycopy(yuv, 0, this.frame, 0, size);
		this.frameWidth = width;
		this.frameHeight = height;
		this.frameChanged = true;
	}

	/** Moves the picture by dx, dy view pixels; it stays inside the view while zoomed. */
	public synchronized void pan(int dx, int dy) {
		this.offsetX += 2f * dx / this.viewWidth;
		this.offsetY -= 2f * dy / this.viewHeight;
		clampOffset();
	}

	/** Multiplies the zoom by factor (1 to 4 in all), keeping the picture point under center in place. */
	public synchronized void zoom(float factor, PointF center) {
		float newScale = Math.max(1f, Math.min(MAX_SCALE, this.scale * factor));
		float cx = 2f * center.x / this.viewWidth - 1f;
		float cy = 1f - 2f * center.y / this.viewHeight;
		this.offsetX = cx - (cx - this.offsetX) * newScale / this.scale;
		this.offsetY = cy - (cy - this.offsetY) * newScale / this.scale;
		this.scale = newScale;
		clampOffset();
	}

	private void clampOffset() {
		float limit = this.scale - 1f;
		this.offsetX = Math.max(-limit, Math.min(limit, this.offsetX));
		this.offsetY = Math.max(-limit, Math.min(limit, this.offsetY));
	}

	/**
	 * Writes the last frame as JPEG to external storage + dir + name + ext (dir "/YeeLens_Demo/", ext ".jpg"),
	 * converted in Java so it needs no GL context, then posts EventBus "com.auvilink.short.success".
	 * Returns false when there is no frame yet or the write fails.
	 */
	public boolean saveBitmap(String dir, String name, String ext) {
		byte[] yuv;
		int width, height;
		synchronized (this) {
			if (this.frame == null) {
				return false;
			}
			yuv = this.frame.clone();
			width = this.frameWidth;
			height = this.frameHeight;
		}
		Bitmap bitmap = Bitmap.createBitmap(toArgb(yuv, width, height), width, height, Bitmap.Config.ARGB_8888);
		File folder = new File(Environment.getExternalStorageDirectory(), dir);
		FileOutputStream out = null;
		try {
			folder.mkdirs();
			out = new FileOutputStream(new File(folder, name + ext));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			Log.e(TAG, "saveBitmap", e);
			return false;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
			}
		}
		EventBus.getDefault().post(new NamedBundle("com.auvilink.short.success"));
		return true;
	}

	/** I420 to ARGB with the BT.601 video-range integer formulas. */
	static int[] toArgb(byte[] yuv, int width, int height) {
		int[] argb = new int[width * height];
		int uStart = width * height;
		int vStart = uStart + uStart / 4;
		for (int row = 0; row < height; row++) {
			for (int col = 0; col < width; col++) {
				int c = 298 * ((yuv[row * width + col] & 0xFF) - 16);
				int chroma = (row / 2) * (width / 2) + col / 2;
				int d = (yuv[uStart + chroma] & 0xFF) - 128;
				int e = (yuv[vStart + chroma] & 0xFF) - 128;
				int r = clamp((c + 409 * e + 128) >> 8);
				int g = clamp((c - 100 * d - 208 * e + 128) >> 8);
				int b = clamp((c + 516 * d + 128) >> 8);
				argb[row * width + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
			}
		}
		return argb;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor(0f, 0f, 0f, 1f);
		this.program = GLES20.glCreateProgram();
		GLES20.glAttachShader(this.program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
		GLES20.glAttachShader(this.program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
		GLES20.glLinkProgram(this.program);
		GLES20.glGenTextures(3, this.textures, 0);
		for (int i = 0; i < 3; i++) {
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[i]);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		}
		synchronized (this) {
			this.frameChanged = true;
		}
	}

	private static int loadShader(int type, String source) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		return shader;
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
		synchronized (this) {
			this.viewWidth = Math.max(1, width);
			this.viewHeight = Math.max(1, height);
		}
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		int width, height;
		float sx, ox, oy;
		synchronized (this) {
			if (this.frame == null) {
				return;
			}
			width = this.frameWidth;
			height = this.frameHeight;
			if (this.frameChanged) {
				if (this.planes == null || this.planes.capacity() < this.frame.length) {
					this.planes = ByteBuffer.allocateDirect(this.frame.length);
				}
				this.planes.clear();
				this.planes.put(this.frame);
				this.frameChanged = false;
			}
			sx = this.scale;
			ox = this.offsetX;
			oy = this.offsetY;
		}
		GLES20.glUseProgram(this.program);
		GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
		int[] offsets = {0, width * height, width * height * 5 / 4};
		String[] samplers = {"sY", "sU", "sV"};
		for (int i = 0; i < 3; i++) {
			int w = i == 0 ? width : width / 2;
			int h = i == 0 ? height : height / 2;
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[i]);
			this.planes.position(offsets[i]);
			GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, w, h, 0,
					GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, this.planes);
			GLES20.glUniform1i(GLES20.glGetUniformLocation(this.program, samplers[i]), i);
		}
		GLES20.glUniform2f(GLES20.glGetUniformLocation(this.program, "uScale"), sx, sx);
		GLES20.glUniform2f(GLES20.glGetUniformLocation(this.program, "uOffset"), ox, oy);
		int pos = GLES20.glGetAttribLocation(this.program, "aPos");
		int tex = GLES20.glGetAttribLocation(this.program, "aTex");
		this.quad.position(0);
		GLES20.glVertexAttribPointer(pos, 2, GLES20.GL_FLOAT, false, 16, this.quad);
		GLES20.glEnableVertexAttribArray(pos);
		this.quad.position(2);
		GLES20.glVertexAttribPointer(tex, 2, GLES20.GL_FLOAT, false, 16, this.quad);
		GLES20.glEnableVertexAttribArray(tex);
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}
}

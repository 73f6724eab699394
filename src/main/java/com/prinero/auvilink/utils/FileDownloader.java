/*
 * Streams a URL into a file on external storage and reports back through Handler messages. The
 * caller gets MSG_NO_STORAGE when storage is not mounted, and MSG_PROGRESS with a percentage in
 * arg1 at most about every half second. MSG_COMPLETE follows once the last byte is written. Any
 * existing file at the target is deleted first, and exceptions are only printed.
 */
package com.prinero.auvilink.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {
	public static final int MSG_NO_STORAGE           = 1;
	public static final int MSG_PROGRESS             = 2;
	public static final int MSG_COMPLETE             = 3;
	private static boolean finished = false ;
	private static boolean downloading = false ;
	/**
	 * Holds the last computed percentage in static state that persists across calls.
	 */
	private static int downloadProgress = 0 ;
    public static void downloadFile(Handler handler, String downloadUrl, File saveFile) {
        InputStream is = null;
        FileOutputStream os = null;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {//没有SD卡
        	downloading = false ;
        	handler.sendEmptyMessage(MSG_NO_STORAGE);
			return ;
		}

        try {
				if (saveFile.exists()) {//删除已存在的文件
					saveFile.delete();
				}
				File dir = saveFile.getParentFile();//创建下载目录
				if (!dir.exists()) {
					dir.mkdirs();
				}

				URL url = new URL(downloadUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				is = conn.getInputStream();
				// getContentLength gives -1 when the server sends no length, which is why progress
				// falls back to 0 below.
				double totalSize = conn.getContentLength();
				os = new FileOutputStream(saveFile);
				int count = 0;
				byte[] buffer = new byte[1024];
				double size = 0 ;
				long currentTime = System.currentTimeMillis();
				while ((count = is.read(buffer)) != -1) {
					os.write(buffer, 0, count);
					size +=  count ;
					// For example, 51200 of 102400 bytes gives 50; size is a double, so the
					// division is not truncated to 0 before scaling.
					downloadProgress = totalSize > 0 ? (int) (size/totalSize * 100) : 0;
					// Throttles updates: a progress message is posted only after more than 500 ms
					// have passed since the last one.
					if(System.currentTimeMillis() - currentTime > 500){
						Message msg = new Message();
						msg.what = MSG_PROGRESS ;
						msg.arg1 = downloadProgress ;
						handler.sendMessage(msg);
						currentTime = System.currentTimeMillis() ;
					}
				}
				handler.sendEmptyMessage(MSG_COMPLETE);
				finished = true ;
				os.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
        	downloading =false ;
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Resolves paths under the primary external storage directory, checks that it is mounted and
 * writable, and tests for files there or writes them asynchronously through BitmapSaveThread.
 */
package com.prinero.auvilink.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

public class StorageUtils {
    public static boolean isExternalStorageWritable() {
    	boolean check = false;
    	String check_str = Environment.getExternalStorageState();
    	// Storage must be mounted read-write and its root must also report canWrite; otherwise
    	// false.
    	if(check_str.equals(Environment.MEDIA_MOUNTED)){
    		File check_file = Environment.getExternalStorageDirectory();
    		if(check_file.canWrite()){
    			check =true;
    		}
    	}
        return check;
    }
  
    /**
     *   查询路径   
     */
    public static String getStorageDirPath(String storage_dir){
    	String dir_str = null;
    	File sdcard = Environment.getExternalStorageDirectory();
    	// Rebuilds the root path from parent and name, then appends the subdirectory; for example,
    	// a root of /storage/emulated/0 and "pics" gives /storage/emulated/0/pics. Nothing is
    	// created or checked here.
    	dir_str = sdcard.getParent()+"/"+sdcard.getName();
    	
    	dir_str = dir_str+"/"+storage_dir;
    	
    	return dir_str;
    }
    
  
    /**
     *  异步保存位图文件到sd卡里面
     * @param mBitmap
     * @param path，不包含文件名
     * @param filename
     * @param format
     */
	public static void saveBitmapAsync(Bitmap mBitmap, String path,
			String filename, Bitmap.CompressFormat format) {
		// Returns at once; the write happens later on a new thread, so a following isFileInStorage
		// may still see no file.
		new BitmapSaveThread(path, filename, mBitmap, format).start();
		
	}
	

	public static boolean isFileInStorage(String dir, String fileName) {
		boolean result = false;
		if(isExternalStorageWritable()){
			String storage_dir_path = getStorageDirPath(dir);
			File f = new File(storage_dir_path, fileName);
			if(f.exists()){
				result = true;
			}
		}
		return result;
	}
	
	
	
	
	
}

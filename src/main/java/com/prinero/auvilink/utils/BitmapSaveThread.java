/*
 * Writes a bitmap to a file under an external-storage directory on a background thread, which
 * StorageUtils.saveBitmapAsync creates and starts. StorageUtils.getStorageDirPath supplies the
 * target path. All failures are printed and swallowed, so callers get no signal of success.
 */
package com.prinero.auvilink.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class BitmapSaveThread extends Thread{

	
	private final String directory;
	private final String fileName;
	private final Bitmap bitmap;
	private final Bitmap.CompressFormat format;

	BitmapSaveThread(String directory, String fileName, Bitmap bitmap,
			Bitmap.CompressFormat format) {
		super();
		this.directory = directory;
		this.fileName = fileName;
		this.bitmap = bitmap;
		this.format = format;
	}
	
	@Override
	public void run() {
		super.run();
		
		// When external storage is not writable, the thread ends without writing anything.
		if(StorageUtils.isExternalStorageWritable()){
			String storage_dir_path = StorageUtils.getStorageDirPath(directory);
			FileOutputStream outPutStream=null;
			try
			{
				File filePath = new File(storage_dir_path);
				if(!filePath.exists()){
					filePath.mkdirs();
				}
				
				File imgFile = new File (storage_dir_path, fileName);
				// An existing file of the same name is replaced rather than appended to.
				if(imgFile.exists()){
					imgFile.delete();
				}
				
				imgFile.createNewFile();
				outPutStream=new FileOutputStream(imgFile);
				// Quality 100 is the highest setting the compress call accepts.
				bitmap.compress(format, 100, outPutStream);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			} finally{
				try {
					if(outPutStream!=null){
						outPutStream.flush();
						outPutStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}
	}
}

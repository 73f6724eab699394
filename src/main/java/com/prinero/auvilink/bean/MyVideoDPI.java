/*
 * Process-wide store for a resolution string and a short frame rate, reached through Instant().
 * Both are written and copied under the instance lock; before the first set, getResult returns a
 * frame rate of 0 and a null resolution.
 */
package com.prinero.auvilink.bean;

public class MyVideoDPI {
	public static MyVideoDPI myVideoDPI = new MyVideoDPI();
	
	VideoDPIResult mVideoDPI = new VideoDPIResult();
	public static MyVideoDPI Instant() {
		return myVideoDPI;
	}
	
	public void setResult(String resolution, short frameRate) {
		synchronized (this) {
			this.mVideoDPI.resolution = resolution;		
			this.mVideoDPI.frameRate = frameRate;
		}		
	}
	
	public VideoDPIResult getResult() {
		VideoDPIResult videoDPIResult = new VideoDPIResult();
		synchronized (this) {
			videoDPIResult.resolution = this.mVideoDPI.resolution;		
			videoDPIResult.frameRate = this.mVideoDPI.frameRate;
		}
		return videoDPIResult;
	}
	
	public class VideoDPIResult{	
		public String resolution;
		public short frameRate;		
	}

}

/*
 * Process-wide store for a mode string and a reserve string, reached through Instant(). setResult
 * writes both under the instance lock, and getResult copies both under that lock into a new
 * RecodeModeResult, so the two values are read together.
 */
package com.prinero.auvilink.bean;

public class MyRecodeMode {
	public static MyRecodeMode myRecodeMode = new MyRecodeMode();
	
	RecodeModeResult mRecodeModeResult = new RecodeModeResult();
	public static MyRecodeMode Instant() {
		return myRecodeMode;
	}
	
	public void setResult(String mode,String reserve) {
		synchronized (this) {
			this.mRecodeModeResult.mode = mode;		
			this.mRecodeModeResult.reserve = reserve;
		}		
	}
	
	public RecodeModeResult getResult() {
		RecodeModeResult recodeModeResult = new RecodeModeResult();
		synchronized (this) {
			recodeModeResult.mode = this.mRecodeModeResult.mode;		
			recodeModeResult.reserve = this.mRecodeModeResult.reserve;
		}
		return recodeModeResult;
	}
	
	public class RecodeModeResult{	
		public String mode;
		public String reserve;		
	}

}

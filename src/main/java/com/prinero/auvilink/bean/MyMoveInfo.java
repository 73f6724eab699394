package com.prinero.auvilink.bean;

/**
 * Has the same shape as MyBodySensity, but it is a separate instance with its own lock and result
 * type.
 */
public class MyMoveInfo {
	public static MyMoveInfo myRecodeMode = new MyMoveInfo();
	
	BodySensityResult mBodySensityResult = new BodySensityResult();
	public static MyMoveInfo Instant() {
		return myRecodeMode;
	}
	
	public void setResult(String sensitivity,String reserve) {
		synchronized (this) {
			this.mBodySensityResult.sensitivity = sensitivity;		
			this.mBodySensityResult.reserve = reserve;
		}		
	}
	
	/**
	 * Snapshot copy that later writes do not change.
	 */
	public BodySensityResult getResult() {
		BodySensityResult recodeModeResult = new BodySensityResult();
		synchronized (this) {
			recodeModeResult.sensitivity = this.mBodySensityResult.sensitivity;		
			recodeModeResult.reserve = this.mBodySensityResult.reserve;
		}
		return recodeModeResult;
	}
	
	public class BodySensityResult{	
		public String sensitivity;
		public String reserve;		
	}

}

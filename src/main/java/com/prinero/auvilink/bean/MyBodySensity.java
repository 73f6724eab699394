/*
 * Process-wide store for the latest sensitivity and reserve strings, shared through the static
 * instance returned by Instant(). setResult writes both values under the instance lock, and
 * getResult copies both under the same lock into a new BodySensityResult, so a reader gets both
 * values from the same write.
 */
package com.prinero.auvilink.bean;

public class MyBodySensity {
	public static MyBodySensity myBodySensity = new MyBodySensity();
	
	BodySensityResult mBodySensityResult = new BodySensityResult();
	public static MyBodySensity Instant() {
		return myBodySensity;
	}
	
	public void setResult(String sensitivity,String reserve) {
		synchronized (this){
			this.mBodySensityResult.sensitivity = sensitivity;		
			this.mBodySensityResult.reserve = reserve;			
		}		
	}
	
	public BodySensityResult getResult() {
		BodySensityResult body = new BodySensityResult();
		synchronized (this){
			body.sensitivity = this.mBodySensityResult.sensitivity;		
			body.reserve = this.mBodySensityResult.reserve;			
		}
		return body;
	}
	
	public class BodySensityResult{	
		public String sensitivity;
		public String reserve;		
	}

}

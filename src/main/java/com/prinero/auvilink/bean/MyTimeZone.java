/*
 * Process-wide store for an integer GMT offset and a time-zone string, reached through Instant().
 * Both are written and copied under the instance lock; before the first set, getResult returns an
 * offset of 0 and a null string.
 */
package com.prinero.auvilink.bean;

public class MyTimeZone {
	public static MyTimeZone mTimeZone = new MyTimeZone();
	
	TimeZoneResult mTimeZoneResult = new TimeZoneResult();
	public static MyTimeZone Instant() {
		return mTimeZone;
	}
	
	public void setResult(int nGMTDiff,String szTimeZoneString) {
		synchronized (this) {
			this.mTimeZoneResult.nGMTDiff = nGMTDiff;		
			this.mTimeZoneResult.szTimeZoneString = szTimeZoneString;
		}		
	}
	
	public TimeZoneResult getResult() {
		TimeZoneResult timeZoneResult = new TimeZoneResult();
		synchronized (this) {
			timeZoneResult.nGMTDiff = this.mTimeZoneResult.nGMTDiff;		
			timeZoneResult.szTimeZoneString = this.mTimeZoneResult.szTimeZoneString;
		}
		return timeZoneResult;
	}
	
	public class TimeZoneResult{	
		public int nGMTDiff;
		public String szTimeZoneString;		
	}

}

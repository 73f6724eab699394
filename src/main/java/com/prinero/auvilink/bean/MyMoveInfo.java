/*
 * Process-wide store for a sensitivity string and a reserve string, reached through Instant().
 * setResult writes both under the instance lock, and getResult copies both under that lock into a
 * new MoveInfoResult, so the two values are read together.
 */
package com.prinero.auvilink.bean;

public class MyMoveInfo {
	public static MyMoveInfo myMoveInfo = new MyMoveInfo();
	
	MoveInfoResult mMoveInfoResult = new MoveInfoResult();
	public static MyMoveInfo Instant() {
		return myMoveInfo;
	}
	
	public void setResult(String sensitivity,String reserve) {
		synchronized (this) {
			this.mMoveInfoResult.sensitivity = sensitivity;		
			this.mMoveInfoResult.reserve = reserve;
		}		
	}
	
	public MoveInfoResult getResult() {
		MoveInfoResult moveInfoResult = new MoveInfoResult();
		synchronized (this) {
			moveInfoResult.sensitivity = this.mMoveInfoResult.sensitivity;		
			moveInfoResult.reserve = this.mMoveInfoResult.reserve;
		}
		return moveInfoResult;
	}
	
	public class MoveInfoResult{	
		public String sensitivity;
		public String reserve;		
	}

}

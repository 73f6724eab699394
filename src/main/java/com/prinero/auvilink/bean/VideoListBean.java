package com.prinero.auvilink.bean;

/**
 * One recorded segment on the replay timeline, in pixels at 10 seconds per pixel. index is the
 * segment's end hour.
 */
public class VideoListBean {
	private int index;
	private int startPixel;
	private int endPixel;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getStartPixel() {
		return startPixel;
	}

	public void setStartPixel(int startPixel) {
		this.startPixel = startPixel;
	}

	public int getEndPixel() {
		return endPixel;
	}

	public void setEndPixel(int endPixel) {
		this.endPixel = endPixel;
	}

}

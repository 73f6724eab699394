package com.prinero.auvilink.bean;

/**
 * A photo folder: its name, the image count as shown (e.g. "(12)") and the folder path.
 */
public class Album {
	public String mName;
	public String mNum;
	public String mCoverUrl;
}

/*
 * Polls the SDK reader on its own thread and turns nearby-device frames into NearbyDeviceBean
 * messages for the UI handler. startReading stores the reader id and starts the thread;
 * stopReading raises the stop flag and joins it.
 */
package com.prinero.auvilink.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.prinero.auvilink.bean.NearbyDeviceBean;
import com.prinero.auvilink.mainapp.Constants;

import p2ptran.sdk.p2ptransdk;

public class DeviceSearcher implements Runnable {

	/**
	 * Because this field is static, the handler of the most recently constructed searcher is the
	 * one every instance posts to.
	 */
	static Handler handler = null;
	ByteReader reader;
	private boolean active;
	private boolean stopRequested;
	private Thread worker;
	private int readerId;
	private Context context;
	DeviceSearcher(Handler uiHandler,Context context) {
		reader = new ByteReader(100000);
		readerId = 0;
		active = false;
		stopRequested = true;
		worker = null;
		this.context = context;
		handler = uiHandler;
		
	}
	
	int startReading(int readerId)
	{
		this.readerId = readerId;
		active = true;
		stopRequested = false;
		worker = new Thread(this);
		worker.start();
		return 0;
	}

	int stopReading()
	{
		stopRequested = true;
		try {
			worker.join();
			while (active)
				Thread.sleep(1);
		} catch (InterruptedException e) {

		}
		return 0;
	}

	public int readFrame()
	{
		// A 0 handle means no frame is queued; run then sleeps 10 ms before polling again.
		int handle = p2ptransdk.P2PReaderGetFrame(readerId);
		if (handle == 0) {
			return 0;
		}

		int msg = p2ptransdk.P2PFrameGetMsg(handle);

		switch(msg) {
						
			// nearby device found: 64-byte uid followed by 32-byte ip
			case 3:
				int size = p2ptransdk.P2PFrameGetLength(handle);
				p2ptransdk.P2PFrameGetData(handle, reader.data, size);
				// The read position is reset so the fixed-width fields are parsed from the start
				// of this frame's bytes.
				reader.rewind();

				String strUid = reader.readFixedString(64);
				String strIp = reader.readFixedString(32);

				Log.d("xm",strUid);
				Log.d("xm",strIp);
				Message deviceMsg = new Message();
				deviceMsg.what = Constants.MSG_NEARBY_DEVICE;
				NearbyDeviceBean nearBean = new NearbyDeviceBean();
				nearBean.setDeviceIp(strIp);
				nearBean.setDeviceUid(strUid);
				deviceMsg.obj = nearBean;
				handler.sendMessage(deviceMsg);
				break;

		}

		// Every non-zero frame is freed here, whatever its message type, including types the
		// switch ignores.
		p2ptransdk.P2PReaderFreeFrame(handle);
		return 1;
	}
	
	@Override
	public void run() {
		while (!stopRequested) {
			try {
				// The thread sleeps only when no frame was read, so queued frames are drained back
				// to back.
				if (readFrame() <= 0)
					Thread.sleep(10);
			} catch (InterruptedException e) {

			}
		}
		active = false;
	}
}

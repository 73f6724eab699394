/*
 * Keeps a list of DeviceInfo and draws each one as a row with its name or sharer, UID,
 * connection-state icon, unread-event badge and viewer count. Devices are found by UID through
 * indexOfUid, ignoring case. addDevice, updateDeviceStatus and removeDevice all go through it.
 * Event and viewer counts come from separate maps keyed by UID that callers set. Each row's more,
 * event and state views carry their DeviceInfo as a tag, and get listener objects that take this
 * adapter.
 */
package com.prinero.auvilink.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.prinero.auvilink.bean.DeviceInfo;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.jad.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeviceListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * setDevices replaces this reference, so the adapter and the caller then share one list.
	 * Changes made through either side show in the other.
	 */
	private List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
	private DbUtils dbUtils;
	private boolean editMode = false;
	private boolean selectMode = false;
	/**
	 * The three maps are keyed by strUID and may be null. getView treats a null map or a missing
	 * key as no data.
	 */
	private Map<String,String> deviceNames;
	private Map<String,Integer> eventCounts;
	private Map<String,String> viewerCounts;
	AppPreferences preferences;
	Context context;

	public DeviceListAdapter(Context context) {
		super();
		this.context=context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferences=AppPreferences.getInstance(context);
		
		dbUtils = DbUtils.create(context, "lastimg");
	}

	public void setDeviceNames(Map<String,String> deviceNames){
		this.deviceNames=deviceNames;
	}
	
	public void setViewerCounts(Map<String,String> viewerCounts){
		this.viewerCounts=viewerCounts;
	}
	
	public void setDevices(List<DeviceInfo> devices){
		this.devices=devices;
	}
	
	/**
	 * An unknown UID is ignored. A clientType of 0 keeps the stored type. The result is always 0.
	 * The list is not redrawn here, so the caller must call notifyDataSetChanged.
	 */
	public int updateDeviceStatus(String deviceUID, int deviceStatus,int clientType) {
		int iIndex = indexOfUid(deviceUID);
		if (iIndex != -1) {
			DeviceInfo mCamera = devices.get(iIndex);
			mCamera.status = deviceStatus;
			if(clientType!=0)
				mCamera.clientType=clientType;
		}
		return 0;
	}
	
	public void setEventCounts(Map<String,Integer> eventCounts){
		this.eventCounts=eventCounts;
	} 
	
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}
	
	/**
	 * A UID already present, ignoring case, is ignored and the existing entry is not updated. Only
	 * a real insert triggers notifyDataSetChanged. The result is always 0.
	 */
	public int addDevice(String strUID, String strUUID, String strCameraName,int deviceStatus,int mClientType,
			String deviceType,String devicePsw,boolean boolIsShare,String sharedBy) {
		int iIndex = indexOfUid(strUID);
		if (iIndex == -1) {
			DeviceInfo camera = new DeviceInfo();
			camera.strCameraName = strCameraName;
			camera.strUID = strUID;
			camera.strUUID = strUUID;
			camera.status = deviceStatus;
			camera.clientType = mClientType;
			camera.deviceType=deviceType;
			camera.devicePsw=devicePsw;
			camera.isShare=boolIsShare;
			camera.shareBy=sharedBy;
			devices.add(camera);
			notifyDataSetChanged();
		}
		return 0;
	}
	
	/**
	 * Removes at most the first match. Unlike addDevice, it does not redraw the list, and it
	 * always returns 0.
	 */
	public int removeDevice(String deviceUID) {
		int index = indexOfUid(deviceUID);
		if (index != -1)
			devices.remove(index);
		return 0;
	}

	/**
	 * Removing from the end empties the same list object in place. A list passed in through
	 * setDevices is emptied for its owner too. No redraw is triggered.
	 */
	public void clearDevices(){
		for(int i=devices.size()-1;i >= 0;i--){
			devices.remove(i);
		}
	}
	
	/**
	 * A linear search that skips entries with an empty or null UID and returns the first match
	 * ignoring case, or -1. For example, "abc123" matches a stored "ABC123". deviceUID must not be
	 * null, because equalsIgnoreCase is called on it.
	 */
	public int indexOfUid(String deviceUID) {
		int iRet = -1;
		int iDeviceCount = devices.size();
		for (int i = 0; i < iDeviceCount; i++) {
			String uid = devices.get(i).strUID;
			if(TextUtils.isEmpty(uid))
				continue;
			if (deviceUID.equalsIgnoreCase(uid)) {
				iRet = i;
				break;
			}

		}
		return iRet;
	}
	
	public String getUid(int position) {
		return devices.get(position).strUID;
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	public DeviceInfo getDevice(int position) {
		return devices.get(position);
	}
	
	@Override
	public Object getItem(int position) {
		return getDevice(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceViewHolder holder;
		// Rows are recycled. Views are looked up once per inflated row and kept in a
		// DeviceViewHolder stored as the view's tag, so every branch below has to set each view's
		// state again.
		if (convertView == null) {
			holder = new DeviceViewHolder();
			convertView = inflater.inflate(R.layout.device_list_item_normal,
					null);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.uidText = (TextView) convertView.findViewById(R.id.info);
			holder.moreText = (TextView) convertView.findViewById(R.id.more);
			holder.stateImage=(ImageView)convertView.findViewById(R.id.img_device_state);
			holder.stateLayout=(LinearLayout)convertView.findViewById(R.id.ll_device_state);
			holder.eventCountText=(TextView)convertView.findViewById(R.id.event_tips_num);
			holder.eventTipImage=(ImageView)convertView.findViewById(R.id.img_small_tip);
			holder.eventImage=(ImageView)convertView.findViewById(R.id.img_event);
			
			holder.onlineNumsText=(TextView)convertView.findViewById(R.id.online_nums);
			
			
			convertView.setTag(holder);
		} else {
			holder = (DeviceViewHolder) convertView.getTag();
		}
		DeviceInfo camera = devices.get(position);
		if(holder != null){
		if(camera != null){
			// A shared device shows the shared_from text, the sharer and the share1 text in place
			// of its own name.
			if(camera.isShare){
				holder.titleText.setText(context.getResources().getString(R.string.shared_from)+camera.shareBy+context.getResources().getString(R.string.share1));
			}
			else{
				holder.titleText.setText(camera.strCameraName);
			}
		}
		else {
			holder.titleText.setText(camera.strCameraName);
		}
		
		
		// The badge has three states. A count from 1 to 98 shows the number, for example 5 shows
		// "5". A count of 99 or more, such as 120, shows the tip image instead. Zero, a negative
		// count or no entry hides both.
		if(eventCounts != null && eventCounts.get(camera.strUID) != null){
			if(eventCounts.get(camera.strUID) > 0){
				if(eventCounts.get(camera.strUID) < 99){
					holder.eventCountText.setVisibility(View.VISIBLE);
					holder.eventCountText.setText(String.valueOf(eventCounts.get(camera.strUID)));
					holder.eventTipImage.setVisibility(View.GONE);
				}
				else{
					holder.eventCountText.setVisibility(View.GONE);
					holder.eventTipImage.setVisibility(View.VISIBLE);
				}
			}
			else{
				holder.eventCountText.setVisibility(View.GONE);
				holder.eventTipImage.setVisibility(View.GONE);
			}
		}
		else{
			holder.eventCountText.setVisibility(View.GONE);
			holder.eventTipImage.setVisibility(View.GONE);
		}
		
		// With no entry the row shows the viewer label followed by "0/0".
		if(viewerCounts != null && viewerCounts.get(camera.strUID) != null){
			holder.onlineNumsText.setText(context.getResources().getString(R.string.viewer)+viewerCounts.get(camera.strUID));
		}	
		else{
			holder.onlineNumsText.setText(context.getResources().getString(R.string.viewer)+"0/0");
		}
		
		
		// Device type "1" hides the viewer count. Later in this method, the same type replaces the
		// state icon with the bell icon.
		if(camera.deviceType.equals("1")){
			holder.onlineNumsText.setVisibility(android.view.View.GONE);
		}
		else{
			holder.onlineNumsText.setVisibility(android.view.View.VISIBLE);
		}
		
		// The UID text is shown only when the UID has more than 8 characters.
		if(camera.strUID.length()>8){
			holder.uidText.setText(camera.strUID);
		}
		else{
			holder.uidText.setText("");
		}
		

		String infoClientType = new String();
		switch (camera.clientType) {
		case 1:
			infoClientType = infoClientType + " ";
			infoClientType = infoClientType
					+ context
							.getString(R.string.string_tip_punch);
			break;
		case 2:
			infoClientType = infoClientType + " ";
			infoClientType = infoClientType
					+ context
							.getString(R.string.string_tip_direct);
			break;
		case 3:
			infoClientType = infoClientType + " ";
			infoClientType = infoClientType
					+ context
							.getString(R.string.string_tip_transmit);
			break;
		}
		// Status 1 is drawn as connected, 0 as not connected and 2 as a wrong password. The bell
		// check below runs after this and overrides all three.
		if (camera.status == 1){
			holder.stateImage.setBackgroundResource(R.drawable.selector_img_connect);
			}
		else if(camera.status==0){
			holder.stateImage.setBackgroundResource(R.drawable.selector_unconnect);
		}
		else if(camera.status==2){
			holder.stateImage.setBackgroundResource(R.drawable.selector_error_password);
		}
		// device type "1" always shows the bell icon
		if(camera.deviceType.equals("1")){
			holder.stateImage.setBackgroundResource(R.drawable.selector_bell_play);
		}
			

		// The listeners read the DeviceInfo back from these tags to know which device was clicked.
		// New listener objects are created on every getView call.
		holder.moreText.setTag(camera);
		holder.eventImage.setTag(camera);
		holder.stateLayout.setTag(camera);
		//点击更多
		holder.moreText.setOnClickListener(new DeviceItemClickListener(DeviceListAdapter.this));
		//点击事件
		holder.eventImage.setOnClickListener(new DeviceEventClickListener(DeviceListAdapter.this));
		holder.stateLayout.setOnClickListener(new DevicePlayClickListener(DeviceListAdapter.this));
       
		}
		return convertView;
		
	}

	/**
	 * Holds the views of one inflated row so recycled rows skip findViewById.
	 */
	public class DeviceViewHolder {
		public ImageView image;
		public TextView titleText;//设备名
		public TextView uidText; //uid
		public TextView moreText;//更多
		public ImageView stateImage;//设备在线状态
		public LinearLayout stateLayout;
		public TextView eventCountText;//未读事件数
		public ImageView eventTipImage;//未读事件多
		public ImageView eventImage;//事件按钮
		public TextView onlineNumsText;//在线/历史
	}

}

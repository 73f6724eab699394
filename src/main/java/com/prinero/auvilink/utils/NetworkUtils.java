/*
 * Static helpers that query ConnectivityManager and TelephonyManager for the device's connection
 * state. The active network's type chooses between Wi-Fi and a mobile generation. That result is
 * reported either as an int level (NET_* constants) or as a string code (NET_CODE_* constants),
 * each through its own private switch over the telephony network type. Further helpers read the
 * preferred APN from the telephony content provider and compare the SIM operator against fixed
 * codes.
 */
package com.prinero.auvilink.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class NetworkUtils {
	
	/**
	 * Levels returned by getNetworkLevel; NET_NONE also covers an active network that is neither
	 * Wi-Fi nor mobile.
	 */
	public static final int NET_NONE = 0;
	public static final int NET_WIFI = 1;
	public static final int NET_2G = 2;
	public static final int NET_3G = 3;
	public static final int NET_4G = 4;
	
	/**
	 * String codes returned by getNetworkCode. Their order differs from the int levels: 4G is "2",
	 * 2G is "3" and 3G is "4", so a level and a code for the same network cannot be converted into
	 * each other by parsing.
	 */
	public static final String NET_CODE_NONE = "0";
	public static final String NET_CODE_WIFI = "1";
	public static final String NET_CODE_4G = "2";
	public static final String NET_CODE_2G = "3";
	public static final String NET_CODE_3G = "4";
	
		
	     
	     /**
	      * True when either the mobile or Wi-Fi network is connected or still connecting, so it
	      * can be true before data flows. A missing mobile network info counts as not connected.
	      */
	     public static boolean isMobileOrWifiConnecting(Context mContext) {
	        ConnectivityManager connectivity = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo mobNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	        NetworkInfo wifiNetInfo = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	        if (mobNetInfo != null && (mobNetInfo.getState() == NetworkInfo.State.CONNECTED ||mobNetInfo.getState() == NetworkInfo.State.CONNECTING)) {
	            return true;
	        } else if (wifiNetInfo.getState() == NetworkInfo.State.CONNECTED ||wifiNetInfo.getState() == NetworkInfo.State.CONNECTING) {
	            return true;
	        }
	         return false;
	     }

	 	public static boolean isNetworkConnected(Context context) {
			boolean isconnected = false;
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only the active network counts; a null service or no active network gives false.
			if (connectivity != null) { // connect ?
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) { // connect ?
					isconnected = true;
				}
			}
			return isconnected;
		}
	     
	     public static String  getActiveNetworkTypeName(Context context){
				ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
				
			connectivity.getActiveNetworkInfo();
			// Returns null when there is no active network; otherwise it returns the platform's
			// type name for that network.
			String name=null;
			if((connectivity.getActiveNetworkInfo())!=null){
				name = (connectivity.getActiveNetworkInfo()).getTypeName();
			}
			return name;

			
		}
	     
		/**
		 * Called only when the active network is mobile.
		 */
		private static  int getMobileNetworkLevel(Context mContext){//无wifi的情况下，返回3G 网络和2G 网络
			int level = NET_NONE;
			 TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			 // Example: HSPA maps to NET_3G, LTE to NET_4G and EDGE to NET_2G; UNKNOWN and any
			 // type not listed give NET_NONE.
			 switch (tm.getNetworkType()) {
			 case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				 level = NET_NONE;
				 break;
			 case TelephonyManager.NETWORK_TYPE_UMTS:
		     case TelephonyManager.NETWORK_TYPE_HSDPA:
		     case TelephonyManager.NETWORK_TYPE_HSPA:
		     case TelephonyManager.NETWORK_TYPE_HSUPA:
		     case TelephonyManager.NETWORK_TYPE_HSPAP:
		     case TelephonyManager.NETWORK_TYPE_EVDO_0:
		     case TelephonyManager.NETWORK_TYPE_EVDO_A:
		     case TelephonyManager.NETWORK_TYPE_EVDO_B:
		     case TelephonyManager.NETWORK_TYPE_EHRPD:
		    	 level = NET_3G;  //3G
		         break;
		     case TelephonyManager.NETWORK_TYPE_LTE: //LTE是3G到4G的一个过渡，是3.9G的全球标准
		    	 level = NET_4G;  //4G
		         break;
		     case TelephonyManager.NETWORK_TYPE_IDEN://IDEN 是一种2.5g网络 
		     case TelephonyManager.NETWORK_TYPE_GPRS: //2G
		     case TelephonyManager.NETWORK_TYPE_EDGE://EDGE(Enhanced Data rates for Global Evolution)是一种2.75G的无线通信技术
		     case TelephonyManager.NETWORK_TYPE_CDMA:
		     case TelephonyManager.NETWORK_TYPE_1xRTT:
		    	 level = NET_2G; 
				 break;
		     default:
		    	 level = NET_NONE;
				 break;
			 }
			return level;
		}
		/**
		 * Wi-Fi is reported as NET_WIFI without consulting TelephonyManager. Only an active mobile
		 * network reads the telephony network type, so that type is ignored while Wi-Fi is active.
		 */
		public static int getNetworkLevel(Context context){
			int level = NET_NONE;
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if((connectivity.getActiveNetworkInfo())!=null){
	        	if((connectivity.getActiveNetworkInfo().getType())== ConnectivityManager.TYPE_WIFI){
	        		level = NET_WIFI;
	        	}
	        	else if((connectivity.getActiveNetworkInfo().getType())== ConnectivityManager.TYPE_MOBILE){
	        		level = getMobileNetworkLevel(context);
	        	}
	        }
			return level;
		}
		
		/**
		 * This mapping is not the same as getMobileNetworkLevel: unlisted types give 3G rather than
		 * none.
		 */
		private static String getMobileNetworkCode(Context mContext){//无wifi的情况下，返回移动网络的类型代码
			String netcode = NET_CODE_NONE;
			 TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			 // Example: HSPA gives "4", LTE gives "2", EDGE gives "3" and UNKNOWN gives "0".
			 switch (tm.getNetworkType()) {
			 case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				 netcode = NET_CODE_NONE;
				 break;
			 case TelephonyManager.NETWORK_TYPE_UMTS:
		     case TelephonyManager.NETWORK_TYPE_HSDPA:
		     case TelephonyManager.NETWORK_TYPE_EVDO_0:
		     case TelephonyManager.NETWORK_TYPE_EVDO_A:
		     case TelephonyManager.NETWORK_TYPE_HSUPA:
		     case TelephonyManager.NETWORK_TYPE_HSPA:
		     case TelephonyManager.NETWORK_TYPE_EVDO_B:
		     case TelephonyManager.NETWORK_TYPE_EHRPD:
		     case TelephonyManager.NETWORK_TYPE_HSPAP:
		    	 netcode = NET_CODE_3G;  //3G
		         break;
		     case TelephonyManager.NETWORK_TYPE_LTE: //LTE是3G到4G的一个过渡，是3.9G的全球标准
		    	 netcode = NET_CODE_4G;  //4G
		         break;
		     case TelephonyManager.NETWORK_TYPE_GPRS:
		     case TelephonyManager.NETWORK_TYPE_CDMA:
		     case TelephonyManager.NETWORK_TYPE_1xRTT:
		     case TelephonyManager.NETWORK_TYPE_IDEN:
		     case TelephonyManager.NETWORK_TYPE_EDGE://EDGE(Enhanced Data rates for Global Evolution)是一种2.75G的无线通信技术
		    	 netcode = NET_CODE_2G; 
				 break;
			 default:
				 netcode = NET_CODE_3G; 
			 }
			return netcode;
		}
		/**
		 * Same decision as getNetworkLevel but yields NET_CODE_* strings; no active network, or a
		 * type other than Wi-Fi or mobile, gives "0".
		 */
		public static String getNetworkCode(Context context){
			String netcode = NET_CODE_NONE;
			ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if((connectivity.getActiveNetworkInfo())!=null){
	        	if((connectivity.getActiveNetworkInfo().getType())== ConnectivityManager.TYPE_WIFI){
	        		netcode = NET_CODE_WIFI;
	        	}
	        	else if((connectivity.getActiveNetworkInfo().getType())== ConnectivityManager.TYPE_MOBILE){
	        		netcode = getMobileNetworkCode(context);
	        	}
	        }
			return netcode;
		}

		/**
		 * Content URI of the preferred APN row in the telephony carriers provider.
		 */
		static final Uri PREFERRED_APN_URI = Uri
				.parse("content://telephony/carriers/preferapn");

		/**
		 * Queries the preferred APN and returns the apn column of the first row, or null when the
		 * cursor is empty; the loop body runs at most once because of the break.
		 */
		public static String getApn(Context context) {
			String apn = null;
			Cursor cursor = context.getContentResolver().query(
					PREFERRED_APN_URI, new String[] { "_id", "apn", "type" },
					null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				apn = cursor.getString(1);
				break;
			}
			// The cursor is closed before returning so the provider query does not stay open.
			cursor.close();
			return apn;
		}
		
		/**
		 * True only when the SIM operator string exactly equals one of the two listed codes; a
		 * null operator gives false.
		 */
		public static boolean isChinaCarrierSim(Context mContext){
			 TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
			 String ope = tm.getSimOperator();
			 if(ope!=null){
				 return ope.equals("46000") ||ope.equals("46001");
			 }
			return false;
		}
		
		public static boolean isWifiConnected(Context context) {
	        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	        if (mConnectivityManager != null) {
	            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
	            // Checks only the type of the active network, not whether it is connected, so a
	            // Wi-Fi network that is still connecting can give true.
	            if (mNetworkInfo != null && mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                return true;
	            }
	        }
	        return false;
	    }

   
}

/*
 * Lists nearby Wi-Fi hotspots that look like devices, and adds one fixed network configuration.
 * onCreate turns Wi-Fi on if it is off and reads the last scan results. It keeps only SSIDs at
 * least 12 characters long that start with a fixed four-letter prefix in any case, and hands them
 * to WifiListAdapter, which draws each one with its signal strength and a matching icon. Row
 * clicks go to a listener built with this activity.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.WifiAdmin;

import java.util.List;

public class TestWifiActivity extends Activity
{
    public enum WifiCipher
    {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS, WIFICIPHER_INVALID
    }

    private WifiManager wifiManager;
    private AdapterView.OnItemClickListener itemClickListener = new TestWifiItemClickListener(this);
    List<ScanResult> wifiList;
    String connectedSsid;

    Handler handler = new TestWifiHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_list);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The boolean result is ignored; the list below is read straight away from whatever scan
        // results already exist.
        ensureWifiEnabled();
        loadWifiList();

        WifiAdmin wifiAdmin = new WifiAdmin(TestWifiActivity.this);
        // Each time onCreate runs, this adds a configuration that WifiAdmin builds from a fixed
        // SSID, key and type value 3.
        wifiAdmin.addNetwork(wifiAdmin.createWifiConfig("AUVI88888888", "12345678", 3));
    }

    /**
     * Returns the SSID without quotes only when the platform reports it wrapped in double quotes:
     * '"Home"' gives Home. An unquoted name or missing connection info gives an empty string.
     */
    private String getCurrentSsid() {
        String ssid = "";
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                ssid = info.getSSID();
                // strip the surrounding quotes
                if (ssid.length() > 2 && ssid.charAt(0) == '"' && ssid.charAt(ssid.length() - 1) == '"') {
                    return ssid.substring(1, ssid.length() - 1);
                }
            }
        }
        return "";
    }

    private void loadWifiList()
    {
        // A null result shows a toast instead of a list.
        wifiList = wifiManager.getScanResults();
        ListView listView = (ListView) this.findViewById(R.id.listView);
        if (wifiList != null) {
            // keep only device hotspots; restart the scan after each removal
            int i = 0;
            // Going back to index 0 after each removal re-checks entries already kept and gives
            // the same result as one pass. The length check runs first, so substring(0, 4) always
            // has four characters to take.
            while (i < wifiList.size()) {
                ScanResult bean = wifiList.get(i);
                String SSID = bean.SSID;
                if (SSID.length() < 12) {
                    wifiList.remove(i);
                    i = 0;
                    continue;
                }
                if (!SSID.substring(0, 4).equalsIgnoreCase("AUVI")) {
                    wifiList.remove(i);
                    i = 0;
                    continue;
                }
                i++;
            }
            listView.setAdapter(new WifiListAdapter(this, wifiList));
        } else {
            Toast.makeText(this, "wifi未打开！", Toast.LENGTH_LONG).show();
        }

        // The click listener is set even when the list is null and no adapter is attached.
        listView.setOnItemClickListener(itemClickListener);
    }

    private boolean ensureWifiEnabled()
    {
        if (!wifiManager.isWifiEnabled())
        {
            // Returns whether the enable request was accepted; if Wi-Fi is already on, it returns
            // true without making a call.
            return wifiManager.setWifiEnabled(true);
        }
        return true;
    }

    // 该类用于展示ListView
    public class WifiListAdapter extends BaseAdapter
    {
        List<ScanResult> list;
        LayoutInflater inflater;

        public WifiListAdapter(Context context, List<ScanResult> list)
        {
            super();
            inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            // Returns the position itself, so a caller of getItem gets an Integer rather than the
            // ScanResult.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A new row is inflated on every call and convertView is ignored, so scrolling never
            // reuses rows.
            convertView = inflater.inflate(R.layout.item_wifi_list, null);

            ScanResult bean = list.get(position);
            TextView ssidTxt = (TextView) convertView.findViewById(R.id.textView);
            ssidTxt.setText(bean.SSID);
            TextView signalTxt = (TextView) convertView.findViewById(R.id.signal_strenth);
            // level is a negative dBm value and its absolute value is shown, so -65 appears as 65.
            signalTxt.setText(String.valueOf(Math.abs(bean.level)));
            ImageView signalImg = (ImageView) convertView.findViewById(R.id.imageView);
            // A larger absolute value means a weaker signal. Above 100 gives icon 0, above 80 icon
            // 1, above 60 icon 2 (the 70 and 60 bands share it), above 50 icon 3, and anything
            // else icon 4; -65 gives 65 and icon 2.
            if (Math.abs(bean.level) > 100) {
                signalImg.setImageDrawable(getResources().getDrawable(R.drawable.stat_sys_wifi_signal_0));
            } else if (Math.abs(bean.level) > 80) {
                signalImg.setImageDrawable(getResources().getDrawable(R.drawable.stat_sys_wifi_signal_1));
            } else if (Math.abs(bean.level) > 70) {
                signalImg.setImageDrawable(getResources().getDrawable(R.drawable.stat_sys_wifi_signal_2));
            } else if (Math.abs(bean.level) > 60) {
                signalImg.setImageDrawable(getResources().getDrawable(R.drawable.stat_sys_wifi_signal_2));
            } else if (Math.abs(bean.level) > 50) {
                signalImg.setImageDrawable(getResources().getDrawable(R.drawable.stat_sys_wifi_signal_3));
            } else {
                signalImg.setImageDrawable(getResources().getDrawable(R.drawable.stat_sys_wifi_signal_4));
            }

            return convertView;
        }
    }
}

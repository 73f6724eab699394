/*
 * Shows the stored events of one device, read from the "event" database for the deviceId extra,
 * and lets the user select and delete them. initData clears this device's rows in the "eventNum"
 * database, and loadEvents fills the list through EventListAdapter. checkPosition holds the
 * selected positions in eventList and is handed to the adapter, so checkItem, uncheckItem,
 * select-all and deleteSelected all act on the same list the adapter reads. The header right view
 * toggles edit mode, which shows the delete bar and makes rows selectable.
 */
package com.prinero.auvilink.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.prinero.auvilink.adapter.EventListAdapter;
import com.prinero.auvilink.bean.EventBean;
import com.prinero.auvilink.bean.EventNumBean;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.network.CameraItem;
import com.prinero.auvilink.network.CameraManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventListActivity extends BaseActivity {
    private String deviceId;
    private DbUtils eventDb;
    /**
     * Holds positions in the current eventList, not event ids; shared with the adapter.
     */
    private ArrayList<Integer> checkPosition = new ArrayList<>();
    private List<EventBean> eventList;
    private ListView listCheckEvent;
    private TextView tvEdit, tvAll, tvDelete;
    private boolean isAllCheck = false;
    private LinearLayout llDelete;
    private EventListAdapter adapter;
    private String deviceName;
    /**
     * Static reference to the most recently created screen, set in initData.
     */
    public static EventListActivity instance;
    @Override
    public void setLayout() {
        setContentView(R.layout.activity_check_event);
        deviceId = getIntent().getStringExtra("deviceId");
    }

    @Override
    public void initData() {
        instance = this;
        eventDb = DbUtils.create(this, "event");
        try {
            DbUtils eventNumDB = DbUtils.create(this, "eventNum");
            eventNumDB.configAllowTransaction(true);
            eventNumDB.configDebug(false);
            // Every EventNumBean row for this deviceId is deleted each time the screen opens; a
            // DbException is only logged.
            eventNumDB.delete(EventNumBean.class, WhereBuilder.b("deviceId", "==", deviceId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListeners() {
        setHeader(1, getResources().getString(R.string.check_event),0);
        tvEdit = (TextView) findViewById(R.id.common_header_right);
        tvEdit.setOnClickListener(this);
        llDelete = (LinearLayout) findViewById(R.id.ll_delete);
        tvAll = (TextView) findViewById(R.id.tv_checked);
        tvAll.setOnClickListener(this);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(this);
        listCheckEvent = (ListView) findViewById(R.id.list_check_event);
        loadEvents();
    }

    @Override
    public void afterInit() {
    }

    private void loadEvents(){
        try {
            if(!TextUtils.isEmpty(deviceId)){
                // With an empty deviceId or a failing query, eventList stays null and the no-event
                // toast is shown.
                eventList = eventDb.findAll(Selector.from(EventBean.class).where("deviceId", "==", deviceId));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eventList != null && eventList.size() > 0) {
            // The adapter is built only when CameraManager knows the camera; otherwise the list
            // stays empty and no toast appears.
            CameraItem camera = CameraManager.findCamera(deviceId);
            if(camera !=null){
                deviceName = camera.getDeviceName();
                // The query order is reversed before display, and positions in checkPosition refer
                // to this reversed order.
                Collections.reverse(eventList);
                adapter = new EventListAdapter(this, eventList, deviceId, camera.getDeviceType(), checkPosition);
                listCheckEvent.setAdapter(adapter);
            }
        } else {
            Toast.makeText(this,getResources().getString(R.string.device_none_event), 1000).show();
        }
    }

    boolean isEdit = false;

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.common_header_left:
                finish();
                break;
            case R.id.common_header_right :
                // The flag flips even when no adapter exists, so the next tap starts from the
                // other state.
                isEdit =  !isEdit;
                if (adapter != null) {
                    if (eventList.size() > 0) {
                        if (isEdit) {
                            tvEdit.setText(getResources().getString(R.string.string_cancel));
                            llDelete.setVisibility(View.VISIBLE);
                            adapter.setSelectable(isEdit);
                        } else {
                            tvEdit.setText(getResources().getString(R.string.compile));
                            llDelete.setVisibility(View.GONE);
                            adapter.setSelectable(isEdit);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(this,getResources().getString(R.string.device_none_event), 1000).show();
                    }
                }
                break;
            case R.id.tv_checked:
                isAllCheck = !isAllCheck;
                if (isAllCheck) {
                    checkPosition.clear();
                    // Selecting all fills in the positions 0 to size-1, for example [0, 1, 2] for
                    // three events.
                    for (int i = 0; i < eventList.size(); i++) {
                        checkPosition.add(i);
                    }
                    tvAll.setText(getResources().getString(R.string.dis_check_all));
                } else {
                    checkPosition.clear();
                    tvAll.setText(getResources().getString(R.string.check_all));
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_delete:
                deleteSelected();
                break;
        }
    }

    /**
     * A position that is already selected is ignored, so each position appears once.
     */
    public void checkItem(int position) {
        if (!checkPosition.contains(position)) {
            checkPosition.add(position);
        }
    }

    public void uncheckItem(int position) {
        if (checkPosition.contains(position)) {
            // Removes the entry equal to position; nothing happens when it is not selected.
            for (int i = 0; i < checkPosition.size(); i++) {
                if (checkPosition.get(i) == position) {
                    checkPosition.remove(i);
                }
            }
        } else {
            return;
        }
    }

    private void deleteSelected() {
        showLoadingWithMessage("正在删除...");
        // The positions are copied to an array first. Each one then looks up its event in the
        // current eventList, which is deleted by id, so the list must not change before the loop
        // finishes. A failed delete is logged and the rest go on.
        int[] deleteEvent = new int[checkPosition.size()];
        for (int i = 0;i < checkPosition.size(); i ++){
            deleteEvent[i] = checkPosition.get(i);
        }
        for (int i = 0; i < deleteEvent.length; i++) {
            try {
                eventDb.delete(EventBean.class, WhereBuilder.b("id", "==", eventList.get(deleteEvent[i]).getId()));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        try {
            // The remaining events are re-read and sorted with EventTimeDescComparator, and this
            // order replaces the reversed load order.
            eventList = eventDb.findAll(Selector.from(EventBean.class).where("deviceId", "==", deviceId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(eventList, new EventTimeDescComparator(this));
        adapter.setEvents(eventList);
        checkPosition.clear();
        tvEdit.setText(getResources().getString(R.string.compile));
        tvAll.setText(getResources().getString(R.string.check_all));
        // the select-all state follows the label that was just reset
        isAllCheck = false;
        llDelete.setVisibility(View.GONE);
        // Delete can only be reached while the delete bar is visible in edit mode, so this flip
        // leaves edit mode, matching the reset labels.
        isEdit = !isEdit;
        adapter.setSelectable(isEdit);
        adapter.notifyDataSetChanged();
        dismissLoading();
    }
}

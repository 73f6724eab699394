/*
 * Manages which other users may use one device, named by the deviceUid extra. The list of current
 * shares loads during initData; shareDevice sends a share request for a phone number or email plus
 * a remark, and the swipe menu on the list leads to unshareDevice. After an unshare request with a
 * non-empty id, the target and opcode are stored in fields and empty message 0 goes to the
 * handler. The socket methods open a blocking connection to the push address in AppPreferences,
 * write a fixed 37-byte command and close the channel. A contact picker fills the target field
 * with a phone number.
 */
package com.prinero.auvilink.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prinero.auvilink.adapter.SharedDeviceAdapter;
import com.prinero.auvilink.bean.BaseResponse;
import com.prinero.auvilink.bean.SharedDevice;
import com.prinero.auvilink.bean.SharedDeviceResponse;
import com.prinero.auvilink.config.AppPreferences;
import com.prinero.auvilink.ddpush.service.ExtendedPushPacket;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.mynetwork.ApiRequest;
import com.prinero.auvilink.mynetwork.HttpRequestAsyncTask;
import com.prinero.auvilink.mynetwork.RequestFactory;
import com.prinero.auvilink.swipemenulistview.SwipeMenuListView;
import com.prinero.auvilink.utils.RegexUtils;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.List;

public class ShareActivity extends BaseActivity {

    SwipeMenuListView sharedListView;
    List<SharedDevice> sharedDevices;
    private AppPreferences accountManager;
    /**
     * Request code for the contact picker; onActivityResult checks only the result code, not this
     * value.
     */
    private static final int REQUEST_PICK_CONTACT = 0;
    private EditText nameEdit;
    private EditText remarkEdit;
    private String deviceUid;
    private SocketChannel socketChannel;
    /**
     * Target id and opcode are stored by unshareDevice before it signals the handler; they are
     * package-private, so other classes in this package can read them.
     */
    String lastRequestedTarget;
    int socketOpcode;

    private String contactName;

    SharedDeviceAdapter shareAdapter;
    /**
     * Starts at -1, which is outside any valid list position.
     */
    int pendingIndex = -1;

    private HttpRequestAsyncTask.ResponseCallback<BaseResponse> unshareCallback = new ShareDeleteCallback(this);

    private HttpRequestAsyncTask.ResponseCallback<SharedDeviceResponse> sharedListCallback = new ShareLoadCallback(this);

    private HttpRequestAsyncTask.ResponseCallback<BaseResponse> shareCallback = new ShareCallback(this);

    /**
     * Handler built with this activity; unshareDevice sends it empty message 0.
     */
    Handler handler = new ShareHandler(this);

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void initData() {
        accountManager = AppPreferences.getInstance(this);
        // The device id from the launching intent is used by the load, share and unshare requests
        // and by the socket command; it is null if the extra is missing.
        deviceUid = getIntent().getStringExtra("deviceUid");
        loadSharedDevices();
    }

    @Override
    public void initListeners() {
        setHeader(1, this.getResources().getString(R.string.share),
                0);
        sharedListView = (SwipeMenuListView) findViewById(R.id.shared_list);

        Button shareBtn = (Button) findViewById(R.id.child_btn1);

        nameEdit = (EditText) findViewById(R.id.share_name);
        remarkEdit = (EditText) findViewById(R.id.share_remark);
        ImageView addressImg = (ImageView) findViewById(R.id.img_address_book);
        addressImg.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        initSwipeMenu();
    }

    @Override
    public void afterInit() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.common_header_left:
                finish();
                break;
            case R.id.img_address_book:
                Intent contactIntent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactIntent, REQUEST_PICK_CONTACT);
                break;
            case R.id.child_btn1:
                shareDevice();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is checked; because this screen starts just one picker request, a
        // success means the intent holds a contact URI.
        if (resultCode == RESULT_OK) {
            ContentResolver resolver = getContentResolver();
            Uri contactData = data.getData();
            // managedQuery hands this cursor to the activity to manage, while the phone cursor
            // below is closed by hand.
            Cursor cursor = managedQuery(contactData, null, null, null, null);

            cursor.moveToFirst();

            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id},
                    null);

            // Each phone number overwrites the field, so a contact with two numbers leaves the
            // second one, and a contact with none leaves the field unchanged.
            while (phoneCursor.moveToNext()) {
                String number = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                nameEdit.setText(number);
            }
            phoneCursor.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initSwipeMenu()
    {
        ShareMenuCreator creator = new ShareMenuCreator(this);
        sharedListView.setMenuCreator(creator);

        sharedListView.setOnMenuItemClickListener(new ShareMenuItemClickListener(this));

        sharedListView.setOnSwipeListener(new ShareSwipeListener(this));
    }

    /**
     * Converts density-independent pixels using the display density and truncates the result; at
     * density 2.0, 90 dp gives 180 px.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    final void unshareDevice(String

    unsharedId)
    {
        HttpRequestAsyncTask unshareTask = new HttpRequestAsyncTask(this);
        ApiRequest unshareRequest = RequestFactory.getInstance().createUnshareDeviceRequest(ShareActivity.this, deviceUid, accountManager.getUserId(),
                accountManager.getPassword(), unsharedId);
        unshareTask.execute(unshareRequest);
        unshareTask.setResponseCallback(unshareCallback);
        // The socket step runs only for a non-empty id; the HTTP request above is sent either way.
        if (!TextUtils.isEmpty(unsharedId)) {
            lastRequestedTarget = unsharedId;
            socketOpcode = 104;
            handler.sendEmptyMessage(0);
        }
    }

    final void loadSharedDevices()
    {
        HttpRequestAsyncTask loadTask = new HttpRequestAsyncTask(this);
        ApiRequest sharedDevicesRequest = RequestFactory.getInstance().createSharedDeviceListRequest(
                ShareActivity.this, deviceUid, accountManager.getUserId(),
                accountManager.getPassword());
        loadTask.execute(sharedDevicesRequest);
        loadTask.setResponseCallback(sharedListCallback);
    }

    private void shareDevice()
    {
        // Every space is removed from the target, so '12 34' is checked as '1234'; the remark is
        // only trimmed at its ends.
        String targetUser = nameEdit.getText().toString().trim().replace(" ", "");
        String remark = remarkEdit.getText().toString().trim();
        String type;
        // Checks run in this order: target, remark, then email before phone. Any failure shows a
        // toast and sends nothing.
        if (TextUtils.isEmpty(targetUser)) {
            Toast.makeText(
                    ShareActivity.this,
                    this.getResources().getString(
                            R.string.hint_number), 0).show();
            return;
        } else if (TextUtils.isEmpty(remark)) {
            Toast.makeText(
                    ShareActivity.this,
                    this.getResources().getString(
                            R.string.enter_remark), 0).show();
            return;
        } else if (RegexUtils.isEmail(targetUser)) {
            type = "email";
        } else if (RegexUtils.isPhoneNumber(targetUser)) {
            type = "phone_no";
        } else {
            Toast.makeText(ShareActivity.this,
                    this.getResources().getString(R.string.check_username), 2000).show();
            return;
        }

        HttpRequestAsyncTask shareTask = new HttpRequestAsyncTask(
                ShareActivity.this);
        ApiRequest shareRequest = RequestFactory.getInstance().createShareDeviceRequest(
                ShareActivity.this, deviceUid,
                accountManager.getUserId(), targetUser,
                accountManager.getPassword(), type, remark);
        shareTask.execute(shareRequest);
        shareTask.setResponseCallback(shareCallback);
        // After the request is sent, the soft keyboard is toggled with HIDE_NOT_ALWAYS while the
        // input method is active.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im.isActive()) {
            im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    final void startSocketTask()
    {
        // Each call creates and starts a new thread built with this activity, so two calls give
        // two threads.
        ShareWaitThread socketTask = new ShareWaitThread(this);
        socketTask.start();
    }

    final void sendSocketCommand(int opcode, String
            sendUserId)
    {
        StringBuffer userStrBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(sendUserId)) {
            // left-pad the user id with zeros to 16 characters
            if (sendUserId.length() < 16) {
                // The bound uses the id's length, which does not change inside the loop, so an id
                // of length 5 gets exactly 11 zeros, and an id of 16 or more gets none.
                for (int j = 0; j < (16 - sendUserId.length()); j++) {
                    userStrBuffer.append("0");
                }
            }
            userStrBuffer.append(sendUserId);
            sendUserId = userStrBuffer.toString();
            try {
                // The 37 bytes are laid out as: version, the value 1, the opcode, 16 bytes of
                // padded id, a zero byte, the value 16, then the device id (1+1+1+16+1+1+16 = 37).
                // A shorter device id leaves the last bytes zero. Bytes that run past the buffer
                // make put throw; the catch below prints the error and nothing is written.
                byte[] command = new byte[37];
                ByteBuffer bb = ByteBuffer.wrap(command);
                bb.put((byte) ExtendedPushPacket.protocolVersion).put((byte) 1).put((byte) opcode).put(sendUserId.getBytes()).put((byte) 0).put((byte) 16).put(deviceUid.getBytes());
                this.writeBytes(bb.array());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    final void openSocket()
    {
        // Without a stored push address, nothing is opened and socketChannel keeps its earlier
        // value.
        if (!TextUtils.isEmpty(accountManager.getPushIp())) {
            try {
                socketChannel = SocketChannel.open();
                socketChannel.configureBlocking(true);
                // The connect blocks until it completes; the 10-second timeout is set after it, so
                // it limits later blocking reads on the socket, not the connect.
                socketChannel.socket().connect(new InetSocketAddress(accountManager.getPushIp(), 9999));
                //设置超时时间
                socketChannel.socket().setSoTimeout(10000);
            } catch (Exception e) {
                // A failure here can leave the channel open but unconnected; writeBytes checks
                // both states before writing.
                e.printStackTrace();
            }
        }
    }

    final void closeSocket()
    {
        try {
            // Errors while closing are ignored and the field is not cleared, so later writes
            // depend on the open check in writeBytes.
            if (socketChannel != null) {
                socketChannel.socket().close();
                socketChannel.close();
            }
        } catch (Exception e) {
        }
    }

    private void writeBytes(byte[] bytes) throws Exception
    {
        // Returns silently when there is nothing to send or no open, connected channel, so after a
        // failed openSocket, sendSocketCommand has no effect.
        if (bytes == null || socketChannel == null || !socketChannel.isOpen()
                || !socketChannel.isConnected()) {
            return;
        }
        ByteBuffer buff = ByteBuffer.wrap(bytes);
        // A channel write may send only part of the buffer, so the loop repeats until nothing
        // remains.
        while (buff.hasRemaining()) {
            socketChannel.write(buff);
        }
        socketChannel.socket().getOutputStream().flush();
    }
}

/*
 * Shows the JPEG photos of one fixed external-storage folder in a grid and lets the user select
 * and delete them. initListeners must run loadAlbums before bindAdapter, because every reload
 * reads the name of the first album. Both bindAdapter and the EventBus handler onEvent rebuild the
 * photo list from disk and give a fresh adapter the same checkedPositions list. The header button
 * toggles edit mode, which shows the select-all and delete bar. Deletion goes by index into
 * photoPaths, so the selection and the path list must come from the same load.
 */
package com.prinero.auvilink.activity;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.auvilink.adapter.PhotoListAdapter;
import com.prinero.auvilink.bean.Album;
import com.prinero.auvilink.crypto.NamedBundle;
import com.prinero.auvilink.jad.R;
import com.prinero.auvilink.utils.FileUtils;
import com.prinero.auvilink.utils.PathUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class PhotoActivity extends BaseActivity {

	private GridView gridView;
	private PhotoListAdapter adapter;
	private EventBus eventBus;
	private ArrayList<Album> albums;
	/**
	 * Absolute paths of the photos in grid order. Every index stored in checkedPositions refers to
	 * this list, so it is only replaced together with a new adapter.
	 */
	ArrayList<String> photoPaths = new ArrayList<String>();
	private TextView rightHeaderText;
	private TextView checkAllText;
	private LinearLayout deleteLayout;
	/**
	 * Grid positions currently selected, kept free of duplicates by checkItem and select-all. The
	 * same list object is handed to each new adapter, so it is cleared rather than reassigned.
	 */
	private ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
	private HashMap<String, ImageView> imageViews = new HashMap<String, ImageView>();
	private boolean allChecked = false;
	boolean editMode = false;
	int currentPosition = 0;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_photo);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListeners() {
		setHeader(1, getResources().getString(R.string.photo_album), 0);
		// 编辑
		rightHeaderText = (TextView) findViewById(R.id.common_header_right);
		rightHeaderText.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.grid_view);
		// Must come before bindAdapter, which reads albums.get(0).
		albums = loadAlbums();
		eventBus = EventBus.getDefault();
		// Registration lets onEvent receive posted NamedBundle events; onDestroy unregisters to
		// balance it.
		eventBus.register(this);
		bindAdapter();

		// 中间删除
		deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
		checkAllText = (TextView) findViewById(R.id.tv_checked);
		checkAllText.setOnClickListener(this);
		TextView deleteText = (TextView) findViewById(R.id.tv_delete);
		deleteText.setOnClickListener(this);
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
			
		case R.id.common_header_right:
			// One button serves both states: its label flips between cancel and the edit label,
			// and the adapter gets the new mode before it redraws.
			editMode = !editMode;

			if (editMode) {// 编辑状态
				rightHeaderText.setText(getResources().getString(R.string.string_cancel));
				deleteLayout.setVisibility(View.VISIBLE);
				adapter.setEditMode(editMode);
			} else {
				rightHeaderText.setText(getResources().getString(R.string.compile));
				deleteLayout.setVisibility(View.GONE);
				adapter.setEditMode(editMode);
			}
			adapter.notifyDataSetChanged();
			break;

		case R.id.tv_checked:// 全选

			// Select-all replaces any partial selection with every index from 0 to size-1; for
			// example, 5 photos give [0,1,2,3,4]. A second press empties the list.
			allChecked = !allChecked;
			
			if (allChecked) {// 全选
				checkedPositions.clear();
				for (int i = 0; i < photoPaths.size(); i++) {
					checkedPositions.add(i);
				}

				checkAllText.setText(getResources().getString(R.string.dis_check_all));
			} else {
				checkedPositions.clear();
				checkAllText.setText(getResources().getString(R.string.check_all));
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete:
			deleteChecked();
			break;
		}
	}

	/**
	 * Deletes the files behind every checked index, then reloads the folder, so the remaining
	 * photos get new positions. The selection is cleared before bindAdapter because its indices
	 * would point at different files afterwards. The header text, select-all text and hidden bar
	 * are then put back to the non-edit state.
	 */
	private void deleteChecked() {
		int[] positions = new int[checkedPositions.size()];
		for (int i = 0; i < checkedPositions.size(); i++) {
			positions[i] = checkedPositions.get(i);
		}

		for (int i = 0; i < checkedPositions.size(); i++) {
			// Indices are resolved against the photoPaths of the current load; deleting before the
			// reload keeps them matching.
			FileUtils.deleteFile(photoPaths.get(checkedPositions.get(i)));
		}

		checkedPositions.clear();
		bindAdapter();

		rightHeaderText.setText(getResources().getString(R.string.compile));
		checkAllText.setText(getResources().getString(R.string.check_all));
		allChecked = false;
		deleteLayout.setVisibility(View.GONE);
		// Delete is only reachable while the bar is visible in edit mode, so this flip returns
		// editMode to false.
		editMode = !editMode;
	}

	public void checkItem(int position) {
		// Guarding against duplicates means uncheckItem finds at most one matching entry.
		if (!checkedPositions.contains(position)) {
			checkedPositions.add(position);
		}
	}

	public void uncheckItem(int position) {
		if (checkedPositions.contains(position)) {
			for (int i = 0; i < checkedPositions.size(); i++) {
				// The Integer entry is unboxed for the comparison and removed by its index i.
				if (checkedPositions.get(i) == position) {
					checkedPositions.remove(i);
				}
			}
		}
	}

	private void bindAdapter() {
		// Reads the folder from disk each time, so the new adapter and click listener reflect the
		// current files.
		photoPaths = loadPhotos(albums.get(0).mName);
		adapter = new PhotoListAdapter(this, photoPaths, checkedPositions);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
	}

	public void onEvent(NamedBundle nb) {
		// Only this event name triggers a reload; other NamedBundle events are ignored. The click
		// listener already set on the grid stays in place.
		if (nb.getName().equals("list_view_item_click")) {
			nb.getBundle();
			photoPaths = loadPhotos(albums.get(0).mName);
			adapter = new PhotoListAdapter(this, photoPaths, checkedPositions);
			gridView.setAdapter(adapter);
		}
	}

	/**
	 * 获取图库文件夹
	 * 
	 * @return
	 */
	public ArrayList<Album> loadAlbums() {
		// Builds the album list for the fixed folder. The list starts empty, so the duplicate
		// check finds nothing and the album is always added, which gives the single element that
		// bindAdapter reads. The media query here only yields a row count; the album's count text
		// comes from countImages.
		ArrayList<Album> imageAlbums = new ArrayList<Album>();
		ContentResolver cr = this.getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME); // 根据BUCKET_DISPLAY_NAME排序
		cursor.moveToFirst();
		int picNum = cursor.getCount();

		String newpath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AuviLink/";
		String parentName = PathUtil.getParentFolderName(newpath);

		boolean isDuplicate = false;
		for (Album album : imageAlbums) {
			if (album.mName.equals(parentName)) {
				isDuplicate = true;
				break;
			}
		}

		if (!isDuplicate) {
			Album album = new Album();
			album.mName = PathUtil.getParentFolderName(newpath);
			// The count is wrapped in parentheses; for example, 12 matching images give "(12)".
			album.mNum = "(" + countImages(album.mName) + ")";
			album.mCoverUrl = newpath;
			imageAlbums.add(album);
		}
		cursor.moveToNext();
		cursor.close();
		return imageAlbums;
	}

	/**
	 * 判断文件夹下文件数量
	 * 
	 * @param path
	 * @return
	 */
	public int countImages(String path) {
		// Walks every image row that MediaStore returns for external storage and counts those
		// whose parent folder name equals path. An empty result gives 0. Matching is by folder
		// name only, so a same-named folder elsewhere also counts.
		ContentResolver cr = this.getContentResolver();
		String[] projection = new String[] { MediaStore.Images.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME); // 根据BUCKET_DISPLAY_NAME排序
		cursor.moveToFirst();
		int picNum = cursor.getCount();
		int imageNum = 0;
		for (int i = 0; i < picNum; i++) {
			Log.w("tag", "---file is:" + cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
			String p = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
			if (path.equals(PathUtil.getParentFolderName(p)))
				imageNum = imageNum + 1;
			cursor.moveToNext();
		}
		cursor.close();
		return imageNum;
	}

	/**
	 * 获取图片名称获取图片的地址
	 *
	 * @param albumName
	 * @return
	 */
	public ArrayList<String> loadPhotos(String albumName) {
		// Scans a fixed folder under external storage. If the folder is missing or unreadable,
		// listFiles returns null and the result is an empty list. Only regular files whose names
		// end in lowercase .jpg are kept, in the order listFiles returns them, which is not
		// guaranteed to be sorted.
		ArrayList<String> imgs = new ArrayList<String>();

		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/YeeLens_Demo/";
		File dirs = new File(dir);
		File[] files = dirs.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				String fileName = files[i].getName();
				if (files[i].isFile()) {
					if (fileName.endsWith(".jpg")) {
						System.out.println("FileName===" + files[i].getName());
						imgs.add(dir + fileName);
					}
				}
			}
		}

		return imgs;
	}

	private boolean removeImageView(String pic) {
		if (imageViews.containsKey(pic)) {
			imageViews.remove(pic);
			removeFromList(checkedPositions, pic);
			return true;
		}
		return false;
	}

	private void removeFromList(ArrayList<Integer> list, String pic) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).equals(pic)) {
				list.remove(i);
				return;
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Asks the VM for a garbage collection when the screen leaves view; the VM may ignore the
		// request.
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in initListeners so the bus stops holding this activity.
		eventBus.unregister(this);
	}
}

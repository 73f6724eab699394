/*
 * Opens PhotoViewActivity for a tapped photo and hands it the whole list of photo paths plus the
 * tapped position as page, so the viewer can page through all photos starting at that one.
 */
package com.prinero.auvilink.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final PhotoActivity activity;

	PhotoItemClickListener(PhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(activity, PhotoViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("photos",
				activity.photoPaths);
		intent.putExtras(bundle);
		intent.putExtra("page", position);
		activity.startActivity(intent);
	}

}

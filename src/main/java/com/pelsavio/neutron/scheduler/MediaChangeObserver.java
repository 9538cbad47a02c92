/*
 * Forwards MediaStore change notifications for either images or videos, as fixed at construction,
 * to CameraRollUploader.onMediaChanged, logging which kind changed.
 */
package com.pelsavio.neutron.scheduler;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.pelsavio.neutron.util.Logger;

final class MediaChangeObserver extends ContentObserver {
	final CameraRollUploader owner;
	final boolean isImage;

	MediaChangeObserver(CameraRollUploader upper, Handler handler, boolean image) {
		super(handler);
		owner = upper;
		isImage = image;
	}

	@Override
	public void onChange(boolean selfChange) {
		// The single-argument callback routes to the two-argument one, so both entry points reach
		// the uploader.
		onChange(selfChange, null);
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		if (isImage) {
			Logger.debug(CameraRollUploader.TAG, "detected change in images: " + selfChange);
		} else {
			Logger.debug(CameraRollUploader.TAG, "detected change in videos: " + selfChange);
		}
		owner.onMediaChanged(isImage);
	}
}

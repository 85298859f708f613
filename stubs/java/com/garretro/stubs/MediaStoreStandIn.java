/*
 * Stand-in for the phone's media store (stubs/, not the app): a gallery shares its pictures as
 * content://media/... addresses, and the share screens ask this provider for each one's file.
 */
package com.garretro.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
	static final List<String> files = new ArrayList<>();

	/** The address under which the gallery shares a file. */
	public static Uri add(String path) {
		files.add(path);
		return Uri.parse("content://media/external/images/media/" + files.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String path = files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		Object[] row = new Object[projection.length];
		for (int i = 0; i < row.length; i++)
			row[i] = path;
		cursor.addRow(row);
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return "image/*";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

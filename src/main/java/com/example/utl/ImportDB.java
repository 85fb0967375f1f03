/*
 * Streams the asset of the given name into the databases folder in 8 KB chunks, replacing any file
 * already there, so that DicDatabaseHelper can open it.
 */
package com.example.utl;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a database shipped in the assets over the app's database of the same name. */
public class ImportDB {
	private final Context context;
	private final String name;

	public ImportDB(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void copyDatabase() {
		File file = context.getDatabasePath(name);
		// The databases folder may not exist before the first database is made, and
		// FileOutputStream would fail without it.
		file.getParentFile().mkdirs();
		try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
		} catch (IOException e) {
			// A missing asset or a write error only prints a trace. The caller is not told, and a
			// partial file may remain.
			e.printStackTrace();
		}
	}
}

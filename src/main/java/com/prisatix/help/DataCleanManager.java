/*
 * Empties the internal and external cache directories and each given path by depth-first deletion,
 * where a directory's contents go before the directory itself. The top directories are emptied but
 * not removed.
 */
package com.prisatix.help;

import android.content.Context;

import java.io.File;

/**
 * Deletes the app's caches and the files under each path given.
 */
public class DataCleanManager {

	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesIn(context.getCacheDir());
		deleteFilesIn(context.getExternalCacheDir());
		for (String path : filepath) {
			deleteFilesIn(new File(path));
		}
	}

	private static void deleteFilesIn(File dir) {
		// A null directory, or a plain file for which listFiles gives null, ends the recursion.
		File[] files = dir == null ? null : dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			deleteFilesIn(files[i]);
			files[i].delete();
		}
	}
}

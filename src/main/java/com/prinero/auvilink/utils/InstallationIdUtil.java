/*
 * Gives each app installation a lasting random id. On first use a UUID string is written to a file
 * in the app's private files directory, and later calls read it back. The value is cached in a
 * static field, and the method is synchronized, so concurrent first calls cannot both write the
 * file.
 */
package com.prinero.auvilink.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallationIdUtil {

    private static final String FILE_NAME = "INSTALLATION";

    private static String cachedId = null;

    public synchronized static String getInstallationId(Context context) {

	if (cachedId == null) {
	    File installation = new File(context.getFilesDir(), FILE_NAME);
	    try {
		if (!installation.exists())
		    writeIdFile(installation);
		cachedId = readIdFile(installation);
	    } catch (Exception e) {
		// I/O failures become unchecked exceptions and leave cachedId null, so the next call tries
		// again.
		throw new RuntimeException(e);
	    }
	}
	return cachedId;
    }

    private static String readIdFile(File installation) throws IOException {

	RandomAccessFile f = new RandomAccessFile(installation, "r");
	byte[] bytes = new byte[(int) f.length()];
	f.readFully(bytes);
	f.close();
	return new String(bytes);
    }

    private static void writeIdFile(File installation) throws IOException {

	FileOutputStream out = new FileOutputStream(installation);
	String id = UUID.randomUUID().toString();
	out.write(id.getBytes());
	out.close();
    }
}

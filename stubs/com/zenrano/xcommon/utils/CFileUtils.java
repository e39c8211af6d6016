// Replaces the maker's library class com.zenrano.xcommon.utils.CFileUtils; written from this program's callers.
package com.zenrano.xcommon.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads local and remote files into strings. Every method returns null on failure.
 */
public class CFileUtils {

	/** Reads a URL (http, file, jar...) as UTF-8 text, with no time-out. */
	public static String remoteFileToString(URL url) {
		return remoteFileToString(url, 0);
	}

	/** Reads a URL as UTF-8 text; connecting and reading each give up after timeoutMillis (0 = never). */
	public static String remoteFileToString(URL url, int timeoutMillis) {
		if (url == null) {
			return null;
		}
		try {
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(timeoutMillis);
			connection.setReadTimeout(timeoutMillis);
			connection.setUseCaches(false);
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return new String(out.toByteArray(), StandardCharsets.UTF_8);
			}
		} catch (IOException | RuntimeException e) {
			CTraceUtils.trace((short) 2, true, "[file utils    ]  ", "cannot read " + url + ": " + e);
			return null;
		}
	}

	/** Reads a local file in the given encoding (e.g. "UTF-8"). */
	public static String FileToString(File file, String encoding) {
		try {
			return new String(Files.readAllBytes(file.toPath()), encoding);
		} catch (IOException | RuntimeException e) {
			CTraceUtils.trace((short) 1, true, "[file utils    ]  ", "cannot read " + file + ": " + e);
			return null;
		}
	}
}

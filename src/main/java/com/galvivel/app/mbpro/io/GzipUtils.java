/*
 * Converts between strings and gzip-compressed UTF-8 byte arrays in memory; both directions return
 * null for null or empty input rather than producing or reading an empty stream.
 */
package com.galvivel.app.mbpro.io;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {
	private static String ENC = "UTF-8";

	public static byte[] compress(String aStr) throws IOException {
		if (null == aStr) {
			return (null);
		}

		if (aStr.length() == 0) {
			return (null);
		}

		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		GZIPOutputStream gz = null;

		gz = new GZIPOutputStream(bao);
		gz.write(aStr.getBytes(ENC));
		// close finishes the gzip stream and writes its trailer, so it must run before toByteArray
		// or the bytes would be incomplete.
		gz.close();
		return (bao.toByteArray());
	}

	public static String decompress(byte[] data) throws IOException {
		if (data == null) {
			return (null);
		}

		if (data.length == 0) {
			return (null);
		}

		GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data));

		BufferedReader bf = new BufferedReader(new InputStreamReader(gz, ENC));
		StringBuffer out = new StringBuffer();

		// readLine strips line breaks, so "a\nb" compressed and then decompressed comes back as
		// "ab".
		for (;;) {
			String line = bf.readLine();
			if (line == null) {
				break;
			}
			out.append(line);
		}
		return (out.toString());
	}
}

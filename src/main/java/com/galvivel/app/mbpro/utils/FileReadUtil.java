/*
 * Reads a reader to its end, joining lines without line breaks; returns null on any failure.
 */
package com.galvivel.app.mbpro.utils;

import java.io.BufferedReader;

class FileReadUtil {
	public static String toString(BufferedReader br){
		try{
			StringBuilder sb = new StringBuilder();
			String line;
			while ( (line = br.readLine()) != null) {
			   sb.append(line);
			}
			return sb.toString();
		}catch (Exception e) {
			return null;
		}
	}
}

/*
 * Copies zip entries whose names start with "json" into new, randomly named .json files in the
 * work directory and returns the files that were written. Each matching entry is read as UTF-8
 * line by line and written back without line breaks, so the output holds the entry's lines joined
 * together. If an entry fails to copy, its partial file is deleted and the loop moves on to the
 * next entry.
 */
package com.galvivel.app.mbpro.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipReadUtils {
private static String ENCODING = "UTF-8";
	
	private File workDir;

	public ZipReadUtils(File workDir) {
		this.workDir = workDir;
	}
	
	private File createFile() {
		return new File(workDir, UUID.randomUUID().toString() + ".json");
	}
	
	/**
	 * 
	 * @param maxCount
	 * 		max number of zip entries to scan
	 *      -1 means unlimited
	 */
	public final List<File> read(File file, int maxCount) throws IOException {
		List<File> fileList = new ArrayList<File>();

		ZipFile zipFile = new ZipFile(file); 
		final Enumeration<? extends ZipEntry> entries = zipFile.entries(); 
		int count = 0;
	    // count goes up for every entry scanned, including skipped ones, so maxCount limits
	    // entries scanned rather than files produced: with maxCount 3 and entries "a", "json1",
	    // "json2", only one file comes back.
	    while (entries.hasMoreElements() && 
	    	(maxCount==-1 || count < maxCount)) { 
	        count ++;

	        ZipEntry entry = entries.nextElement(); 
	        if(! entry.getName().startsWith("json")) {
	            continue;
	        }
	        
	        BufferedReader in = null;
	        PrintWriter out = null;
	        File file2 = null;
	        try {
	        	file2 = createFile();
	            in = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), ENCODING)); 
	            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file2), ENCODING)); 
	            
	            String line;
	            while((line=in.readLine())!=null) {
	                // print, not println, so line separators are dropped.
	                out.print(line);
	            }
	            
	            out.close();
	            in.close();
	            // PrintWriter does not throw on write errors, so the error flag is checked here
	            // and turned into an IOException that triggers the cleanup below.
	            if(out.checkError()) {
	            	throw new IOException("Failed to write " + file2);
	            }
	            
	            fileList.add(file2);
	        }catch(IOException e) {
	        	if(out!=null) {
	        		out.close();
	        	}
	        	if(in!=null) {
	        		try { in.close(); } catch(IOException e2) { }
	        	}
	        	if(file2!=null && file2.exists()) {
	        		file2.delete();
	        	}
	        	
	        }
	    }
	    zipFile.close();
		return fileList;
	}

}

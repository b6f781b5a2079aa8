/*
 * Holds back each printed string by one call so a trailing comma can be dropped: print emits the
 * previous string and keeps the new one, removeLastComma discards a held comma, and flush emits
 * whatever is still held.
 */
package com.galvivel.app.mbpro.old.io;

import java.io.PrintWriter;

class MyPrintWriter2 implements IPrintWriterOrStringBuffer2{

	private final PrintWriter pw;
	private static String COMMA = ",";
	
	private String prev;

	MyPrintWriter2(final PrintWriter pw){
		this.pw = pw;
	}
	
	@Override
	public final void printComma(){
		print(COMMA);
	}
	
	@Override
	public final void removeLastComma(){
		if((prev != null) && prev.equals(COMMA)){
			prev = null;
		}
	}
	
	@Override
	public final void print(final String str){
		if(prev != null){
			pw.print(prev);
		}
		prev = str;
	}
	
	@Override
	public final void flush(){
		if(prev != null){
			pw.print(prev);
		}
	}
}

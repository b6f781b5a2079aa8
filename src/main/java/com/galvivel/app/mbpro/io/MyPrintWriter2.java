/*
 * Wraps a PrintWriter and holds back the most recent string, so removeLastComma can drop a
 * trailing comma before it is written; flush must be called to emit the held string.
 */
package com.galvivel.app.mbpro.io;

import java.io.PrintWriter;

class MyPrintWriter2 implements IPrintWriterOrStringBuffer2 {
	private static String COMMA = ",";
	
	private PrintWriter pw;
	private String prev;
	
	MyPrintWriter2(PrintWriter pw) {
		this.pw = pw;
	}

	@Override
	public final void printComma() {
		print(COMMA);
	}
	
	@Override
	public final void removeLastComma() {
		if(prev==null) {
			return;
		}
		if(!prev.equals(COMMA)) {
			return;
		}
		prev = null;
	}
	
	@Override
	public final void print(String s) {
		// Example: print("a"), printComma(), removeLastComma(), print("]"), flush() writes "a]"
		// because the held comma is discarded.
		if(prev!=null) {
			pw.print(prev);
		}
		
		prev = s;
	}

	@Override
	public final void flush() {
		if(prev!=null) {
			pw.print(prev);
		}
	}
}

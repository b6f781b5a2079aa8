/*
 * Buffers exactly one printed string so the caller can cancel a trailing comma. Each print writes
 * the previously held piece, and flush writes the held piece without flushing the underlying
 * writer.
 */
package com.galvivel.app.mbpro.classic;

import java.io.PrintWriter;

class MyPrintWriter implements IPrintWriterOrStringBuffer {
	private final PrintWriter pw;
	private String prev;
	private static String COMMA = ",";

	MyPrintWriter(final PrintWriter pw) {
		this.pw = pw;
	}

	@Override
	public final void printComma() {
		print(COMMA);
	}

	@Override
	public final void removeLastComma() {
		if (prev != null && prev.equals(COMMA)) {
			prev = null;
		}
	}

	@Override
	public final void print(String data) {
		if (prev != null) {
			pw.print(prev);
		}
		prev = data;
	}

	@Override
	public final void flush() {
		if (prev != null) {
			pw.print(prev);
		}
	}
}

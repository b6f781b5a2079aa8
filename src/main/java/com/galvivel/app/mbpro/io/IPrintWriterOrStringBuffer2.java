package com.galvivel.app.mbpro.io;

public interface IPrintWriterOrStringBuffer2 {
	void print(String s);

	void printComma();

	/** Drops the comma just printed, if the last thing printed was one. */
	void removeLastComma();

	void flush();
}

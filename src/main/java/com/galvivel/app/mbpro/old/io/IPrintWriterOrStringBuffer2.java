package com.galvivel.app.mbpro.old.io;

interface IPrintWriterOrStringBuffer2{
	void print(final String str);
	
	void printComma();
	
	/**
	 * Drops the comma printed last, if nothing was printed after it.
	 */
	void removeLastComma();
	
	void flush();
}

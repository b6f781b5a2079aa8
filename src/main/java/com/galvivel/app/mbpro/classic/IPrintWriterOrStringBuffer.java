package com.galvivel.app.mbpro.classic;

interface IPrintWriterOrStringBuffer {
	void print(String data);

	void printComma();

	/**
	 * Drops the comma printed last, if nothing was printed after it.
	 */
	void removeLastComma();

	void flush();
}

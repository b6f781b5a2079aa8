package com.galvivel.app.mbpro.pdf;

import java.io.File;
import java.io.IOException;

interface IImageBuilder {
	/**
	 * Draws the whole page and writes it to the file.
	 */
	void proc(File file) throws IOException;
}

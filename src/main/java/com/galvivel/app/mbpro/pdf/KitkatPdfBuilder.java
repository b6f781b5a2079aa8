/*
 * Renders a page into a single-page Android PdfDocument of the PDF paper size and writes it to a
 * file.
 */
package com.galvivel.app.mbpro.pdf;

import android.graphics.pdf.PdfDocument;

import com.galvivel.app.mbpro.io.IProgressObserver;
import com.galvivel.app.mbpro.pdf.m.IPage;

import java.io.File;
import java.io.FileOutputStream;

public class KitkatPdfBuilder extends BaseImageBuilder {

	public KitkatPdfBuilder(IPage page, IProgressObserver pob,
			final boolean newBranchRenderRuleEnabled) {
		super(page, PaperSize.getInstanceForPdf(), pob, newBranchRenderRuleEnabled);
		// Field initializers run right after super returns, so the PDF page already exists here
		// and its canvas becomes the drawing target.
		setCanvas(kitkatPage.getCanvas());
	}

	private final PdfDocument document = new PdfDocument();
	private final PdfDocument.Page kitkatPage = document.startPage(new PdfDocument.PageInfo.Builder(
			getWidth(), getHeight(), 1).create());

	@Override
	protected final void save(File file) {
		document.finishPage(kitkatPage);
		try (FileOutputStream fos = new FileOutputStream(file)) {
			document.writeTo(fos);
		} catch (Exception e) {
			// The export closure takes an existing file as success, so a failed write leaves none.
			file.delete();
		} finally {
			// The document is closed whether or not the write succeeded, so a builder can save
			// only once.
			document.close();
		}
	}
}

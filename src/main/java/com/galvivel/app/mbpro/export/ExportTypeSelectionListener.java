package com.galvivel.app.mbpro.export;

import com.galvivel.app.mbpro.pdf.PaperSize;

public interface ExportTypeSelectionListener {
    /**
     * @param paperSize the PDF page size or the PNG image size for the chosen type
     */
    void exportTypeSelected(ExportType exportType, PaperSize paperSize);
}

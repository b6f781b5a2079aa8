package com.galvivel.app.mbpro.pdf;

/**
 * Output size: points (1/72 inch) for PDF, pixels for PNG.
 */
public class PaperSize {
	private final int width;
	private final int height;

	public PaperSize(final int width, final int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * A4 landscape, 842 x 595 points.
	 */
	public static PaperSize getInstanceForPdf() {
		return new PaperSize(842, 595);
	}

	/**
	 * 1024 x 724 pixels, small enough to mail.
	 */
	public static PaperSize getInstanceForPngSmall() {
		return new PaperSize(1024, 724);
	}

	public static PaperSize getInstanceForPngMedium() {
		return new PaperSize(2048, 1448);
	}
}

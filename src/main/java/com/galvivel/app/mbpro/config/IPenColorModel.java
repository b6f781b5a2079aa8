package com.galvivel.app.mbpro.config;

import java.util.List;

/**
 * The colours offered for one pen.
 */
public interface IPenColorModel {
	List<Integer> getColorSet();
}

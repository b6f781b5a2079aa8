/*
 * Adapts a ThemeConfig to the pen-config model used while editing a theme. Pen colors come
 * straight from the theme, while stroke widths are replaced by a default when they are missing or
 * not positive. Each pen's color list is exposed through a per-pen color model that is created
 * lazily. setPage ignores its argument, and getPage lazily builds a page from the default theme
 * configuration rather than from the wrapped one. Listeners are kept in a list and are called in
 * order whenever fireModelChanged runs.
 */
package com.galvivel.app.mbpro.pen;

import com.galvivel.app.mbpro.config.DefaultPenStrokeWidthModel;
import com.galvivel.app.mbpro.config.IPenColorModel;
import com.galvivel.app.mbpro.config.IPenConfigModel;
import com.galvivel.app.mbpro.config.IPenStrokeWidthModel;
import com.galvivel.app.mbpro.config.PenConfigModelChangeListener;
import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.ThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XThemeConfigFactory;

import java.util.ArrayList;
import java.util.List;

public class ThemeSettingsPenConfigModel implements IPenConfigModel {
	private ThemeConfig getThemeConfig() {
		return tc;
	}

	/**
	 * The theme every getter reads from. The color and width getters read it on each call rather
	 * than caching values.
	 */
	private ThemeConfig tc;

	public ThemeSettingsPenConfigModel(ThemeConfig t) {
		this.tc = t;
	}

	@Override
	public void setPage(Page page) {
	}

	/**
	 * Duplicates are not filtered, so a listener added twice is notified twice; no removal method
	 * exists here.
	 */
	private List<PenConfigModelChangeListener> listenerList = new ArrayList<PenConfigModelChangeListener>();

	@Override
	public final void addChangeListener(PenConfigModelChangeListener e) {
		listenerList.add(e);
	}

	@Override
	public final void fireModelChanged() {
		notifyChanged();
	}

	/**
	 * Listeners run on the calling thread in registration order. If one throws, the remaining
	 * listeners are skipped.
	 */
	private void notifyChanged() {
		for (PenConfigModelChangeListener e : listenerList) {
			e.valueChanged();
		}
	}

	/**
	 * Created on the first request and reused after that.
	 */
	private IPenStrokeWidthModel _penStrokeWidthModel;

	@Override
	public final IPenStrokeWidthModel getPenStrokeWidthModel() {
		if (_penStrokeWidthModel == null) {
			_penStrokeWidthModel = new DefaultPenStrokeWidthModel();
		}
		return _penStrokeWidthModel;
	}

	@Override
	public final Page getPage() {
		// Built once from the default theme's name, not from tc, and then cached.
		if (_page == null) {
			String themeConfigName = XDefaultThemeConfig.NAME;
			_page = Page
					.getInstance(XThemeConfigFactory
							.createThemeConfig(themeConfigName));
		}
		return _page;
	}

	private Page _page;

	@Override
	public int getColor0() {
		return getThemeConfig().getPen0Color();
	}

	@Override
	public int getColor1() {
		return getThemeConfig().getPen1Color();
	}

	@Override
	public int getColor2() {
		return getThemeConfig().getPen2Color();
	}

	private static float createDefaultPenStrokeWidth() {
		return DefaultPenStrokeWidthModel.createDefaultPenStrokeWidth();
	}

	/**
	 * Example: null, 0.0, -1.5 and NaN all return the default width (NaN fails fo > 0), while 2.5
	 * is returned unchanged.
	 */
	private static float fix(Float fo) {

		if (fo == null || !(fo > 0)) {
			return createDefaultPenStrokeWidth();
		}

		return fo;
	}

	@Override
	public float getStrokeWidth0() {
		return fix(getThemeConfig().getPen0StrokeWidth());
	}

	@Override
	public float getStrokeWidth1() {
		return fix(getThemeConfig().getPen1StrokeWidth());
	}

	@Override
	public float getStrokeWidth2() {
		return fix(getThemeConfig().getPen2StrokeWidth());
	}

	/**
	 * Reads the pen's list from the theme on every getColorSet call, so it reflects whatever list
	 * the theme currently holds. A penIndex outside 0..2 falls back to pen 0's list.
	 */
	private static class MyPenColorModel implements IPenColorModel {

		private final ThemeConfig themeConfig;
		private final int penIndex;

		MyPenColorModel(ThemeConfig tc, int i) {
			themeConfig = tc;
			penIndex = i;
		}

		@Override
		public List<Integer> getColorSet() {
			if (penIndex == 0) {
				return themeConfig.getPen0ColorList();
			} else if (penIndex == 1) {
				return themeConfig.getPen1ColorList();
			} else if (penIndex == 2) {
				return themeConfig.getPen2ColorList();
			} else {
				return themeConfig.getPen0ColorList();
			}
		}

	}

	/**
	 * Each pen model is created on its first request and the same instance is returned afterwards.
	 * It keeps the theme reference that tc held at that moment.
	 */
	private IPenColorModel _pen0ColorModel;

	@Override
	public final IPenColorModel getPen0ColorModel() {
		if (_pen0ColorModel == null) {
			_pen0ColorModel = new MyPenColorModel(getThemeConfig(), 0);
		}
		return _pen0ColorModel;
	}

	private IPenColorModel _pen1ColorModel;

	@Override
	public final IPenColorModel getPen1ColorModel() {
		if (_pen1ColorModel == null) {
			_pen1ColorModel = new MyPenColorModel(getThemeConfig(), 1);
		}
		return _pen1ColorModel;
	}

	private IPenColorModel _pen2ColorModel;

	@Override
	public final IPenColorModel getPen2ColorModel() {
		if (_pen2ColorModel == null) {
			_pen2ColorModel = new MyPenColorModel(getThemeConfig(), 2);
		}
		return _pen2ColorModel;
	}

}

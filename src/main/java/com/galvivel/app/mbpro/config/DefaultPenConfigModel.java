/*
 * Pen settings for three pens, read from the current Page when one is set and from fixed defaults
 * otherwise. Colors and stroke widths are read from the page on every call. setPage pushes the
 * page into the three lazily created color models, whose color lists fall back to a default theme
 * config, and then notifies the listeners. The stroke width model is created on first use and does
 * not depend on the page.
 */
package com.galvivel.app.mbpro.config;

import com.galvivel.app.mbpro.db.model.Page;
import com.galvivel.app.mbpro.db.model.theme.IRoThemeConfig;
import com.galvivel.app.mbpro.db.model.theme.XDefaultThemeConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DefaultPenConfigModel implements IPenConfigModel {
	private IPenColorModel _pen0ColorModel, _pen1ColorModel, _pen2ColorModel;

	private Page _page;

	/**
	 * Listeners are only ever added; adding the same listener twice makes it run twice per change.
	 */
	private List<PenConfigModelChangeListener> listenerList = new ArrayList<PenConfigModelChangeListener>();

	public DefaultPenConfigModel() {
	}

	public final void addChangeListener(PenConfigModelChangeListener listener) {
		listenerList.add(listener);
	}

	/**
	 * Walks the live list, so a listener that adds another listener during notification makes the
	 * iterator throw ConcurrentModificationException.
	 */
	private void notifyChanged() {
		Iterator<PenConfigModelChangeListener> itr = listenerList.iterator();
		while (itr.hasNext()) {
			itr.next().valueChanged();
		}
	}

	public final void fireModelChanged() {
		notifyChanged();
	}

	private IPenStrokeWidthModel _penStrokeWidthModel;

	public IPenStrokeWidthModel getPenStrokeWidthModel() {
		if (_penStrokeWidthModel == null) {
			_penStrokeWidthModel = new DefaultPenStrokeWidthModel();
		}
		return _penStrokeWidthModel;
	}

	public void setPage(Page page) {
		// Calling the three getters creates any color model not yet built, so after setPage all
		// three hold this page. A null page is accepted, and the models then use the theme
		// defaults.
		this._page = page;

		((MyPenColorModel) getPen0ColorModel()).setPage(page);
		((MyPenColorModel) getPen1ColorModel()).setPage(page);
		((MyPenColorModel) getPen2ColorModel()).setPage(page);

		notifyChanged();
	}

	public Page getPage() {
		return _page;
	}

	public final int getColor0() {
		if (getPage() != null) {
			return getPage().getPen0Color();
		} else {
			// With no page set, each of the three color getters returns the same fixed constant.
			return 0xFF000000;
		}
	}

	public final int getColor1() {
		if (getPage() != null) {
			return getPage().getPen1Color();
		} else {
			return 0xFF000000;
		}
	}

	public final int getColor2() {
		if (getPage() != null) {
			return getPage().getPen2Color();
		} else {
			return 0xFF000000;
		}
	}

	private static float createDefaultPenStrokeWidth() {
		return DefaultPenStrokeWidthModel.createDefaultPenStrokeWidth();		
	}

	/**
	 * Only positive widths pass through. Zero, negatives and NaN, for which f > 0 is false, become
	 * the default width, about 4.61.
	 */
	private static float fix(float f) {
		if (f > 0) {
			return f;
		} else {
			return createDefaultPenStrokeWidth();
		}
	}

	public float getStrokeWidth0() {
		if (getPage() != null) {
			return fix(getPage().getPen0StrokeWidth());
		} else {
			return createDefaultPenStrokeWidth();
		}
	}

	public float getStrokeWidth1() {
		if (getPage() != null) {
			return fix(getPage().getPen1StrokeWidth());
		} else {
			return createDefaultPenStrokeWidth();
		}
	}

	public float getStrokeWidth2() {
		if (getPage() != null) {
			return fix(getPage().getPen2StrokeWidth());
		} else {
			return createDefaultPenStrokeWidth();
		}
	}

	public final IPenColorModel getPen0ColorModel() {
		if (_pen0ColorModel == null) {
			// Inside the anonymous class, getPage() resolves to the color model's own page, not
			// the outer field. It stays in step because setPage updates both.
			_pen0ColorModel = new MyPenColorModel(getPage()) {

				@Override
				public List<Integer> getColorSet() {
					if (getPage() != null) {
						return getPage().getPen0ColorList();
					} else {
						return getDefaultThemeConfig().getPen0ColorList();
					}
				}

			};
		}
		return _pen0ColorModel;
	}

	public final IPenColorModel getPen1ColorModel() {
		if (_pen1ColorModel == null) {
			_pen1ColorModel = new MyPenColorModel(getPage()) {

				@Override
				public List<Integer> getColorSet() {
					if (getPage() != null) {
						return getPage().getPen1ColorList();
					} else {
						return getDefaultThemeConfig().getPen1ColorList();
					}
				}

			};

		}
		return _pen1ColorModel;
	}

	public final IPenColorModel getPen2ColorModel() {
		if (_pen2ColorModel == null) {
			_pen2ColorModel = new MyPenColorModel(getPage()) {

				@Override
				public List<Integer> getColorSet() {
					if (getPage() != null) {
						return getPage().getPen2ColorList();
					} else {
						return getDefaultThemeConfig().getPen2ColorList();
					}
				}

			};

		}
		return _pen2ColorModel;
	}

	/**
	 * Each pen's color model holds its own page reference and its own XDefaultThemeConfig.
	 * Subclasses supply only getColorSet.
	 */
	static abstract class MyPenColorModel implements IPenColorModel {
		private Page page;
		private IRoThemeConfig defaultThemeConfig = new XDefaultThemeConfig();

		protected final IRoThemeConfig getDefaultThemeConfig() {
			return defaultThemeConfig;
		}

		MyPenColorModel(Page page) {
			setPage(page);

		}

		public final void setPage(Page page) {
			this.page = page;

		}

		public final Page getPage() {
			return page;
		}

	};
}

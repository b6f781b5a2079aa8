/*
 * Package-private XxxIconToolButton built with an ArrangeTopIcon and true as the second argument.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.ArrangeTopIcon;

class ArrangeTopToolButton extends XxxIconToolButton {
	ArrangeTopToolButton() {
		super(new ArrangeTopIcon(), true);
	}
}

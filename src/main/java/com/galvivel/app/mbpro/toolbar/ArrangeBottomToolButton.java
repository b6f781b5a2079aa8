/*
 * Package-private XxxIconToolButton built with an ArrangeBottomIcon and true as the second
 * argument.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.ArrangeBottomIcon;

class ArrangeBottomToolButton extends XxxIconToolButton {
	ArrangeBottomToolButton() {
		super(new ArrangeBottomIcon(), true);
	}
}

/*
 * Package-private XxxIconToolButton built with a RemoveIcon2 through the one-argument constructor,
 * unlike the arrange buttons.
 */
package com.galvivel.app.mbpro.toolbar;

import com.galvivel.app.mbpro.view.button.icon.RemoveIcon2;

class RemoveGroupToolButton extends XxxIconToolButton {
	RemoveGroupToolButton() {
		super(new RemoveIcon2());
	}
}

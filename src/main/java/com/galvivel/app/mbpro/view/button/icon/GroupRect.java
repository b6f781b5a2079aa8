package com.galvivel.app.mbpro.view.button.icon;

import com.galvivel.app.mbpro.db.model.IGroupForCell;

/**
 * Center and size of a group, taken when the icon is given the group.
 */
class GroupRect {
    private final float x;
    private final float y;
    private final float width;
    private final float height;

    GroupRect(final IGroupForCell group) {
	this.x = group.getX();
	this.y = group.getY();
	this.width = group.getWidth();
	this.height = group.getHeight();
    }

    final float getX() {
	return x;
    }

    final float getY() {
	return y;
    }

    final float getWidth() {
	return width;
    }

    final float getHeight() {
	return height;
    }
}

/*
 * Gives a darker variant of a color by combining it with a fixed translucent gray (alpha 0x99)
 * through the inherited fixColor.
 */
package com.galvivel.app.mbpro.painter;

import android.graphics.Color;

class ColorUtils extends BaseColorUtils{

	static int darker(int color){
		return fixColor(Color.argb(0x99,0xb1, 0xb1, 0xb1), color);
	}


}

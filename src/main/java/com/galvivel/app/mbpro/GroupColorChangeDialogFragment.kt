/*
 * Concrete dialog that adds only a factory and a fragment tag to
 * AbstractGroupColorChangeDialogFragment's behaviour.
 */
package com.galvivel.app.mbpro

import kotlin.jvm.JvmStatic

class GroupColorChangeDialogFragment : AbstractGroupColorChangeDialogFragment() {
    companion object {
        @JvmStatic
        fun newInstance(): GroupColorChangeDialogFragment = GroupColorChangeDialogFragment ()
        /**
         * Built from the class's simple name, for use as a fragment manager tag.
         */
        val TAG: String = GroupColorChangeDialogFragment::class.java.simpleName
    }
}

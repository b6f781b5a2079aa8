/*
 * Base fragment that takes its layout resource in the constructor and turns on options-menu
 * participation in onCreate for every subclass.
 */
package com.galvivel.app.mbpro

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class AbstractFragment : Fragment {

    constructor(@LayoutRes layoutId: Int) : super(layoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }
}

/*
 * Creates a finder fragment whose only setup is storing the chosen FinderType, as its string form,
 * under "finderType".
 */
package com.galvivel.app.mbpro

import android.os.Bundle
import com.galvivel.app.mbshare.finder.FinderType

class DefaultFinderFragment : AbstractFinderFragment() {

  companion object {
    @JvmStatic
    fun newInstance(
        finderType: FinderType
    ) = DefaultFinderFragment().apply {
      arguments = Bundle().apply {
        putString("finderType", finderType.toString())
      }
    }

    val TAG = DefaultFinderFragment::class.java.simpleName
  }
}

/*
 * Concrete pen settings dialog whose behaviour all comes from AbstractPenSettingsDialogFragment;
 * newInstance sets no arguments.
 */
package com.galvivel.app.mbpro

class PenSettingsDialogFragment : AbstractPenSettingsDialogFragment() {
	companion object {
		@JvmStatic fun newInstance(): PenSettingsDialogFragment {
			val fragment = PenSettingsDialogFragment()
			return fragment
		}

		val TAG = "PenSettingsDialogFragment"
	}
}

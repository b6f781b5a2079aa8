/*
 * Callback the host activity implements to receive a confirmed reset for the named theme.
 */
package com.galvivel.app.mbpro

interface ConfirmResetToDefaultDialogFragmentListener{
    fun resultConfirmResetToDefaultDialogFragment(isCurrentTheme:Boolean,
                                                  themeName:String
    )
}

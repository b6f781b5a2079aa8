/*
 * Callback the host activity implements to receive the chosen background color for a theme.
 */
package com.galvivel.app.mbpro

interface BackgroundColorSettingsDialogFragmentListener{
    fun resultBackgroundColorSettingsDialogFragmentListener(isCurrentTheme: Boolean,
                                                            themeName:String,
                                                            backgroundColor:Int)
}

/*
 * Host callback for the pen colour scheme dialog: theme identity, edited button index and chosen
 * colours, one per toggle button.
 */
package com.galvivel.app.mbpro

interface PenColorSchemeSettingsDialogFragmentListener {
    fun resultPenColorSchemeSettingsDialogFragmentListener(isCurrentTheme: Boolean
                                                           ,themeName: String
                                                           , penColorButtonIndex: Int
                                                           , penColorList: List<Int>
    )
}

/*
 * Host callback receiving the chosen theme name and the CallFrom tag.
 */
package com.galvivel.app.mbpro

interface ThemeSelectionDialogFragmentListener {
    fun resultThemeSelectionDialogFragmentListener(themeName: String, callFrom: CallFrom)
}

package com.galvivel.app.mbpro

interface BranchColorSchemeSettingsDialogFragmentListener{
    /**
     * branchColorList keeps the button order of the dialog.
     */
    fun resultBranchColorSchemeSettingsDialogFragmentListener(isCurrentTheme: Boolean,
                                                              themeName:String,
                                                              branchColorList : List<Int>)
}

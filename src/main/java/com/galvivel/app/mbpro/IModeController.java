/*
 * Mode contract: asks whether editor, finder, global or current theme settings mode is active,
 * sets a Mode, and shows the editor, global settings or the loading screen with a sync.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbshare.Mode;

interface IModeController {

    void setNowLoadingProgressListener(final INowLoadingProgressListener listener_);
    

    boolean isEditorMode();
    
    void showEditor(final CallFrom callFrom_);
    
    boolean isGlobalSettingsMode();
    
    boolean isCurrentThemeSettingsMode();
    
    void showNowLoadingFragmentAndDoSyncNow() ;
    
    void setMode(final Mode mode_) ;

    boolean isFinderMode();

    void showGlobalSettings();
}

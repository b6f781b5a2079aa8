/*
 * Static helper that holds the default getPagePreviewView body: it returns getPagePreviewView_2 of
 * the given IMainActivity and passes on MyNullPointerException.
 */
package com.galvivel.app.mbshare;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.galvivel.app.mbpro.preview.IPagePreviewView;

@SynthesizedClassV2(
   kind = 7,
   versionHash = "15f1483824cf4085ddca5a8529d873fc59a8ced2cbce67fb2b3dd9033ea03442"
)
public final class IMainActivity$_CC {
   public static IPagePreviewView $default$getPagePreviewView(IMainActivity _this) throws MyNullPointerException {
      return _this.getPagePreviewView_2();
   }
}

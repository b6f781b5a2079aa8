/*
 * Shows a dialog for editing a page's contents and writes the result back through
 * IMainActivity.setPageContents. The page UUID and the current contents travel in the fragment's
 * arguments Bundle. onCreateDialog reads that Bundle to build the input view, and onClick reads it
 * again to find which page to update.
 */
package com.galvivel.app.mbpro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.galvivel.app.mbpro.view.AbstractPageTitleInputDialogFragment;
import com.galvivel.app.mbpro.view.PageTitleInputView;
import com.galvivel.app.mbshare.IMainActivity;

class PageContentsUpdater {
        
    /**
     * Public and static so the fragment framework can recreate it through its no-argument
     * constructor.
     */
    public static class MyPageTitleInputDialogFragment extends AbstractPageTitleInputDialogFragment {
        
        /**
         * Set only in onCreateDialog; onClick reads the edited text from it.
         */
        private PageTitleInputView pageTitleInputView;
        
        @Override
    protected String getTitle() {
    return getResources().getString(R.string.d_title_input_contents);
    }        
    
        @Override
    protected String getPositiveButtonLabel() {
    return getResources().getString(R.string.ok_button_label);
    }
    
        @Override
    protected String getNegativeButtonLabel() {
    return getResources().getString(R.string.cancel_button_label);
    }
    
        
        @Override 
        public final Dialog onCreateDialog(Bundle savedInstanceState_) {
        final String contents = getArguments().getString(
            "contents");
        
        pageTitleInputView = new PageTitleInputView(
            this.getActivity(), contents);

        return createMyInputDialog(pageTitleInputView);
        }

        
        @Override
            public final void onClick(
            final DialogInterface dialog_, final int which_) {
            switch (which_) {
            // Only the positive button saves, and nothing happens when the view or the pageUuid
            // argument is missing.
            case DialogInterface.BUTTON_POSITIVE: {
                if (null != pageTitleInputView) {
                final String newContents
                    = pageTitleInputView.getContents();
                final String pageUuid
                    = getArguments().getString("pageUuid");
                if (null != pageUuid) {
                    ((IMainActivity)getActivity())
                            .setPageContents(pageUuid, newContents);    
                }
                }
            }
            break;
            default:
            break;
            }
        }

    }
        
    private final static String TAG_PAGE_CONTENTS_INPUT_DIALOG = "page_contends_input_dialog";
        
    private final IMainActivity mainActivity;
        
    PageContentsUpdater(final IMainActivity mainActivity_) {
    super();
    mainActivity = mainActivity_;
    }
        
    
    private interface MyPageTitleInputDialogFragmentListener {
    public void result(String contents_, String pageUuid_);
    }
        
    /**
     * Unlike constructor parameters, the arguments Bundle is kept when the system recreates the
     * fragment, so the uuid and the text survive a rotation.
     */
    final void showPageTitleInputDialogFragment(final String pageUuid_,
                        final String contents_) {
        final MyPageTitleInputDialogFragment pageTitleInputDialogFragment
            = new MyPageTitleInputDialogFragment();
        final Bundle bundle = new Bundle();
        bundle.putString("pageUuid", pageUuid_);
        bundle.putString("contents", contents_);

        pageTitleInputDialogFragment.setArguments(bundle);
        // The cast requires the IMainActivity passed in to be a MainActivity, or it throws
        // ClassCastException. The tag identifies the dialog within the fragment manager.
        pageTitleInputDialogFragment.show(((MainActivity)mainActivity).getSupportFragmentManager(),
                          TAG_PAGE_CONTENTS_INPUT_DIALOG);
    }
    

}

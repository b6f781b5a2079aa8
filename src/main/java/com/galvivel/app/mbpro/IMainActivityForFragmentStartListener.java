/*
 * Operations the main activity offers to fragment start listeners: switching the finder type,
 * reaching the data source and the page preview view (which may throw MyNullPointerException), and
 * opening the editor for a page UUID along with its caller.
 */
package com.galvivel.app.mbpro;

import com.galvivel.app.mbpro.db.IDataSource;
import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbshare.MyNullPointerException;
import com.galvivel.app.mbshare.finder.FinderType;

public interface IMainActivityForFragmentStartListener {

    public void switchFinderType(final FinderType finderType_) ;

    public PagePreviewView getPagePreviewView_2() throws MyNullPointerException ;
    
    public IDataSource getDataSource() ;
    
    /**
     * show editor
     * 
     * @param callFrom_ call from simple editor or simple find
     */
    public void showEditor(final String pageUuid_, final CallFrom callFrom_) ;
}

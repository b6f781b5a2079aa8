/*
 * Binds the two-pane finder layout, fragment_finder_twopanes, which adds a page preview to the
 * sidebar and page list. inflate creates the view tree, and bind looks up all three children under
 * the FrameLayout root, returning a binding only when each one is found.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvivel.app.mbpro.PageListView;
import com.galvivel.app.mbpro.R;
import com.galvivel.app.mbpro.preview.PagePreviewView;
import com.galvivel.app.mbshare.finder.FinderSidebarView;

public final class FragmentFinderTwopanesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FinderSidebarView finderSidebarView;

  @NonNull
  public final PageListView pageListView;

  @NonNull
  public final PagePreviewView pagePreviewView;

  /**
   * Stores views that are already resolved. The constructor is private, so instances come only
   * from bind, which checks that none is null.
   */
  private FragmentFinderTwopanesBinding(@NonNull FrameLayout rootView,
      @NonNull FinderSidebarView finderSidebarView, @NonNull PageListView pageListView,
      @NonNull PagePreviewView pagePreviewView) {
    this.rootView = rootView;
    this.finderSidebarView = finderSidebarView;
    this.pageListView = pageListView;
    this.pagePreviewView = pagePreviewView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinderTwopanesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinderTwopanesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching. The explicit addView below attaches only on
    // request and fails for a null parent.
    View root = inflater.inflate(R.layout.fragment_finder_twopanes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinderTwopanesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in the order sidebar, list, preview; if only the preview is missing, id is
    // page_preview_view when the block is left.
    missingId: {
      id = R.id.finder_sidebar_view;
      FinderSidebarView finderSidebarView = ViewBindings.findChildViewById(rootView, id);
      if (finderSidebarView == null) {
        break missingId;
      }

      id = R.id.page_list_view;
      PageListView pageListView = ViewBindings.findChildViewById(rootView, id);
      if (pageListView == null) {
        break missingId;
      }

      id = R.id.page_preview_view;
      PagePreviewView pagePreviewView = ViewBindings.findChildViewById(rootView, id);
      if (pagePreviewView == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, and a different root type throws a ClassCastException
      // rather than the missing-view error.
      return new FragmentFinderTwopanesBinding((FrameLayout) rootView, finderSidebarView,
          pageListView, pagePreviewView);
    }
    // getResourceName turns the failed numeric ID into a readable name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

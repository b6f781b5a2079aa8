/*
 * Exposes the finder fragment's sidebar and page list through typed fields over a FrameLayout
 * root. inflate turns fragment_finder into views, and bind resolves finder_sidebar_view and then
 * page_list_view, throwing a NullPointerException that names whichever is absent first.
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
import com.galvivel.app.mbshare.finder.FinderSidebarView;

public final class FragmentFinderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FinderSidebarView finderSidebarView;

  @NonNull
  public final PageListView pageListView;

  private FragmentFinderBinding(@NonNull FrameLayout rootView,
      @NonNull FinderSidebarView finderSidebarView, @NonNull PageListView pageListView) {
    this.rootView = rootView;
    this.finderSidebarView = finderSidebarView;
    this.pageListView = pageListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFinderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFinderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached; with attachToParent true it is then added to parent, which
    // must not be null.
    View root = inflater.inflate(R.layout.fragment_finder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFinderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null, so only one missing ID is reported
    // even if both are absent.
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

      // The root must be a FrameLayout, or the cast throws a ClassCastException.
      return new FragmentFinderBinding((FrameLayout) rootView, finderSidebarView, pageListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the full resource name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

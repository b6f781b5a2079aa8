/*
 * Binds a page list row in its trash form, view_page_list_item_trash, with the same contents text,
 * menu, sync and thumbnail children as the default row but no pin button, under a MyLinearLayout
 * root. inflate produces the row, and bind resolves each child by ID, failing with a
 * NullPointerException that names the first one missing. pageListItemView is the root itself.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvivel.app.mbpro.R;
import com.galvivel.app.mbpro.view.MenuButton;
import com.galvivel.app.mbpro.view.MyLinearLayout;
import com.galvivel.app.mbpro.view.SyncButton;
import com.galvivel.app.mbpro.view.ThumbnailView;

public final class ViewPageListItemTrashBinding implements ViewBinding {
  @NonNull
  private final MyLinearLayout rootView;

  @NonNull
  public final TextView contents;

  @NonNull
  public final MenuButton menuButton;

  /**
   * Refers to the root object and is filled by casting rootView, not by an ID lookup.
   */
  @NonNull
  public final MyLinearLayout pageListItemView;

  @NonNull
  public final SyncButton syncButton;

  @NonNull
  public final ThumbnailView thumbnailView;

  private ViewPageListItemTrashBinding(@NonNull MyLinearLayout rootView,
      @NonNull TextView contents, @NonNull MenuButton menuButton,
      @NonNull MyLinearLayout pageListItemView, @NonNull SyncButton syncButton,
      @NonNull ThumbnailView thumbnailView) {
    this.rootView = rootView;
    this.contents = contents;
    this.menuButton = menuButton;
    this.pageListItemView = pageListItemView;
    this.syncButton = syncButton;
    this.thumbnailView = thumbnailView;
  }

  @Override
  @NonNull
  public MyLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageListItemTrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageListItemTrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the row detached; addView attaches it only when asked, and throws in that
    // case if parent is null.
    View root = inflater.inflate(R.layout.view_page_list_item_trash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageListItemTrashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in the order contents, menu_button, sync_button, thumbnail_view; with the
    // menu button absent, id is menu_button when control leaves the block.
    missingId: {
      id = R.id.contents;
      TextView contents = ViewBindings.findChildViewById(rootView, id);
      if (contents == null) {
        break missingId;
      }

      id = R.id.menu_button;
      MenuButton menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      // This field has no lookup, so it cannot be reported missing; a root that is not a
      // MyLinearLayout throws a ClassCastException.
      MyLinearLayout pageListItemView = (MyLinearLayout) rootView;

      id = R.id.sync_button;
      SyncButton syncButton = ViewBindings.findChildViewById(rootView, id);
      if (syncButton == null) {
        break missingId;
      }

      id = R.id.thumbnail_view;
      ThumbnailView thumbnailView = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailView == null) {
        break missingId;
      }

      return new ViewPageListItemTrashBinding((MyLinearLayout) rootView, contents, menuButton,
          pageListItemView, syncButton, thumbnailView);
    }
    // Converts the numeric ID of the failed lookup to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

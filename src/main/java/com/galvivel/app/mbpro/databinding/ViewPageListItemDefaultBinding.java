/*
 * Binds one default page list row, view_page_list_item_default, to typed fields: the contents
 * text, a menu button, pin and sync buttons and a thumbnail, all inside a MyLinearLayout root.
 * inflate builds the row, and bind resolves each child by ID in order, throwing a
 * NullPointerException that names the first absent ID. The pageListItemView field is the root
 * itself, not a child.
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
import com.galvivel.app.mbpro.view.PinButton;
import com.galvivel.app.mbpro.view.SyncButton;
import com.galvivel.app.mbpro.view.ThumbnailView;

public final class ViewPageListItemDefaultBinding implements ViewBinding {
  @NonNull
  private final MyLinearLayout rootView;

  @NonNull
  public final TextView contents;

  @NonNull
  public final MenuButton menuButton;

  /**
   * Same object as rootView, assigned by casting the root rather than by lookup.
   */
  @NonNull
  public final MyLinearLayout pageListItemView;

  @NonNull
  public final PinButton pinButton;

  @NonNull
  public final SyncButton syncButton;

  @NonNull
  public final ThumbnailView thumbnailView;

  private ViewPageListItemDefaultBinding(@NonNull MyLinearLayout rootView,
      @NonNull TextView contents, @NonNull MenuButton menuButton,
      @NonNull MyLinearLayout pageListItemView, @NonNull PinButton pinButton,
      @NonNull SyncButton syncButton, @NonNull ThumbnailView thumbnailView) {
    this.rootView = rootView;
    this.contents = contents;
    this.menuButton = menuButton;
    this.pageListItemView = pageListItemView;
    this.pinButton = pinButton;
    this.syncButton = syncButton;
    this.thumbnailView = thumbnailView;
  }

  @Override
  @NonNull
  public MyLinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPageListItemDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPageListItemDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the row gets parent layout params without being added. addView
    // follows only when attachToParent is true and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_page_list_item_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPageListItemDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups go contents, menu_button, pin_button, sync_button, thumbnail_view; for example, if
    // the pin and sync buttons are both missing, the exception names pin_button.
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

      // The root is used as pageListItemView without a lookup, so that field can't trigger the
      // missing-view error; a root of another type throws a ClassCastException instead.
      MyLinearLayout pageListItemView = (MyLinearLayout) rootView;

      id = R.id.pin_button;
      PinButton pinButton = ViewBindings.findChildViewById(rootView, id);
      if (pinButton == null) {
        break missingId;
      }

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

      // Passes the root twice, as rootView and as pageListItemView.
      return new ViewPageListItemDefaultBinding((MyLinearLayout) rootView, contents, menuButton,
          pageListItemView, pinButton, syncButton, thumbnailView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

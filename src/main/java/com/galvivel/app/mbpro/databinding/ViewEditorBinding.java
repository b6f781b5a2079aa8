/*
 * Wraps the view_editor layout, whose root is itself the BoardView, so the binding has no child
 * lookups. bind only casts the given root, and the rootView and boardView fields refer to the same
 * object.
 */
package com.galvivel.app.mbpro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvivel.app.mbpro.R;
import com.galvivel.app.mbpro.view.BoardView;

public final class ViewEditorBinding implements ViewBinding {
  @NonNull
  private final BoardView rootView;

  @NonNull
  public final BoardView boardView;

  private ViewEditorBinding(@NonNull BoardView rootView, @NonNull BoardView boardView) {
    this.rootView = rootView;
    this.boardView = boardView;
  }

  @Override
  @NonNull
  public BoardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request; a null parent with
    // attachToParent true throws.
    View root = inflater.inflate(R.layout.view_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditorBinding bind(@NonNull View rootView) {
    // Rejects a null root up front with a NullPointerException whose message is rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a BoardView fails here with a ClassCastException.
    BoardView boardView = (BoardView) rootView;

    return new ViewEditorBinding((BoardView) rootView, boardView);
  }
}

/*
 * Gives typed access to the views of the activity_game_component layout. inflate builds the view
 * tree and passes it to bind, which finds the one required child, fragment_container, and wraps it
 * together with the root. If that child is missing, bind throws NullPointerException with the
 * message Missing required view with ID: fragmentContainer.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class ActivityGameComponentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  private ActivityGameComponentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameComponentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent, even without attaching, lets the inflater apply the root's layout_
   * attributes; the one-argument form passes null, so those attributes are ignored. Calling with
   * attachToParent true and a null parent throws on addView.
   */
  @NonNull
  public static ActivityGameComponentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_game_component, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameComponentBinding bind(@NonNull View rootView) {
    // On a missing view, the field name of the first one not found is reported.
    int id;
    String missingId;
    missingId: {
      id = R.id.fragment_container;
      missingId = "fragmentContainer";
      FrameLayout fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The cast assumes the layout's top view is a LinearLayout; binding any other view type
      // throws ClassCastException.
      return new ActivityGameComponentBinding((LinearLayout) rootView, fragmentContainer);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

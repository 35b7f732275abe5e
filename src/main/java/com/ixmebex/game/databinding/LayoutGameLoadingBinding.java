/*
 * Holds typed references to the loading layout's root LinearLayout, its dialog_loading_view
 * container, its progress bar and its tip text, so callers avoid repeated findViewById calls. Both
 * inflate overloads lead into bind. bind looks up each required child once and builds an immutable
 * instance. The one-argument inflate passes no parent, so the view stays detached.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class LayoutGameLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogLoadingView;

  @NonNull
  public final ProgressBar progressbar;

  @NonNull
  public final TextView tipTv;

  private LayoutGameLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogLoadingView, @NonNull ProgressBar progressbar,
      @NonNull TextView tipTv) {
    this.rootView = rootView;
    this.dialogLoadingView = dialogLoadingView;
    this.progressbar = progressbar;
    this.tipTv = tipTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching. The parent still supplies layout params, and
    // the addView below does any attaching, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_game_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameLoadingBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String missingId;
    // Each lookup stores its name before searching. Breaking out of the labelled block leaves
    // missingId holding the first absent view; for example, a layout lacking only tip_tv throws
    // with "tipTv".
    missingId: {
      missingId = "dialogLoadingView";
      LinearLayout dialogLoadingView = rootView.findViewById(R.id.dialog_loading_view);
      if (dialogLoadingView == null) {
        break missingId;
      }

      missingId = "progressbar";
      ProgressBar progressbar = rootView.findViewById(R.id.progressbar);
      if (progressbar == null) {
        break missingId;
      }

      missingId = "tipTv";
      TextView tipTv = rootView.findViewById(R.id.tip_tv);
      if (tipTv == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The root is cast to LinearLayout, so any
      // other root type throws ClassCastException.
      return new LayoutGameLoadingBinding((LinearLayout) rootView, dialogLoadingView, progressbar,
          tipTv);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

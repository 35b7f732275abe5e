/*
 * Gives typed access to the web page screen's views. inflate builds the tree from
 * activity_game_webview, and bind looks up iv_back, rly_top, tv_title and webView in that order,
 * wrapping them with the root. Both the root and rlyTop are RelativeLayouts, but they are
 * different views: getRoot returns the top of the tree, and rlyTop is a child found by id.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class ActivityGameWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlyTop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WebView webView;

  private ActivityGameWebviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull RelativeLayout rlyTop, @NonNull TextView tvTitle, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlyTop = rlyTop;
    this.tvTitle = tvTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the returned root is always its own top view, then
    // added to parent only when asked. A null parent still works when attachToParent is false, but
    // then the root's layout_ attributes are ignored.
    View root = inflater.inflate(R.layout.activity_game_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameWebviewBinding bind(@NonNull View rootView) {
    // On a missing view, the field name of the first one not found is reported.
    int id;
    String missingId;
    // Example: a tree missing only tv_title fails with Missing required view with ID: tvTitle, so
    // webView is never searched for.
    missingId: {
      id = R.id.iv_back;
      missingId = "ivBack";
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rly_top;
      missingId = "rlyTop";
      RelativeLayout rlyTop = rootView.findViewById(id);
      if (rlyTop == null) {
        break missingId;
      }

      id = R.id.tv_title;
      missingId = "tvTitle";
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      missingId = "webView";
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Every field is non-null at this point. The cast throws ClassCastException if the layout's
      // top view is not a RelativeLayout.
      return new ActivityGameWebviewBinding((RelativeLayout) rootView, ivBack, rlyTop, tvTitle,
          webView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the small notification layout: a LinearLayout root holding a song icon, a second
 * custom-button container and a singer text view. inflate builds the view tree from
 * layout_game_notify_small and passes it to bind. bind checks the three children in declaration
 * order, then either returns a binding whose public fields hold found views or throws, naming the
 * first view it could not find.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class LayoutGameNotifySmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView customSongIcon;

  @NonNull
  public final LinearLayout llCustomButton2;

  @NonNull
  public final TextView tvCustomSongSinger;

  private LayoutGameNotifySmallBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView customSongIcon, @NonNull LinearLayout llCustomButton2,
      @NonNull TextView tvCustomSongSinger) {
    this.rootView = rootView;
    this.customSongIcon = customSongIcon;
    this.llCustomButton2 = llCustomButton2;
    this.tvCustomSongSinger = tvCustomSongSinger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGameNotifySmallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGameNotifySmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent serves only for layout params. Attaching is done separately below when
    // requested, so a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_game_notify_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGameNotifySmallBinding bind(@NonNull View rootView) {
    // Name of the first required view that is not found
    String missingId;
    // The labelled block lets one throw site report whichever lookup failed. If custom_song_icon
    // is present but ll_custom_button2 is not, tv_custom_song_singer is never searched and the
    // message ends with "llCustomButton2".
    missingId: {
      missingId = "customSongIcon";
      ImageView customSongIcon = rootView.findViewById(R.id.custom_song_icon);
      if (customSongIcon == null) {
        break missingId;
      }

      missingId = "llCustomButton2";
      LinearLayout llCustomButton2 = rootView.findViewById(R.id.ll_custom_button2);
      if (llCustomButton2 == null) {
        break missingId;
      }

      missingId = "tvCustomSongSinger";
      TextView tvCustomSongSinger = rootView.findViewById(R.id.tv_custom_song_singer);
      if (tvCustomSongSinger == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the cast assumes the bound root is a
      // LinearLayout.
      return new LayoutGameNotifySmallBinding((LinearLayout) rootView, customSongIcon,
          llCustomButton2, tvCustomSongSinger);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

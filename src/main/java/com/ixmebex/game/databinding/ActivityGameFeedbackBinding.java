/*
 * Gives typed access to the feedback layout's five views: back_ll, msg, msg_num, msg_qq and
 * submit. inflate builds the tree from activity_game_feedback and passes it to bind. bind looks
 * each view up in that order and builds the holder only if all five are found. The root must be a
 * LinearLayout because bind casts it.
 */
package com.ixmebex.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixmebex.game.R;

public final class ActivityGameFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backLl;

  @NonNull
  public final EditText msg;

  @NonNull
  public final TextView msgNum;

  @NonNull
  public final EditText msgQq;

  @NonNull
  public final TextView submit;

  private ActivityGameFeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView backLl,
      @NonNull EditText msg, @NonNull TextView msgNum, @NonNull EditText msgQq,
      @NonNull TextView submit) {
    this.rootView = rootView;
    this.backLl = backLl;
    this.msg = msg;
    this.msgNum = msgNum;
    this.msgQq = msgQq;
    this.submit = submit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned root as the layout's own top view, which bind
    // needs; the root is then added to parent by hand when asked. A null parent with
    // attachToParent true throws on addView.
    View root = inflater.inflate(R.layout.activity_game_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameFeedbackBinding bind(@NonNull View rootView) {
    // On a missing view, the field name of the first one not found is reported.
    int id;
    String missingId;
    // Worked case: if msg_num and submit are both absent, the lookups stop at msg_num and the
    // message reads Missing required view with ID: msgNum. That is the field name, not the
    // resource id, and submit is never looked up.
    missingId: {
      id = R.id.back_ll;
      missingId = "backLl";
      ImageView backLl = rootView.findViewById(id);
      if (backLl == null) {
        break missingId;
      }

      id = R.id.msg;
      missingId = "msg";
      EditText msg = rootView.findViewById(id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.msg_num;
      missingId = "msgNum";
      TextView msgNum = rootView.findViewById(id);
      if (msgNum == null) {
        break missingId;
      }

      id = R.id.msg_qq;
      missingId = "msgQq";
      EditText msgQq = rootView.findViewById(id);
      if (msgQq == null) {
        break missingId;
      }

      id = R.id.submit;
      missingId = "submit";
      TextView submit = rootView.findViewById(id);
      if (submit == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ActivityGameFeedbackBinding((LinearLayout) rootView, backLl, msg, msgNum, msgQq,
          submit);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the notification-permission prompt layout, exposing its two LinearLayoutCompat containers
 * and its allow and don't-allow buttons as typed final fields. inflate builds the tree from
 * notification_permission_prompt under a ConstraintLayout root and passes it to bind. bind finds
 * the four children in order and returns an instance only when every one is present; otherwise it
 * throws with the missing id's resource name.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

public final class NotificationPermissionPromptBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to ConstraintLayout, so a different root type
   * fails with ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final @NonNull LinearLayoutCompat linearLayoutCompat;

  public final @NonNull LinearLayoutCompat llBottomLayout;

  public final @NonNull AppCompatButton notificationPermissionAllow;

  public final @NonNull AppCompatButton notificationPermissionDontAllow;

  private NotificationPermissionPromptBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull LinearLayoutCompat llBottomLayout,
      @NonNull AppCompatButton notificationPermissionAllow,
      @NonNull AppCompatButton notificationPermissionDontAllow) {
    this.rootView = rootView;
    this.linearLayoutCompat = linearLayoutCompat;
    this.llBottomLayout = llBottomLayout;
    this.notificationPermissionAllow = notificationPermissionAllow;
    this.notificationPermissionDontAllow = notificationPermissionDontAllow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationPermissionPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationPermissionPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the root's layout attributes resolve, while false defers attaching to
    // the explicit addView; that call needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.notification_permission_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationPermissionPromptBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup so that a break reports the first child not found; the
    // order is fixed, containers first, then the two buttons.
    missingId: {
      id = R.id.linearLayoutCompat;
      LinearLayoutCompat linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayoutCompat llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.notificationPermissionAllow;
      AppCompatButton notificationPermissionAllow = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionAllow == null) {
        break missingId;
      }

      id = R.id.notificationPermissionDontAllow;
      AppCompatButton notificationPermissionDontAllow = ViewBindings.findChildViewById(rootView, id);
      if (notificationPermissionDontAllow == null) {
        break missingId;
      }

      return new NotificationPermissionPromptBinding((ConstraintLayout) rootView,
          linearLayoutCompat, llBottomLayout, notificationPermissionAllow,
          notificationPermissionDontAllow);
    }
    // For example, if notificationPermissionAllow is missing, the message names that resource and
    // notificationPermissionDontAllow is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

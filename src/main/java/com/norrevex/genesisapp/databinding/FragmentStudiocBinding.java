/*
 * Binds an inflated fragment_studioc view tree to five typed fields: the retry button, the
 * error-state layout, the login container, the progress bar and the web view. Inflating and
 * binding take the same path as the other binding classes. bind either returns a fully filled
 * binding or throws for the first view it cannot find.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Typed view references for fragment_studioc. The dashboard web view, the sign-in container, the progress bar and the error state with its retry button.
 */
public final class FragmentStudiocBinding implements ViewBinding {
  /**
   * The root must be a FrameLayout, because bind casts the passed view to that type without
   * checking it first.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout llErrorState;

  @NonNull
  public final FrameLayout studioCLoginContainer;

  @NonNull
  public final ProgressBar studioCProgressBar;

  @NonNull
  public final WebView studioCWebView;

  private FragmentStudiocBinding(@NonNull FrameLayout rootView, @NonNull Button btnRetry, @NonNull LinearLayout llErrorState, @NonNull FrameLayout studioCLoginContainer, @NonNull ProgressBar studioCProgressBar, @NonNull WebView studioCWebView) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.llErrorState = llErrorState;
    this.studioCLoginContainer = studioCLoginContainer;
    this.studioCProgressBar = studioCProgressBar;
    this.studioCWebView = studioCWebView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStudiocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStudiocBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself. A non-null parent only supplies layout params
    // here.
    View root = inflater.inflate(R.layout.fragment_studioc, parent, false);
    if (attachToParent) {
      // With attachToParent true and a null parent, this line throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStudiocBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception names the first missing view.
    int id;
    missingId: {
      // The first two lookups use the snake_case ids btn_retry and ll_error_state, while the
      // fields use camelCase names. Renaming either id in the layout means changing the R.id
      // reference here as well.
      id = R.id.btn_retry;
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ll_error_state;
      LinearLayout llErrorState = ViewBindings.findChildViewById(rootView, id);
      if (llErrorState == null) {
        break missingId;
      }

      id = R.id.studioCLoginContainer;
      FrameLayout studioCLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (studioCLoginContainer == null) {
        break missingId;
      }

      id = R.id.studioCProgressBar;
      ProgressBar studioCProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (studioCProgressBar == null) {
        break missingId;
      }

      // This is the last lookup, so reaching the return below means all five views were found.
      id = R.id.studioCWebView;
      WebView studioCWebView = ViewBindings.findChildViewById(rootView, id);
      if (studioCWebView == null) {
        break missingId;
      }

      return new FragmentStudiocBinding((FrameLayout) rootView, btnRetry, llErrorState, studioCLoginContainer, studioCProgressBar, studioCWebView);
    }
    // getResourceName gives a name such as package:id/studioCWebView, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds an inflated fragment_unity view tree to six typed fields: three text views, a footer
 * layout, a progress bar and a web view. Both inflate overloads inflate without attaching, add the
 * root to the parent only on request, then call bind. bind fills the fields through the private
 * constructor or throws when a child is missing.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Holds the views of fragment_unity (written in the form of the generated ViewBinding classes).
 */
public final class FragmentUnityBinding implements ViewBinding {
  /**
   * Typed as LinearLayout. bind casts the passed view to this type, so any other root class fails
   * with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView unityLoginChurchName;

  @NonNull
  public final TextView unityLoginChurchSearch;

  @NonNull
  public final LinearLayout unityLoginFooter;

  @NonNull
  public final TextView unityLoginPrivacyText;

  @NonNull
  public final ProgressBar unityProgressBar;

  @NonNull
  public final WebView unityWebview;

  private FragmentUnityBinding(@NonNull LinearLayout rootView,
      @NonNull TextView unityLoginChurchName,
      @NonNull TextView unityLoginChurchSearch,
      @NonNull LinearLayout unityLoginFooter,
      @NonNull TextView unityLoginPrivacyText,
      @NonNull ProgressBar unityProgressBar,
      @NonNull WebView unityWebview) {
    this.rootView = rootView;
    this.unityLoginChurchName = unityLoginChurchName;
    this.unityLoginChurchSearch = unityLoginChurchSearch;
    this.unityLoginFooter = unityLoginFooter;
    this.unityLoginPrivacyText = unityLoginPrivacyText;
    this.unityProgressBar = unityProgressBar;
    this.unityWebview = unityWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnityBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root has no parent layout params, and nothing attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The last argument is always false. Attaching to the parent happens only through the explicit
    // addView below.
    View root = inflater.inflate(R.layout.fragment_unity, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnityBinding bind(@NonNull View rootView) {
    int id;
    // Ids are checked in declaration order, and id is updated before each lookup. So if both
    // unityLoginFooter and unityWebview are missing, id holds R.id.unityLoginFooter at the break
    // and the message names only that one.
    missingId: {
      id = R.id.unityLoginChurchName;
      TextView unityLoginChurchName = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginChurchName == null) {
        break missingId;
      }

      id = R.id.unityLoginChurchSearch;
      TextView unityLoginChurchSearch = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginChurchSearch == null) {
        break missingId;
      }

      id = R.id.unityLoginFooter;
      LinearLayout unityLoginFooter = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginFooter == null) {
        break missingId;
      }

      id = R.id.unityLoginPrivacyText;
      TextView unityLoginPrivacyText = ViewBindings.findChildViewById(rootView, id);
      if (unityLoginPrivacyText == null) {
        break missingId;
      }

      id = R.id.unityProgressBar;
      ProgressBar unityProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (unityProgressBar == null) {
        break missingId;
      }

      // This is the sixth and last lookup, so the constructor below is called only after every
      // child was found.
      id = R.id.unityWebview;
      WebView unityWebview = ViewBindings.findChildViewById(rootView, id);
      if (unityWebview == null) {
        break missingId;
      }

      return new FragmentUnityBinding((LinearLayout) rootView, unityLoginChurchName, unityLoginChurchSearch, unityLoginFooter, unityLoginPrivacyText, unityProgressBar, unityWebview);
    }
    // Only reached by a break. It turns the numeric id into its resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

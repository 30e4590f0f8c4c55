/*
 * Wraps one inflated fragment_messages view tree and hands out its LinearLayout root, a
 * RecyclerView and a TextView as final fields. Both inflate overloads funnel into bind, which
 * looks each child up by id and either builds the binding through the private constructor or
 * throws, so every instance has both children present.
 */
package com.norrevex.genesisapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norrevex.genesisapp.R;

/**
 * Typed view references for fragment_messages. The count of messages above their list.
 */
public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView messagesRecyclerview;

  @NonNull
  public final TextView numberOfMessages;

  private FragmentMessagesBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView messagesRecyclerview, @NonNull TextView numberOfMessages) {
    this.rootView = rootView;
    this.messagesRecyclerview = messagesRecyclerview;
    this.numberOfMessages = numberOfMessages;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not resolved against any container, and
   * nothing is attached.
   */
  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false and the view is added afterwards, so the parent only supplies
    // layout params; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the exception names the first missing view.
    int id;
    // The block's only normal exit is the return inside it, so the code after the block runs just
    // when a lookup broke out.
    missingId: {
      id = R.id.messages_recyclerview;
      RecyclerView messagesRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (messagesRecyclerview == null) {
        break missingId;
      }

      id = R.id.number_of_messages;
      TextView numberOfMessages = ViewBindings.findChildViewById(rootView, id);
      if (numberOfMessages == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new FragmentMessagesBinding((LinearLayout) rootView, messagesRecyclerview, numberOfMessages);
    }
    // Java keeps labels apart from variables, so this String can share the label's name;
    // getResourceName gives the package:type/entry form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

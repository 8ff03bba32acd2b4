/*
 * Inflates or wraps one audio item whose top view is a MaterialCardView, exposing an image, an
 * inner card and the duration and name text views. Both inflate overloads finish in bind. bind
 * looks up the four children in order and builds the holder only if all are present; otherwise it
 * throws and names the first missing id.
 */
package com.selvotix.melodica.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.selvotix.melodica.R;

public final class ItemAudioBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialCardView materialCardView2;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textName;

  private ItemAudioBinding(@NonNull MaterialCardView rootView, @NonNull ImageView imageView,
      @NonNull MaterialCardView materialCardView2, @NonNull TextView textDuration,
      @NonNull TextView textName) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.materialCardView2 = materialCardView2;
    this.textDuration = textDuration;
    this.textName = textName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view detached, so it gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent to build layout params and never attaches the view itself.
    // The by-hand addView below runs when attachToParent is true and needs a non-null parent then.
    View root = inflater.inflate(R.layout.item_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups are searched from rootView, and ids such as text_name that also appear in other item
    // layouts resolve only within this item.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.materialCardView2;
      MaterialCardView materialCardView2 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView2 == null) {
        break missingId;
      }

      id = R.id.text_duration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Reached only when all four views were found; the cast assumes the layout's top view is a
      // MaterialCardView.
      return new ItemAudioBinding((MaterialCardView) rootView, imageView, materialCardView2,
          textDuration, textName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is, for example, "Missing required view with ID:
    // com.selvotix.melodica:id/text_name".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

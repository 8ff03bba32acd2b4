/*
 * Binds the type layout and exposes twelve child views: a back MaterialButton, a card, and for
 * each of type25 and type32 a card, a LinearLayout, an image, a tick image and a title. The
 * inflate overloads inflate the layout and hand its root to bind. bind resolves all twelve ids in
 * the same order as the fields and builds the holder only when every lookup succeeds. One absent
 * id aborts binding with a NullPointerException that names it, so the layout file and this class
 * must keep matching ids.
 */
package com.selvotix.melodica.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selvotix.melodica.R;

public final class FragmentTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btn25key;

  @NonNull
  public final LinearLayout btn32key;

  @NonNull
  public final MaterialButton imageBack;

  @NonNull
  public final ImageView imgType25;

  @NonNull
  public final ImageView imgType32;

  @NonNull
  public final MaterialCardView linearLayoutCompat;

  @NonNull
  public final ImageView tick25;

  @NonNull
  public final ImageView tick32;

  @NonNull
  public final TextView title25key;

  @NonNull
  public final TextView title32key;

  @NonNull
  public final MaterialCardView type25;

  @NonNull
  public final MaterialCardView type32;

  private FragmentTypeBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout btn25key, @NonNull LinearLayout btn32key,
      @NonNull MaterialButton imageBack, @NonNull ImageView imgType25,
      @NonNull ImageView imgType32, @NonNull MaterialCardView linearLayoutCompat,
      @NonNull ImageView tick25, @NonNull ImageView tick32, @NonNull TextView title25key,
      @NonNull TextView title32key, @NonNull MaterialCardView type25,
      @NonNull MaterialCardView type32) {
    this.rootView = rootView;
    this.btn25key = btn25key;
    this.btn32key = btn32key;
    this.imageBack = imageBack;
    this.imgType25 = imgType25;
    this.imgType32 = imgType32;
    this.linearLayoutCompat = linearLayoutCompat;
    this.tick25 = tick25;
    this.tick32 = tick32;
    this.title25key = title25key;
    this.title32key = title32key;
    this.type25 = type25;
    this.type32 = type32;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attaching, so the root has no parent-derived layout
    // params until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater derive layout params from parent
    // without adding the view. attachToParent then adds it by hand, which requires parent to be
    // non-null in that case.
    View root = inflater.inflate(R.layout.fragment_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checks stop at the earliest gap. For example, with tick25 and type_32 both missing, the
      // block breaks at tick25 and never reaches type_32, so the message names tick25.
      id = R.id.btn_25key;
      LinearLayout btn25key = ViewBindings.findChildViewById(rootView, id);
      if (btn25key == null) {
        break missingId;
      }

      id = R.id.btn_32key;
      LinearLayout btn32key = ViewBindings.findChildViewById(rootView, id);
      if (btn32key == null) {
        break missingId;
      }

      id = R.id.image_back;
      MaterialButton imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.imgType25;
      ImageView imgType25 = ViewBindings.findChildViewById(rootView, id);
      if (imgType25 == null) {
        break missingId;
      }

      id = R.id.imgType32;
      ImageView imgType32 = ViewBindings.findChildViewById(rootView, id);
      if (imgType32 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      MaterialCardView linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.tick25;
      ImageView tick25 = ViewBindings.findChildViewById(rootView, id);
      if (tick25 == null) {
        break missingId;
      }

      id = R.id.tick32;
      ImageView tick32 = ViewBindings.findChildViewById(rootView, id);
      if (tick32 == null) {
        break missingId;
      }

      id = R.id.title_25key;
      TextView title25key = ViewBindings.findChildViewById(rootView, id);
      if (title25key == null) {
        break missingId;
      }

      id = R.id.title_32key;
      TextView title32key = ViewBindings.findChildViewById(rootView, id);
      if (title32key == null) {
        break missingId;
      }

      id = R.id.type_25;
      MaterialCardView type25 = ViewBindings.findChildViewById(rootView, id);
      if (type25 == null) {
        break missingId;
      }

      id = R.id.type_32;
      MaterialCardView type32 = ViewBindings.findChildViewById(rootView, id);
      if (type32 == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null, so every @NonNull field is filled
      // when the holder is built.
      return new FragmentTypeBinding((ConstraintLayout) rootView, btn25key, btn32key, imageBack,
          imgType25, imgType32, linearLayoutCompat, tick25, tick32, title25key, title32key, type25,
          type32);
    }
    // getResourceName maps the int id back to its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is, for example, "Missing required view with ID: com.selvotix.melodica:id/tick32".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

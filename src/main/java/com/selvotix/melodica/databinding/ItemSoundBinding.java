/*
 * Inflates or wraps one sound item whose top view is a MaterialCardView, exposing eight children:
 * a button container, images including imgCheck and imgRewardVideo, a LinearLayout, an inner card
 * and two text views. Either inflate overload ends in bind. bind resolves the eight ids in field
 * order and builds the holder only if every lookup succeeds. The first absent id stops binding
 * with a NullPointerException naming it, so the item layout must keep all eight ids.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.selvotix.melodica.R;

public final class ItemSoundBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the passed view to MaterialCardView, so a layout with another
   * top view type fails there.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout btnSound;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView imgRewardVideo;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final MaterialCardView materialCardView2;

  @NonNull
  public final TextView textBtnSound;

  @NonNull
  public final TextView textName;

  private ItemSoundBinding(@NonNull MaterialCardView rootView, @NonNull LinearLayout btnSound,
      @NonNull ImageView imageView, @NonNull ImageView imgCheck, @NonNull ImageView imgRewardVideo,
      @NonNull LinearLayout linearLayout, @NonNull MaterialCardView materialCardView2,
      @NonNull TextView textBtnSound, @NonNull TextView textName) {
    this.rootView = rootView;
    this.btnSound = btnSound;
    this.imageView = imageView;
    this.imgCheck = imgCheck;
    this.imgRewardVideo = imgRewardVideo;
    this.linearLayout = linearLayout;
    this.materialCardView2 = materialCardView2;
    this.textBtnSound = textBtnSound;
    this.textName = textName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the root carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSoundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attach false while passing parent lets the inflater build layout params from parent
    // without adding the view. The explicit addView then attaches it and requires parent to be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_sound, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSoundBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Order decides the reported id. For example, if img_check and text_name are both missing,
      // the block breaks at img_check first, so text_name is never checked.
      id = R.id.btn_sound;
      LinearLayout btnSound = ViewBindings.findChildViewById(rootView, id);
      if (btnSound == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.imgRewardVideo;
      ImageView imgRewardVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgRewardVideo == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.materialCardView2;
      MaterialCardView materialCardView2 = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView2 == null) {
        break missingId;
      }

      id = R.id.text_btn_sound;
      TextView textBtnSound = ViewBindings.findChildViewById(rootView, id);
      if (textBtnSound == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      // Reached only after all eight lookups returned non-null, keeping every @NonNull field
      // filled.
      return new ItemSoundBinding((MaterialCardView) rootView, btnSound, imageView, imgCheck,
          imgRewardVideo, linearLayout, materialCardView2, textBtnSound, textName);
    }
    // getResourceName converts the int id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is, for example, "Missing required view with ID:
    // com.selvotix.melodica:id/img_check".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

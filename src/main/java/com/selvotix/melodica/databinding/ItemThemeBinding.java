/*
 * Inflates or wraps one theme item whose top view is a ConstraintLayout, exposing a button
 * container, images imgCheck, imgRewardVideo and imgTheme, a LinearLayout and a title text. The
 * inflate overloads inflate the layout and pass the root to bind. bind looks up the six ids in
 * field order and builds the holder only when every one is found. A single missing id ends binding
 * with a NullPointerException that names it.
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

import com.selvotix.melodica.R;

public final class ItemThemeBinding implements ViewBinding {
  /**
   * Top view given out by getRoot; bind's cast to ConstraintLayout fails if the layout's root has
   * any other type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout btnTheme;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final ImageView imgRewardVideo;

  @NonNull
  public final ImageView imgTheme;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView titleTheme;

  private ItemThemeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout btnTheme,
      @NonNull ImageView imgCheck, @NonNull ImageView imgRewardVideo, @NonNull ImageView imgTheme,
      @NonNull LinearLayout linearLayout2, @NonNull TextView titleTheme) {
    this.rootView = rootView;
    this.btnTheme = btnTheme;
    this.imgCheck = imgCheck;
    this.imgRewardVideo = imgRewardVideo;
    this.imgTheme = imgTheme;
    this.linearLayout2 = linearLayout2;
    this.titleTheme = titleTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the root has no layout params from a container until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater only takes layout params from parent. The addView below
    // attaches the view when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.item_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemThemeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Ids such as img_check and imgRewardVideo are shared with the sound item layout, but each
    // lookup searches only under this rootView, so the other layout's views are never picked up.
    missingId: {
      id = R.id.btn_theme;
      LinearLayout btnTheme = ViewBindings.findChildViewById(rootView, id);
      if (btnTheme == null) {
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

      id = R.id.imgTheme;
      ImageView imgTheme = ViewBindings.findChildViewById(rootView, id);
      if (imgTheme == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.title_theme;
      TextView titleTheme = ViewBindings.findChildViewById(rootView, id);
      if (titleTheme == null) {
        break missingId;
      }

      // Built only after all six lookups succeeded, so every @NonNull field holds a view.
      return new ItemThemeBinding((ConstraintLayout) rootView, btnTheme, imgCheck, imgRewardVideo,
          imgTheme, linearLayout2, titleTheme);
    }
    // getResourceName turns the failing int id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is, for example, "Missing required view with ID:
    // com.selvotix.melodica:id/title_theme".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

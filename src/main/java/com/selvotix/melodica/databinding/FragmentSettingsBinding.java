/*
 * Binds the fragment_settings layout, made of a back button, two Slider controls, two text views
 * and three containers, to typed fields under a ConstraintLayout root. Inflate produces the view
 * tree and passes its root to bind, which runs eight id lookups in a fixed order and builds the
 * binding only when every one returns a view. The first missing id aborts the rest with a
 * NullPointerException that names it.
 */
package com.selvotix.melodica.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.slider.Slider;
import com.selvotix.melodica.R;

/**
 * Wrapper around the XML layout
 */
public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The lookup for image_back is typed MaterialButton, so the view under that id must be a
   * MaterialButton or a subclass; otherwise the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final MaterialButton imageBack;

  /**
   * Typed MaterialCardView, while linearLayoutCompat2 and linearLayoutCompat3 are
   * LinearLayoutCompat, so the three similar names do not share a type.
   */
  @NonNull
  public final MaterialCardView linearLayoutCompat;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat2;

  @NonNull
  public final LinearLayoutCompat linearLayoutCompat3;

  /**
   * Both sliders are only held here; the binding sets no values or listeners on them.
   */
  @NonNull
  public final Slider sliderAudioVolume;

  @NonNull
  public final Slider sliderBackgroundAudioVolume;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton imageBack, @NonNull MaterialCardView linearLayoutCompat,
      @NonNull LinearLayoutCompat linearLayoutCompat2,
      @NonNull LinearLayoutCompat linearLayoutCompat3, @NonNull Slider sliderAudioVolume,
      @NonNull Slider sliderBackgroundAudioVolume, @NonNull TextView textView3,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.imageBack = imageBack;
    this.linearLayoutCompat = linearLayoutCompat;
    this.linearLayoutCompat2 = linearLayoutCompat2;
    this.linearLayoutCompat3 = linearLayoutCompat3;
    this.sliderAudioVolume = sliderAudioVolume;
    this.sliderBackgroundAudioVolume = sliderBackgroundAudioVolume;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to resolve the root's layout parameters and attaching is done by hand,
   * so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id first, so a break leaves id at the first view not found. For
    // example, if slider_audioVolume is missing, four lookups succeed, the fifth breaks out, and
    // the message names slider_audioVolume.
    missingId: {
      id = R.id.image_back;
      MaterialButton imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      MaterialCardView linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat2;
      LinearLayoutCompat linearLayoutCompat2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat2 == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat3;
      LinearLayoutCompat linearLayoutCompat3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat3 == null) {
        break missingId;
      }

      id = R.id.slider_audioVolume;
      Slider sliderAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderAudioVolume == null) {
        break missingId;
      }

      id = R.id.slider_backgroundAudioVolume;
      Slider sliderBackgroundAudioVolume = ViewBindings.findChildViewById(rootView, id);
      if (sliderBackgroundAudioVolume == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      return new FragmentSettingsBinding((ConstraintLayout) rootView, imageBack, linearLayoutCompat,
          linearLayoutCompat2, linearLayoutCompat3, sliderAudioVolume, sliderBackgroundAudioVolume,
          textView3, textView4);
    }
    // The failing id is resolved to its resource name so the exception identifies the view to
    // restore in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_keyboard layout to public final fields: an AdView, image and text views,
 * seven MaterialButtons, cards, nested ConstraintLayouts, a SeekBar and two PianoKeyBoard views.
 * Inflate builds the tree and hands its root to bind, which performs twenty id lookups in a fixed
 * order and constructs the binding only when all succeed. The root fills two slots, the private
 * rootView and the public keyboard field, so both refer to the same object.
 */
package com.selvotix.melodica.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selvotix.melodica.R;
import com.selvotix.melodica.piano.keyboard.PianoKeyBoard;

/**
 * Wrapper around the XML layout
 */
public final class FragmentKeyboardBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object is also exposed as keyboard.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only keeps the reference to the view found under ad_view; nothing here loads or
   * configures an ad.
   */
  @NonNull
  public final AdView adView;

  @NonNull
  public final AppCompatImageView backgroundImageView;

  @NonNull
  public final MaterialButton buttonBackground;

  @NonNull
  public final MaterialButton buttonChangeNoteTitle;

  @NonNull
  public final MaterialButton buttonPlay;

  @NonNull
  public final MaterialButton buttonSetting;

  @NonNull
  public final MaterialButton buttonSound;

  @NonNull
  public final MaterialButton buttonTheme;

  @NonNull
  public final MaterialButton buttonType;

  @NonNull
  public final MaterialCardView cardTitle;

  @NonNull
  public final ConstraintLayout constraintLayoutPiano;

  @NonNull
  public final ConstraintLayout constraintPianoFull;

  /**
   * Not found by id: bind fills it by casting the root, so it is the object getRoot returns and
   * can never be reported as missing.
   */
  @NonNull
  public final ConstraintLayout keyboard;

  @NonNull
  public final MaterialCardView linearLayoutCompat4;

  @NonNull
  public final MaterialCardView materialCardView;

  /**
   * Two separate PianoKeyBoard instances come from the distinct ids pianoKeyBoard and
   * pianoKeyBoard1, and each is required.
   */
  @NonNull
  public final PianoKeyBoard pianoKeyBoard;

  @NonNull
  public final PianoKeyBoard pianoKeyBoard1;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView textViewAudioTitle;

  @NonNull
  public final TextView textViewBackgroundTime;

  @NonNull
  public final TextView textViewOpenMp3;

  /**
   * Only bind calls this private constructor, so every instance has all fields set; the argument
   * order at that call must match this parameter list, since many neighbours share a type and a
   * swap would still compile.
   */
  private FragmentKeyboardBinding(@NonNull ConstraintLayout rootView, @NonNull AdView adView,
      @NonNull AppCompatImageView backgroundImageView, @NonNull MaterialButton buttonBackground,
      @NonNull MaterialButton buttonChangeNoteTitle, @NonNull MaterialButton buttonPlay,
      @NonNull MaterialButton buttonSetting, @NonNull MaterialButton buttonSound,
      @NonNull MaterialButton buttonTheme, @NonNull MaterialButton buttonType,
      @NonNull MaterialCardView cardTitle, @NonNull ConstraintLayout constraintLayoutPiano,
      @NonNull ConstraintLayout constraintPianoFull, @NonNull ConstraintLayout keyboard,
      @NonNull MaterialCardView linearLayoutCompat4, @NonNull MaterialCardView materialCardView,
      @NonNull PianoKeyBoard pianoKeyBoard, @NonNull PianoKeyBoard pianoKeyBoard1,
      @NonNull SeekBar seekBar, @NonNull TextView textViewAudioTitle,
      @NonNull TextView textViewBackgroundTime, @NonNull TextView textViewOpenMp3) {
    this.rootView = rootView;
    this.adView = adView;
    this.backgroundImageView = backgroundImageView;
    this.buttonBackground = buttonBackground;
    this.buttonChangeNoteTitle = buttonChangeNoteTitle;
    this.buttonPlay = buttonPlay;
    this.buttonSetting = buttonSetting;
    this.buttonSound = buttonSound;
    this.buttonTheme = buttonTheme;
    this.buttonType = buttonType;
    this.cardTitle = cardTitle;
    this.constraintLayoutPiano = constraintLayoutPiano;
    this.constraintPianoFull = constraintPianoFull;
    this.keyboard = keyboard;
    this.linearLayoutCompat4 = linearLayoutCompat4;
    this.materialCardView = materialCardView;
    this.pianoKeyBoard = pianoKeyBoard;
    this.pianoKeyBoard1 = pianoKeyBoard1;
    this.seekBar = seekBar;
    this.textViewAudioTitle = textViewAudioTitle;
    this.textViewBackgroundTime = textViewBackgroundTime;
    this.textViewOpenMp3 = textViewOpenMp3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating without a parent, so the root receives no container layout parameters.
   */
  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to resolve the root's layout parameters; attaching
   * happens afterwards by hand, so parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a root that was inflated elsewhere; it must be a ConstraintLayout containing every
   * required id, otherwise a cast or the missing-view exception stops construction.
   */
  @NonNull
  public static FragmentKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id before searching, so breaking out leaves id at the first view not
    // found and skips the rest. For example, if only seekBar is absent, sixteen lookups succeed,
    // the seekBar check breaks out, and the message names seekBar.
    missingId: {
      id = R.id.ad_view;
      AdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.backgroundImageView;
      AppCompatImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.button_background;
      MaterialButton buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.button_changeNoteTitle;
      MaterialButton buttonChangeNoteTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonChangeNoteTitle == null) {
        break missingId;
      }

      id = R.id.button_play;
      MaterialButton buttonPlay = ViewBindings.findChildViewById(rootView, id);
      if (buttonPlay == null) {
        break missingId;
      }

      id = R.id.button_setting;
      MaterialButton buttonSetting = ViewBindings.findChildViewById(rootView, id);
      if (buttonSetting == null) {
        break missingId;
      }

      id = R.id.button_sound;
      MaterialButton buttonSound = ViewBindings.findChildViewById(rootView, id);
      if (buttonSound == null) {
        break missingId;
      }

      id = R.id.button_theme;
      MaterialButton buttonTheme = ViewBindings.findChildViewById(rootView, id);
      if (buttonTheme == null) {
        break missingId;
      }

      id = R.id.button_type;
      MaterialButton buttonType = ViewBindings.findChildViewById(rootView, id);
      if (buttonType == null) {
        break missingId;
      }

      id = R.id.cardTitle;
      MaterialCardView cardTitle = ViewBindings.findChildViewById(rootView, id);
      if (cardTitle == null) {
        break missingId;
      }

      id = R.id.constraintLayoutPiano;
      ConstraintLayout constraintLayoutPiano = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutPiano == null) {
        break missingId;
      }

      id = R.id.constraintPianoFull;
      ConstraintLayout constraintPianoFull = ViewBindings.findChildViewById(rootView, id);
      if (constraintPianoFull == null) {
        break missingId;
      }

      // The root is used directly instead of a lookup, so id is not changed and a later failure
      // still reports that later id; a root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout keyboard = (ConstraintLayout) rootView;

      id = R.id.linearLayoutCompat4;
      MaterialCardView linearLayoutCompat4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat4 == null) {
        break missingId;
      }

      id = R.id.materialCardView;
      MaterialCardView materialCardView = ViewBindings.findChildViewById(rootView, id);
      if (materialCardView == null) {
        break missingId;
      }

      id = R.id.pianoKeyBoard;
      PianoKeyBoard pianoKeyBoard = ViewBindings.findChildViewById(rootView, id);
      if (pianoKeyBoard == null) {
        break missingId;
      }

      id = R.id.pianoKeyBoard1;
      PianoKeyBoard pianoKeyBoard1 = ViewBindings.findChildViewById(rootView, id);
      if (pianoKeyBoard1 == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textView_audioTitle;
      TextView textViewAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewAudioTitle == null) {
        break missingId;
      }

      id = R.id.textView_backgroundTime;
      TextView textViewBackgroundTime = ViewBindings.findChildViewById(rootView, id);
      if (textViewBackgroundTime == null) {
        break missingId;
      }

      id = R.id.textView_openMp3;
      TextView textViewOpenMp3 = ViewBindings.findChildViewById(rootView, id);
      if (textViewOpenMp3 == null) {
        break missingId;
      }

      // The root is cast again for rootView, and keyboard sits between constraintPianoFull and
      // linearLayoutCompat4 to match the constructor's parameter order.
      return new FragmentKeyboardBinding((ConstraintLayout) rootView, adView, backgroundImageView,
          buttonBackground, buttonChangeNoteTitle, buttonPlay, buttonSetting, buttonSound,
          buttonTheme, buttonType, cardTitle, constraintLayoutPiano, constraintPianoFull, keyboard,
          linearLayoutCompat4, materialCardView, pianoKeyBoard, pianoKeyBoard1, seekBar,
          textViewAudioTitle, textViewBackgroundTime, textViewOpenMp3);
    }
    // getResourceName turns the failing numeric id into its package:type/name form, so the
    // exception text points at the layout entry that must be restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates or wraps the theme screen layout and exposes its back button, content container, card
 * and theme list as typed fields. Each inflate overload inflates the layout and passes the root to
 * bind. bind resolves the four ids one after another and builds the holder only when every lookup
 * succeeds; the first absent id stops binding with a NullPointerException that names it. The
 * layout and this class must therefore keep the same ids.
 */
package com.selvotix.melodica.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.selvotix.melodica.R;

public final class FragmentThemeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton buttonBack;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MaterialCardView linearLayoutCompat;

  @NonNull
  public final RecyclerView listTheme;

  private FragmentThemeBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton buttonBack, @NonNull LinearLayout content,
      @NonNull MaterialCardView linearLayoutCompat, @NonNull RecyclerView listTheme) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.content = content;
    this.linearLayoutCompat = linearLayoutCompat;
    this.listTheme = listTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching, so the returned root
    // has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater only uses parent for layout params. The manual
    // addView below then attaches the root, which needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThemeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Lookups run in field order. For example, if content and list_theme are both absent, the
    // block breaks at content and the message names content.
    missingId: {
      id = R.id.buttonBack;
      MaterialButton buttonBack = ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.linearLayoutCompat;
      MaterialCardView linearLayoutCompat = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutCompat == null) {
        break missingId;
      }

      id = R.id.list_theme;
      RecyclerView listTheme = ViewBindings.findChildViewById(rootView, id);
      if (listTheme == null) {
        break missingId;
      }

      return new FragmentThemeBinding((ConstraintLayout) rootView, buttonBack, content,
          linearLayoutCompat, listTheme);
    }
    // getResourceName turns the int id back into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is, for example, "Missing required view with ID:
    // com.selvotix.melodica:id/list_theme".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

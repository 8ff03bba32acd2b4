/*
 * Binds the fragment_audio layout, made of a TextInputLayout with its TextInputEditText, a
 * MaterialToolbar and a RecyclerView, to typed fields under a ConstraintLayout root. Inflate
 * builds the tree and passes its root to bind, which resolves four child ids in a fixed order and
 * constructs the binding only once all of them are found.
 */
package com.selvotix.melodica.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvotix.melodica.R;

/**
 * Wrapper around the XML layout
 */
public final class FragmentAudioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editTextSearch;

  @NonNull
  public final RecyclerView listAudio;

  @NonNull
  public final MaterialToolbar materialToolbar;

  @NonNull
  public final TextInputLayout textFieldSearch;

  private FragmentAudioBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editTextSearch, @NonNull RecyclerView listAudio,
      @NonNull MaterialToolbar materialToolbar, @NonNull TextInputLayout textFieldSearch) {
    this.rootView = rootView;
    this.editTextSearch = editTextSearch;
    this.listAudio = listAudio;
    this.materialToolbar = materialToolbar;
    this.textFieldSearch = textFieldSearch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent and no attachment, the inflated root gets no layout parameters from a
   * container.
   */
  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards keeps the parent's layout
    // parameters on the root while bind still works on the root alone; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break carries the first id not found and
    // later lookups are skipped. For example, if list_audio is absent, editText_search succeeds,
    // the second check breaks out, and the exception names list_audio.
    missingId: {
      id = R.id.editText_search;
      TextInputEditText editTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (editTextSearch == null) {
        break missingId;
      }

      id = R.id.list_audio;
      RecyclerView listAudio = ViewBindings.findChildViewById(rootView, id);
      if (listAudio == null) {
        break missingId;
      }

      id = R.id.materialToolbar;
      MaterialToolbar materialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (materialToolbar == null) {
        break missingId;
      }

      id = R.id.textField_search;
      TextInputLayout textFieldSearch = ViewBindings.findChildViewById(rootView, id);
      if (textFieldSearch == null) {
        break missingId;
      }

      return new FragmentAudioBinding((ConstraintLayout) rootView, editTextSearch, listAudio,
          materialToolbar, textFieldSearch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

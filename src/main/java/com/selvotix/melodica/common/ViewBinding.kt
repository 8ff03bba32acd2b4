/*
 * Supplies view-binding helpers: a lazy inflater for activities, and fragment delegates that also
 * run root-view setup lambdas, such as hiding the keyboard on touch and padding for display
 * cutouts.
 */
package com.selvotix.melodica.common

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.LazyThreadSafetyMode

// Hides the soft keyboard whenever the root view is touched.
val hideKeyboardWhenTapOutside: (view: View, fragment: Fragment) -> Unit = { view, fragment ->
    view.setOnTouchListener { touchedView, _ ->
        val window = fragment.requireActivity().window
        val windowInsetsController = WindowInsetsControllerCompat(window, window.decorView)
        windowInsetsController.hide(WindowInsetsCompat.Type.ime())
        // The listener returns performClick's result as whether the touch was handled; sound
        // effects are disabled below to keep the tap silent.
        touchedView.performClick()
    }
    view.isSoundEffectsEnabled = false
}

/**
 * Ignores its view argument and pads the fragment's root view by the side cutout insets, e.g. an
 * 80px left cutout gives left padding 80.
 */
val displayCutoutPadding: (view: View, fragment: Fragment) -> Unit = { _, fragment ->
    ViewCompat.setOnApplyWindowInsetsListener(fragment.requireView()) { view: View, insets: WindowInsetsCompat ->
        view.setPadding(
            insets.getInsets(WindowInsetsCompat.Type.displayCutout()).left,
            view.paddingTop,
            insets.getInsets(WindowInsetsCompat.Type.displayCutout()).right,
            view.paddingBottom
        )
        // Consumed insets are not passed on to child views.
        WindowInsetsCompat.CONSUMED
    }
}

inline fun <T : ViewBinding> AppCompatActivity.viewBinding(
    crossinline bindingInflater: (LayoutInflater) -> T
) = lazy(LazyThreadSafetyMode.NONE) {
    bindingInflater.invoke(layoutInflater)
}

/**
 * A call passing only a factory resolves here and gets both setups.
 */
fun <T : ViewBinding> Fragment.viewBinding(
        viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory, listOf(hideKeyboardWhenTapOutside, displayCutoutPadding))

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T, rootViewConfigurations: List<(view: View, fragment: Fragment) -> Unit> = listOf(hideKeyboardWhenTapOutside)
) = FragmentViewBindingDelegate(this, viewBindingFactory, rootViewConfigurations)

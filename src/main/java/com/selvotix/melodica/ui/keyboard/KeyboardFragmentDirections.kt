/*
 * Gives the navigation directions for the five actions that lead from the keyboard screen to
 * settings, theme, audio, type and sound. Each function wraps one action id in
 * ActionOnlyNavDirections, which passes no arguments. The private constructor leaves the companion
 * functions as the only way to use it.
 */
package com.selvotix.melodica.ui.keyboard

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.selvotix.melodica.R

class KeyboardFragmentDirections private constructor() {
  companion object {
    fun actionNavigationKeyboardToNavigationSettings(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_keyboard_to_navigation_settings)

    fun actionNavigationKeyboardToNavigationTheme(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_keyboard_to_navigation_theme)

    fun actionNavigationKeyboardToNavigationAudio(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_keyboard_to_navigation_audio)

    fun actionNavigationKeyboardToNavigationType(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_keyboard_to_navigation_type)

    fun actionNavigationKeyboardToNavigationSound(): NavDirections =
        ActionOnlyNavDirections(R.id.action_navigation_keyboard_to_navigation_sound)
  }
}

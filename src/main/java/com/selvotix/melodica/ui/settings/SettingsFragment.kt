/*
 * A settings screen with two sliders, one for the audio volume and one for the background audio
 * volume, both stored in PreferencesDataSource. Each slider starts at the stored value. Every
 * change is then written straight back to the preferences. Analytics events are logged to both
 * Facebook and Firebase when the screen opens and when a drag on a slider ends.
 */
package com.selvotix.melodica.ui.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.slider.Slider
import com.selvotix.melodica.R
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.data.PreferencesDataSource
import com.selvotix.melodica.databinding.FragmentSettingsBinding
import com.selvotix.melodica.logging.FacebookAnalyticsLogger
import com.selvotix.melodica.logging.FirebaseAnalyticsLogger

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    private val binding by viewBinding(FragmentSettingsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView must run before setupViewListener so that setting the first slider values does
        // not call the change listeners and write those values back.
        setupView()
        setupViewListener()
        FacebookAnalyticsLogger.logEvent("settings_screen")
        FirebaseAnalyticsLogger.logEvent("settings_screen")
    }

    private fun setupViewListener() {
        // Runs for every value the slider passes through during a drag, so the stored volume
        // follows the thumb as it moves.
        binding.sliderAudioVolume.addOnChangeListener { _, value, _ ->
            PreferencesDataSource.audioVolume = value
        }

        binding.sliderBackgroundAudioVolume.addOnChangeListener{ _, value, _ ->
            PreferencesDataSource.backgroundAudioVolume = value
        }

        binding.sliderAudioVolume.addOnSliderTouchListener(object: Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            // Logs once for each finished drag, not once for each value change.
            override fun onStopTrackingTouch(slider: Slider) {
                FacebookAnalyticsLogger.logEvent("settings_audio_volume")
                FirebaseAnalyticsLogger.logEvent("settings_audio_volume")
            }
        })

        binding.sliderBackgroundAudioVolume.addOnSliderTouchListener(object: Slider.OnSliderTouchListener {
            override fun onStartTrackingTouch(slider: Slider) {}

            override fun onStopTrackingTouch(slider: Slider) {
                FacebookAnalyticsLogger.logEvent("settings_background_audio")
                FirebaseAnalyticsLogger.logEvent("settings_background_audio")
            }
        })
    }

    private fun setupView() {
        binding.imageBack.setOnClickListener { findNavController().popBackStack() }

        binding.sliderAudioVolume.value = PreferencesDataSource.audioVolume
        binding.sliderBackgroundAudioVolume.value = PreferencesDataSource.backgroundAudioVolume
    }
}

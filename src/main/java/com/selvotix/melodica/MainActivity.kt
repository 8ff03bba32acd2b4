/*
 * Sets the layout from the ActivityMainBinding inflated by the viewBinding delegate as the content
 * view when the activity is created.
 */
package com.selvotix.melodica

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.selvotix.melodica.common.viewBinding
import com.selvotix.melodica.databinding.ActivityMainBinding

/** Launcher activity; the navigation host lives in its layout. */
class MainActivity : AppCompatActivity() {

    private val binding by viewBinding(ActivityMainBinding::inflate)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
    }
}

package com.selvotix.melodica

import android.os.Looper
import androidx.fragment.app.FragmentContainerView
import androidx.navigation.fragment.NavHostFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class StartTest {
    @Test
    fun startsOnKeyboardScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val nav = activity.findViewById<FragmentContainerView>(R.id.fragmentContainerView)
            .getFragment<NavHostFragment>().navController
        assertEquals(R.id.navigation_keyboard, nav.currentDestination?.id)
    }
}

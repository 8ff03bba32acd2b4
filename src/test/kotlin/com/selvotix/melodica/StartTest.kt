/*
 * Checks that a freshly launched MainActivity shows the keyboard screen first.
 */
package com.selvotix.melodica

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class StartTest {
    @Test
    fun startsOnKeyboardScreen() = assertEquals(R.id.navigation_keyboard, launch().screen)
}

/*
 * Turns an EditText's text edits into a Flow of strings, adding a watcher when collection starts
 * and removing it when collection ends.
 */
package com.selvotix.melodica.common

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

val EditText.textChange: Flow<String>
    get() = callbackFlow {
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Sends only the text after each edit; a null Editable becomes an empty string.
                trySend(s?.toString() ?: "")
            }
        }
        this@textChange.addTextChangedListener(watcher)
        awaitClose {
            this@textChange.removeTextChangedListener(watcher)
        }
    }.flowOn(Dispatchers.Main)

package com.selvotix.melodica.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

// The delegate keeps a single store per process, as DataStore requires.
private val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

fun Context.getDataStore(): DataStore<Preferences> = settingsDataStore

/*
 * Keeps the app's user settings in one process-wide object. Theme, sound, background image,
 * volumes and the first-run flag live in SharedPreferences, with typed getters that fall back to
 * defaults and setters that write straight through. The key type lives in DataStore instead and is
 * exposed as a StateFlow, written asynchronously on the object's own coroutine scope. init must
 * run before any property is read or written, since both stores are lateinit.
 */
package com.selvotix.melodica.data

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

object PreferencesDataSource {

    private const val THEME_KEY = "THEME_KEY"
    private const val THEMES_KEY = "THEMES_KEY"
    private const val SOUND_KEY = "SOUND_KEY"
    private const val SOUNDS_KEY = "SOUNDS_KEY"
    private const val BACKGROUND_IMAGE_KEY = "BACKGROUND_IMAGE_KEY"
    private const val AUDIO_VOLUME_KEY = "AUDIO_VOLUME_KEY"
    private const val AUDIO_VOLUME_DEFAULT_VALUE = 1.0f
    private const val BACKGROUND_AUDIO_VOLUME_KEY = "BACKGROUND_AUDIO_VOLUME_KEY"
    private const val BACKGROUND_AUDIO_VOLUME_DEFAULT_VALUE = 0.75f
    private const val FIRST_TIME_USING_APP_KEY = "FIRST_TIME_USING_APP"
    private const val FIRST_TIME_USING_APP_DEFAULT_VALUE = true

    /**
     * Any access before init throws UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    internal lateinit var dataStore: DataStore<Preferences>

    /**
     * SupervisorJob keeps one failed write from cancelling the scope, so later setKeyType launches
     * still run; they start on the main dispatcher.
     */
    private val job = SupervisorJob() + Dispatchers.Main
    internal val coroutineScope = CoroutineScope(job)

    internal val KEY_TYPE = intPreferencesKey("type")

    /**
     * The current key type as a flow.
     */
    val keyType: StateFlow<Int> by lazy {
        // Runs on first access, so keyType must not be read before init.
        dataStore.data
            // Get the type from the DataStore or use 1 if it is not set.
            .map { preferences -> preferences[KEY_TYPE] ?: 1 }
            .stateIn(
                coroutineScope,
                // Sharing is started when the first subscriber subscribes and stopped when all subscribers are gone after a timeout.
                SharingStarted.WhileSubscribed(5000),
                1 // Initial value.
            )
    }

    /**
     * Set the key type in the preferences.
     */
    fun setKeyType(type: Int) {
        // Returns before the write finishes; keyType emits the new value only after DataStore
        // commits it.
        coroutineScope.launch {
            // DataStore applies this edit as an atomic read-modify-write, so concurrent setKeyType
            // calls do not overwrite each other's whole preference set.
            dataStore.edit { preferences ->
                preferences[KEY_TYPE] = type
            }
        }
    }

    fun init(context: Context) {
        // The preferences file is named after the app package and is private to the app.
        sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
        dataStore = context.getDataStore()
    }

    var theme: String?
        get() = sharedPreferences.getString(THEME_KEY, "theme1")
        set(theme) {
            // The core-ktx edit helper uses apply() by default, so the value is visible in memory
            // at once and written to disk in the background.
            sharedPreferences.edit {
                putString(THEME_KEY, theme)
            }
        }

    /**
     * The list is stored as one comma-joined string, so ["theme1","theme2"] is saved as
     * "theme1,theme2" and split back. An empty list is saved as "" and reads back as a list
     * holding one empty string, not the default.
     */
    var themes:List<String>
        get() = sharedPreferences.getString(THEMES_KEY, null)?.split(",") ?: listOf("theme1")
        set(themes) {
            sharedPreferences.edit {
                putString(THEMES_KEY, themes.joinToString(","))
            }
        }

    var sound: String?
        get() = sharedPreferences.getString(SOUND_KEY, "piano")
        set(sound) {
            sharedPreferences.edit {
                putString(SOUND_KEY, sound)
            }
        }
    /**
     * Uses the same comma-joined encoding as themes, defaulting to piano and musicbox when nothing
     * is stored.
     */
    var sounds:List<String>
        get() = sharedPreferences.getString(SOUNDS_KEY, null)?.split(",") ?: listOf("piano","musicbox")
        set(sounds) {
            sharedPreferences.edit {
                putString(SOUNDS_KEY, sounds.joinToString(","))
            }
        }
    val backgroundImage: String?
        get() = sharedPreferences.getString(BACKGROUND_IMAGE_KEY,null)
    /**
     * Putting null removes the key, so backgroundImage returns null afterwards.
     */
    fun clearBackgroundImage() {
        sharedPreferences.edit {
            putString(BACKGROUND_IMAGE_KEY, null)
        }
    }
    fun setBackgroundImage(image: String) {
        sharedPreferences.edit {
            putString(BACKGROUND_IMAGE_KEY, image)
        }
    }



    /**
     * The value is stored as given, with no clamping; 1.0 is used until a volume is saved.
     */
    var audioVolume: Float
        get() = sharedPreferences.getFloat(AUDIO_VOLUME_KEY,AUDIO_VOLUME_DEFAULT_VALUE)
        set(volume) {
            sharedPreferences.edit {
                putFloat(AUDIO_VOLUME_KEY, volume)
            }
        }

    var backgroundAudioVolume: Float
        get() = sharedPreferences.getFloat(BACKGROUND_AUDIO_VOLUME_KEY,BACKGROUND_AUDIO_VOLUME_DEFAULT_VALUE)
        set(volume) {
            sharedPreferences.edit {
                putFloat(BACKGROUND_AUDIO_VOLUME_KEY, volume)
            }
        }


    /**
     * Reads true until the flag is first written.
     */
    var firstTimeUsingApp: Boolean
        get() = sharedPreferences.getBoolean(FIRST_TIME_USING_APP_KEY,FIRST_TIME_USING_APP_DEFAULT_VALUE)
        set(value) {
            sharedPreferences.edit {
                putBoolean(FIRST_TIME_USING_APP_KEY, value)
            }
        }

}

package com.selvotix.melodica.common

import android.content.Context
import android.media.MediaPlayer
import com.selvotix.melodica.data.PreferencesDataSource
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow

/**
 * The single background-music player. Only one song plays at a time; it is released when it
 * completes or when release is called.
 */
object MelodicaAudioManager {

    private lateinit var context: Context
    private var mediaPlayer: MediaPlayer? = null

    private val _isPlay = MutableStateFlow(false)
    val isPlay: StateFlow<Boolean> = _isPlay.asStateFlow()

    val isPlayValue: Boolean
        get() = _isPlay.value

    /**
     * Elapsed playing time in milliseconds, emitted about every 500 ms while a song plays. Each
     * collector gets its own ticker, which keeps running until the collector is cancelled.
     */
    val currentTime: Flow<Int> = flow {
        while (true) {
            mediaPlayer?.let { emit(it.currentPosition) }
            delay(500)
        }
    }

    /** Keeps the application context. */
    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Stops any current song, then plays the file at the background volume. */
    fun playAudio(file: File) {
        release()
        val volume = PreferencesDataSource.backgroundAudioVolume
        mediaPlayer = MediaPlayer().apply {
            setDataSource(file.path)
            setVolume(volume, volume)
            setOnCompletionListener { this@MelodicaAudioManager.release() }
            prepare()
            start()
        }
        _isPlay.value = true
    }

    /** Stops and frees the player; does nothing harmful when nothing plays. */
    fun release() {
        mediaPlayer?.let {
            it.stop()
            it.release()
        }
        mediaPlayer = null
        _isPlay.value = false
    }
}

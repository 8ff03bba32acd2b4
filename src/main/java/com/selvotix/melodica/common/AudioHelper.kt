/*
 * Reads the shared audio collection and turns it into Audio items. The query asks for only the id,
 * display name and duration columns, and keeps rows not flagged as non-music. Each row becomes an
 * Audio whose uri is the collection uri with the row id appended. The cursor is closed by use once
 * every row is read.
 */
package com.selvotix.melodica.common

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore

object AudioHelper {

    /** Music files from shared storage; a null cursor gives an empty list. */
    fun getAllAudios(context: Context): List<Audio> {
        val collection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DURATION
        )
        // The "0" is bound as a selection argument, so rows whose IS_MUSIC is 0 are left out.
        val selection = "${MediaStore.Audio.Media.IS_MUSIC} != ?"
        return context.contentResolver.query(collection, projection, selection, arrayOf("0"), null)
            ?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)
                val nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)
                val durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)
                buildList {
                    // The cursor starts before its first row, so moveToNext visits each row once;
                    // a cursor with no rows gives an empty list.
                    while (cursor.moveToNext()) {
                        // The row id is appended to the collection uri, so id 42 gives that
                        // collection's uri ending in /42.
                        add(
                            Audio(
                                cursor.getString(nameColumn),
                                cursor.getLong(durationColumn),
                                ContentUris.withAppendedId(collection, cursor.getLong(idColumn))
                            )
                        )
                    }
                }
            } ?: emptyList()
    }
}

package com.selvotix.melodica.common

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A device song; duration is in milliseconds. Parcelable so it can travel in a fragment result.
 */
data class Audio(
    val name: String,
    val duration: Long,
    val uri: Uri
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeLong(duration)
        dest.writeString(uri.toString())
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Audio> {
            override fun createFromParcel(source: Parcel) =
                Audio(source.readString()!!, source.readLong(), Uri.parse(source.readString()))

            override fun newArray(size: Int) = arrayOfNulls<Audio>(size)
        }
    }
}

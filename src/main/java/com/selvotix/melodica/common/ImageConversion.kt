package com.selvotix.melodica.common

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64

/** Reads the whole image behind this uri and encodes its bytes as Base64. */
fun Uri.convertImageUriToBase64String(contentResolver: ContentResolver): String =
    Base64.encodeToString(contentResolver.openInputStream(this)!!.use { it.readBytes() }, Base64.NO_WRAP)

/** Decodes a string made by convertImageUriToBase64String back into a bitmap. */
fun String.convertBase64StringToImage(): Bitmap =
    Base64.decode(this, Base64.NO_WRAP).let { BitmapFactory.decodeByteArray(it, 0, it.size) }

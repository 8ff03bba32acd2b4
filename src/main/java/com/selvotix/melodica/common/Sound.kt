/*
 * Immutable record of a sound with an id, name and image resource.
 */
package com.selvotix.melodica.common

data class Sound (
    val id: String,
    val name: String,
    val imageSound: Int
)

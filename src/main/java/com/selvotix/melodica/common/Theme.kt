/*
 * Immutable record of a theme with an id, name and image resource.
 */
package com.selvotix.melodica.common

data class Theme(
        val id: String,
        val name: String,
        val image: Int
)

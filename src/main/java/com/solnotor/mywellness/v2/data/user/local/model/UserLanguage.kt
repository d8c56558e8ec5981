/*
 * A language by code and name; equal when both match.
 */
package com.solnotor.mywellness.v2.data.user.local.model

data class UserLanguage(val code: String, val name: String)

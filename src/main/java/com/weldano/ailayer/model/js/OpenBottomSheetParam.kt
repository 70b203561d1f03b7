/*
 * Serializable parameters for opening a bottom sheet: style code, URL, optional height.
 */
package com.weldano.ailayer.model.js

@kotlinx.serialization.Serializable
data class OpenBottomSheetParam(
  val style: Int,
  val url: String,
  val height: Float?
)

/*
 * Helpers for creating a temp file in a directory that may not exist yet, and for exposing a file
 * as a FileProvider content URI.
 */
package com.weldano.mwwebview.extension

import android.content.Context
import android.net.Uri

import androidx.core.content.FileProvider

import java.io.File

@JvmOverloads
fun createTempFileAndDirIfDirNotExist(
    prefix: String = "tmp",
    suffix: String? = null,
    directory: File? = null,
): File {
    // A null directory skips this check, so File.createTempFile falls back to the system default
    // temp directory.
    if (directory?.exists() == false) {
        directory.mkdirs()
    }

    return File.createTempFile(prefix, suffix, directory)
}

/**
 * The authority is the package name plus ".fileprovider", which must match a provider declared in
 * the manifest.
 */
fun File.toFileProviderUri(context: Context): Uri =
    FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", this)

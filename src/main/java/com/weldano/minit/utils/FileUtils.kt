package com.weldano.minit.utils

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import java.io.File

/**
 * Files picked by the user for upload from the web page.
 */
object FileUtils {

    /**
     * Copies the picked content into the app's cache under its display name; null when it cannot be read.
     */
    fun getFileFromUri(context: Context, uri: Uri): File? {
        var name = uri.lastPathSegment ?: "upload"
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) name = it.getString(0)
        }
        return try {
            val file = File(context.cacheDir, File(name).name)
            val input = context.contentResolver.openInputStream(uri) ?: return null
            input.use { src -> file.outputStream().use { src.copyTo(it) } }
            file
        } catch (e: Exception) {
            null
        }
    }

    /** The file's bytes in Base64. */
    fun encodeFile(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
}

package com.skt.tid.common.repository

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.skt.tid.common.SendResultHandler
import com.skt.tid.common.SsoCommon
import com.skt.tid.common.data.ConvertData

/**
 * The SDK's statistics logs waiting for upload, kept in SQLite (tid_log.db) per log server.
 */
class LogRepository(context: Context) : SQLiteOpenHelper(context, "tid_log.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE logs (id INTEGER PRIMARY KEY AUTOINCREMENT, server TEXT NOT NULL, body TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun insertLog(server: String, body: String) {
        writableDatabase.insert("logs", null, ContentValues().apply {
            put("server", server)
            put("body", body)
        })
    }

    fun countLogs(server: String): Int =
        readableDatabase.rawQuery("SELECT COUNT(*) FROM logs WHERE server = ?", arrayOf(server)).use {
            if (it.moveToFirst()) it.getInt(0) else 0
        }.also { close() }

    /** The logs of the current log server; null when there are none. */
    fun queryLogs(): ConvertData? {
        val ids = ArrayList<String>()
        val logs = ArrayList<String>()
        readableDatabase.rawQuery("SELECT id, body FROM logs WHERE server = ? ORDER BY id", arrayOf(SsoCommon.statDomain.url))
            .use {
                while (it.moveToNext()) {
                    ids.add(it.getString(0))
                    logs.add(it.getString(1))
                }
            }
        close()
        return if (ids.isEmpty()) null else ConvertData(ids, logs)
    }

    /**
     * Removes the uploaded logs ([ids] comma-separated; empty after a failed upload) and frees the send job.
     */
    fun updateLogs(ids: String, handler: SendResultHandler) {
        ids.split(",").filter { it.isNotBlank() }.forEach {
            writableDatabase.delete("logs", "id = ?", arrayOf(it.trim()))
        }
        close()
        SsoCommon.sendLogJob = null
    }
}

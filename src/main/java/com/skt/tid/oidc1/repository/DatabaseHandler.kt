/*
 * Reads and clears legacy SSO and access tokens kept in a local SQLite database, whose user IDs
 * and token values are stored AES-encrypted. Each operation builds a cipher keyed from the
 * device's ANDROID_ID, then opens the database into the shared companion field mDB. It queries or
 * deletes, then closes the database, all while holding dbLock, because every instance shares that
 * one handle. Lookups encrypt the trimmed user ID and match it against the stored ciphertext,
 * relying on the cipher's deterministic output. runMigration clears the token tables when a
 * preference flag says migration has not happened.
 */
package com.skt.tid.oidc1.repository

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import com.skt.tid.oidc1.common.Aes256Cipher
import com.skt.tid.oidc1.common.SsoTokenInfo
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.utils.PreferenceUtil
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class DatabaseHandler(private val mContext: Context) {

    /**
     * The key text is the first 32 characters of the ANDROID_ID followed by a fixed suffix. If
     * ANDROID_ID cannot be read, Kotlin string concatenation puts "null" in its place. Standard
     * Base64 passes through decodeBase64Url unchanged, because that method only maps '-' and '_'
     * and the padding is already complete. This returns null only on NoSuchAlgorithmException.
     */
    private fun createAesCipher(): Aes256Cipher? {
        try {
            var androidId: String? = null
            try {
                androidId = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                Log.w(TAG, e.message.toString())
            }

            var key = androidId + "KEY_SALT_PLACEHOLDER_REPLACE_WITH_REAL_VALUE"
            key = key.substring(0, 32)
            val b64key = String(Base64.encode(key.toByteArray(), Base64.NO_WRAP))

            return Aes256Cipher(b64key)
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, e.message.toString())
        }
        return null
    }

    /**
     * userID is UNIQUE in every token table, so one encrypted user ID matches at most one row per
     * table.
     */
    inner class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, null, version) {
        override fun onCreate(db: SQLiteDatabase) {
            Log.d(TAG, "_SSO_MIG_, DB Create")
            db.execSQL("CREATE TABLE TokenTank (_ID INTEGER PRIMARY KEY AUTOINCREMENT, userID VARCHAR(200) NOT NULL UNIQUE, sessionID VARCHAR(100) NOT NULL, token VARCHAR(300) NOT NULL, realYn VARCHAR(5) NOT NULL, encryptedType INTEGER DEFAULT 0, createDate INTEGER, ssoMdnId VARCHAR(20), mdnVerifiedYn VARCHAR(1), emailVerifiedYn VARCHAR(1));")
            db.execSQL("CREATE TABLE LocalTokenTank (_ID INTEGER PRIMARY KEY AUTOINCREMENT, userID VARCHAR(200) NOT NULL UNIQUE, sessionID VARCHAR(100) NOT NULL, token VARCHAR(300) NOT NULL, realYn VARCHAR(5) NOT NULL, encryptedType INTEGER DEFAULT 0, createDate INTEGER, ssoMdnId VARCHAR(20), mdnVerifiedYn VARCHAR(1), emailVerifiedYn VARCHAR(1));")
            db.execSQL("CREATE TABLE Packages (_ID INTEGER PRIMARY KEY AUTOINCREMENT, version VARCHAR(20), encryptedType INTEGER DEFAULT 0, name VARCHAR(100) NOT NULL UNIQUE);")
            db.execSQL("CREATE TABLE AccessTokenTank (_ID INTEGER PRIMARY KEY AUTOINCREMENT, userID VARCHAR(200) NOT NULL UNIQUE, accessToken VARCHAR(300) NOT NULL, createDate INTEGER );")
        }

        /**
         * Leaves the schema untouched on a version change and only stores "true" under
         * PREF_IS_FIRST_TIME_V4. apply() writes asynchronously.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            Log.d(TAG, "_SSO_MIG_, DB Upgrade, old=$oldVersion, new=$newVersion")
            try {
                try {
                    val editor = mContext.getSharedPreferences("com.weldano.pref", Context.MODE_PRIVATE).edit()
                    editor.putString("PREF_IS_FIRST_TIME_V4", "true")
                    editor.apply()
                } catch (e: Exception) {
                    Log.e("SSOPreference", e.message.toString())
                }

            } catch (e: Exception) {
                Log.w(TAG, e.message.toString())
            }
        }
    }

    /**
     * Reassigns the shared mDB, so the caller must hold dbLock from here until closeDatabase.
     * Otherwise another thread could replace or close the handle mid-query.
     */
    private fun openDatabase(): DatabaseHandler {
        val dbHelper = DatabaseHelper(mContext, DB_NAME, null, DB_VERSION)
        mDB = dbHelper.writableDatabase
        return this
    }

    private fun closeDatabase() {
        mDB.close()
    }

    /**
     * Mirrors Aes256Cipher.encrypt: it decodes the URL-safe Base64 text, then decrypts with
     * AES/ECB/PKCS7Padding under the cipher's raw key. A null column yields "" and an empty one is
     * returned as is. Any failure becomes a generic "decrypt exception", which callers catch and
     * log.
     */
    private fun readDecryptedColumn(cipher: Aes256Cipher, cursor: Cursor, column: String): String {
        var ret: String?
        ret = cursor.getString(cursor.getColumnIndex(column))
        if (ret != null && ret.isNotEmpty()) {
            try {
                val decodedBytes: ByteArray? = cipher.decodeBase64Url(ret)
                val instance = Cipher.getInstance("AES/ECB/PKCS7Padding")
                instance.init(Cipher.DECRYPT_MODE, SecretKeySpec(cipher.key, "AES"))
                ret = String(instance.doFinal(decodedBytes), Aes256Cipher.utf8Charset)
            } catch (e: Exception) {
                Log.e("AES256Cipher", e.message.toString())
                throw Exception("decrypt exception")
            }
        }
        return ret ?: ""
    }

    /**
     * Removes every legacy token (after a new token is stored, on logout, or when the server refuses them).
     */
    fun deleteAllTokens() {
        // Errors are logged, not thrown, so callers cannot tell whether rows were removed.
        synchronized(dbLock) {
            try {
                val dbHandler = openDatabase()
                try {
                    listOf("AccessTokenTank", "LocalTokenTank", "TokenTank").forEach { mDB.delete(it, null, null) }
                } finally {
                    dbHandler.closeDatabase()
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
            }
        }
    }

    /**
     * The legacy access token kept for [userId], or null.
     */
    fun getAccessToken(userId: String): TokenInfo? {
        // Without a cipher the lookup ends before the database is opened.
        val cipher = createAesCipher() ?: return null
        var tokenInfo: TokenInfo? = null
        synchronized(dbLock) {
            try {
                val dbHandler = openDatabase()
                try {
                    // The stored userID is ciphertext, so the search value must be encrypted with
                    // the same key to match.
                    mDB.query("AccessTokenTank", arrayOf("accessToken", "createDate"), "userID=?",
                        arrayOf(cipher.encrypt(userId.trim())), null, null, "createDate").use { query ->
                        if (query.moveToFirst()) {
                            // Only accessToken is decrypted; createDate is stored in plain text.
                            tokenInfo = TokenInfo(accessToken = readDecryptedColumn(cipher, query, "accessToken"),
                                createDate = query.getString(query.getColumnIndex("createDate")))
                        }
                    }
                } finally {
                    dbHandler.closeDatabase()
                }
            } catch (e: Exception) {
                Log.e(TAG, e.message.toString())
            }
        }
        // Stays null when no row matches or any step throws, including decryption.
        return tokenInfo
    }

    /**
     * The legacy SSO token kept for [userId], or null.
     */
    fun getSsoToken(userId: String): SsoTokenInfo? = findToken(this, userId, "TokenTank")

    /**
     * coroutineScope waits for the launched child, so the caller resumes only after the block
     * finishes. This method and findToken both lock the handler before dbLock, so the two cannot
     * deadlock each other.
     */
    suspend fun runMigration() = coroutineScope {
        launch {
            synchronized(this@DatabaseHandler){
                val prefsUtil: PreferenceUtil = PreferenceUtil.getInstance()!!

                // The deletes run only when isMigrated is false.
                if ( prefsUtil.isMigrated == false ) {
                    var deletedNum = 0
                    val TABLE_TOKEN = "TokenTank"
                    val TABLE_LOCAL_TOKEN = "LocalTokenTank"
                    val TABLE_ACCESS_TOKEN = "AccessTokenTank"

                    val tables = listOf(TABLE_ACCESS_TOKEN, TABLE_LOCAL_TOKEN, TABLE_TOKEN)

                    synchronized(dbLock) {
                        try {
                            val dbHandler = openDatabase()
                            val tableIter = tables.listIterator()
                            while (tableIter.hasNext()) {
                                try {
                                    // Each table's delete is caught separately, so one failure
                                    // does not stop the rest. A null where clause removes every
                                    // row and returns the count.
                                    deletedNum += mDB.delete(tableIter.next(), null, null)
                                } catch (e: Exception) {
                                    Log.e(TAG, e.message.toString())
                                }
                            }
                            dbHandler.closeDatabase()
                        } catch (e: Exception) {
                            Log.e(TAG, e.message.toString())
                        }
                    }

                    // Reached even when deletes failed, because every exception above is caught.
                    prefsUtil.setMigrated()

                    // Logs true when any rows were removed across the three tables; for example,
                    // counts of 0, 2 and 0 give true.
                    Log.d(TAG, "deleteAccessToken():" + (deletedNum > 0))
                }
            }
        }
    }

    companion object {
        private const val TAG = "DatabaseHandler"

        private const val DB_NAME = "_SSO.db"
        private const val DB_VERSION = 20190630

        /**
         * One handle shared by all instances, valid only between openDatabase and closeDatabase.
         */
        private lateinit var mDB: SQLiteDatabase

        private val dbLock = Any()

        /**
         * Locks the handler, then dbLock, matching runMigration. The result keeps only token and
         * createDate. The other columns are still decrypted, so a decryption failure in any of
         * them makes the whole lookup return null.
         */
        fun findToken(dbHandler: DatabaseHandler, a_userID: String, a_tableName: String): SsoTokenInfo?{
            var tokenInfo: SsoTokenInfo? = null
            synchronized(dbHandler) {
                val cipher: Aes256Cipher? = dbHandler.createAesCipher()
                if (cipher != null) {
                    synchronized(dbLock) {

                        try {
                            val dbHelper = dbHandler.openDatabase()
                            try {
                                // a_tableName is used directly as the table, and the selected
                                // columns assume the TokenTank and LocalTokenTank schema.
                                val query: Cursor = mDB.query(
                                    a_tableName,
                                    arrayOf(
                                        "userID",
                                        "sessionID",
                                        "token",
                                        "realYn",
                                        "ssoMdnId",
                                        "mdnVerifiedYn",
                                        "emailVerifiedYn",
                                        "createDate"
                                    ),
                                    "userID=?",
                                    arrayOf(cipher.encrypt(a_userID.trim())),
                                    null,
                                    null,
                                    "createDate"
                                )

                                try {
                                if (query.moveToFirst()) {
                                    val info = SsoTokenInfo()
                                    dbHandler.readDecryptedColumn(cipher, query, "userID")
                                    dbHandler.readDecryptedColumn(cipher, query, "sessionID")
                                    info.token = dbHandler.readDecryptedColumn(cipher, query, "token")
                                    // realYn must not be null
                                    val realYn: String = query.getString(query.getColumnIndex("realYn"))
                                    dbHandler.readDecryptedColumn(cipher, query, "ssoMdnId")
                                    query.getString(query.getColumnIndex("mdnVerifiedYn"))
                                    query.getString(query.getColumnIndex("emailVerifiedYn"))
                                    info.createDate = query.getString(query.getColumnIndex("createDate"))
                                    tokenInfo = info
                                }
                                } finally {
                                    // The cursor is closed even when decryption throws.
                                    query.close()
                                }

                            } catch (e: Exception) {
                                Log.e(TAG, e.message.toString())
                            }

                            // Exceptions from the query block are caught just above, so this close
                            // still runs after them.
                            dbHandler.closeDatabase()

                        } catch (e: Exception) {
                            Log.e(TAG, e.message.toString())
                        }
                    }
                }
            }

            // Null when the cipher cannot be built, no row matches, or any step fails.
            return tokenInfo
        }


    }
}

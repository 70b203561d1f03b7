/*
 * Backs up the refresh token, code verifier and device id to Google Block Store so a later install
 * can restore them, and reads them back as a TokenInfo. Values are encrypted with CryptoUtil
 * before storing and decrypted after retrieval, always as UTF-8 bytes under the three keys below.
 * addBlockstore and clearBlockstore do nothing unless TidAuthLib.isProvider is set, and they run
 * on an IO coroutine without reporting back. getBlockstore reports every outcome through the
 * AuthLoginResult callback and treats anything other than a usable token from another device as
 * NO_TOKEN.
 */
package com.skt.tid.utils

import android.content.Context
import android.util.Log

import com.google.android.gms.auth.blockstore.Blockstore
import com.google.android.gms.auth.blockstore.BlockstoreClient
import com.google.android.gms.auth.blockstore.DeleteBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesRequest
import com.google.android.gms.auth.blockstore.RetrieveBytesResponse
import com.google.android.gms.auth.blockstore.StoreBytesData
import com.skt.tid.TidAuthLib
import com.skt.tid.exception.TidBlockstoreReadException
import com.skt.tid.exception.TidBlockstoreWriteException
import com.skt.tid.network.response.ErrorResponse
import com.skt.tid.network.response.TokenInfo
import com.skt.tid.view.AuthLoginResult

import kotlin.text.Charsets

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private const val DEVICE_ID = "DEVICE_ID"
private const val REFRESH_TOKEN = "REFRESH_TOKEN"
private const val CODE_VERIFIER = "CODE_VERIFIER"

/**
 * The function returns at once, and the three stores are separate tasks. The catch only sees
 * exceptions thrown while encrypting or starting a store; a failed store task is only logged by
 * saveBlockStoreData's failure listener. Write errors are tagged level 01.
 */
internal fun addBlockstore(context: Context, refreshToken: String?, codeVerifier: String?, deviceId: String?) {
    if (!TidAuthLib.isProvider) return
    CoroutineScope(Dispatchers.IO).launch {
        try {
            Blockstore.getClient(context).apply {
                saveBlockStoreData(REFRESH_TOKEN, refreshToken.encrypt(context))
                saveBlockStoreData(CODE_VERIFIER, codeVerifier.encrypt(context))
                saveBlockStoreData(DEVICE_ID, deviceId.encrypt(context))
            }
        } catch (e: Exception) {
            Utils.sendErrorLog(
                context,
                TidBlockstoreWriteException(e),
                errorCode = "${ErrorResponse.Code.TOKEN_RESTORE_FAILURE.code}",
                errorLevel = "01"
            )
        }
    }
}

internal fun clearBlockstore(context: Context) {
    if (!TidAuthLib.isProvider) return
    CoroutineScope(Dispatchers.IO).launch {
        // setDeleteAll removes every Block Store entry of the app, not just these three keys. The
        // returned task is not observed.
        Blockstore.getClient(context)
            .deleteBytes(DeleteBytesRequest.Builder().setDeleteAll(true).build())
    }
}

/**
 * Unlike the writers, this is not gated on isProvider. Decryption runs on an IO coroutine that
 * uses the caller's exceptionHandler.
 */
internal fun getBlockstore(context: Context, exceptionHandler: TidAuthLib.RequestContext, callback: AuthLoginResult) {
    val request = RetrieveBytesRequest.Builder().setRetrieveAll(true).build()
    Blockstore.getClient(context)
        .retrieveBytes(request)
        .apply {
            addOnSuccessListener {
                CoroutineScope(Dispatchers.IO).launch(exceptionHandler.exceptionHandler) {
                    try {
                        val blockstoreData = it.blockstoreDataMap
                        if (blockstoreData.isEmpty()) {
                            callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                        } else {
                            val refreshToken = blockstoreData[REFRESH_TOKEN] getBlockstoreData context
                            val codeVerifier = blockstoreData[CODE_VERIFIER] getBlockstoreData context
                            val deviceId = blockstoreData[DEVICE_ID] getBlockstoreData context
                            // A missing device id is allowed here, but the token and verifier are
                            // both required.
                            if (refreshToken == null || codeVerifier == null) {
                                callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                                return@launch
                            }
                            // Tokens saved by this same device are discarded instead of restored
                            if (TidAuthLib.getInstance(context).deviceId == deviceId) {
                                clearBlockstore(context)
                                callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                            } else {
                                // Only the refresh token and code verifier positions are filled;
                                // the other fields stay null.
                                callback.onResponse(
                                    TokenInfo(null, refreshToken, null, null, codeVerifier)
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // Any exception thrown while decoding or comparing becomes NO_TOKEN and is
                        // logged as a level 02 read error.
                        callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                        Utils.sendErrorLog(
                            context,
                            TidBlockstoreReadException(e),
                            errorCode = "${ErrorResponse.Code.TOKEN_RESTORE_FAILURE.code}",
                            errorLevel = "02"
                        )
                    }
                }
            }
            // A failed retrieval task gets the same NO_TOKEN result, and the task's own exception
            // is logged.
            addOnFailureListener {
                callback.onFailure(ErrorResponse.Code.NO_TOKEN.errorResponse)
                Utils.sendErrorLog(
                    context,
                    it,
                    errorCode = "${ErrorResponse.Code.TOKEN_RESTORE_FAILURE.code}",
                    errorLevel = "02"
                )
            }
        }
}

fun Context.getClientId(): String = TidAuthLib.getInstance(this).clientId

/**
 * A null value is stored as an empty byte array rather than being skipped. The success listener
 * receives the stored byte count.
 */
private fun BlockstoreClient.saveBlockStoreData(key: String, value: String?) {
    val data = StoreBytesData.Builder()
        .setBytes((value ?: "").toByteArray(Charsets.UTF_8))
        .setKey(key)
        .build()
    storeBytes(data)
        .addOnSuccessListener {
            Log.d("BLOCK_STORE", "Stored $it bytes")
        }
        .addOnFailureListener {
            Log.e("BLOCK_STORE", "Failed to store bytes", it)
        }
}

private infix fun String?.encrypt(context: Context): String? = this?.let { CryptoUtil.encrypt(it, context) }

/**
 * A null entry or null bytes give null without calling decrypt. Otherwise the bytes are read as
 * UTF-8 and then decrypted.
 */
private infix fun RetrieveBytesResponse.BlockstoreData?.getBlockstoreData(context: Context): String? =
    this?.bytes?.let { String(it, Charsets.UTF_8) } decrypt context

private infix fun String?.decrypt(context: Context): String? = this?.let { CryptoUtil.decrypt(it, context) }

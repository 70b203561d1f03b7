/*
 * Encrypts strings with AES under a 32-byte key and returns the ciphertext as URL-safe Base64
 * without padding. The key is the SHA-256 digest of a passphrase when one is given. Otherwise it
 * is decoded from the supplied URL-safe Base64 key, or generated fresh at 256 bits when that key
 * is empty. Encryption uses ECB, so equal plaintexts under one key always give equal ciphertexts.
 */
package com.skt.tid.oidc1.common

import android.util.Base64
import android.util.Log
import com.skt.tid.utils.extension.isNotNullOrEmpty
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.spec.SecretKeySpec

class Aes256Cipher @JvmOverloads constructor(encodedKey: String? = null, passphrase: String? = null) {
    /**
     * Null only if decoding the key string yields nothing. It is public so callers can build their
     * own decrypting Cipher from the raw bytes.
     */
    val key: ByteArray?

    init {
        var encodedKey = encodedKey
        if (passphrase.isNotNullOrEmpty()) {
            // A passphrase takes precedence over encodedKey, and the digest is always 32 bytes.
            key = MessageDigest.getInstance("SHA-256").digest(passphrase!!.toByteArray(Charsets.UTF_8))
        } else {
            if (encodedKey == null || encodedKey.isEmpty()) {
                encodedKey = generateKey()
            }
            key = encodedKey?.let { decodeBase64Url(it) }
        }
    }

    fun encrypt(str: String?): String? {
        // Null and empty input are returned unencrypted.
        if (str == null || str.isEmpty()) {
            return str
        }
        try {
            val instance = Cipher.getInstance("AES/ECB/PKCS7Padding")
            instance.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
            return encodeBase64Url(instance.doFinal(str.toByteArray(utf8Charset)))
        } catch (e: Exception) {
            Log.e("AES256Cipher", e.message.toString())
            // The cause is only logged, so callers see a generic exception.
            throw Exception("encrypt exception")
        }
    }

    private fun generateKey(): String? {
        val instance = KeyGenerator.getInstance("AES")
        instance.init(256)
        return encodeBase64Url(instance.generateKey().encoded)
    }

    private fun encodeBase64Url(bArr: ByteArray): String? {
        var str: String? = null
        try {
            // Converts to the URL-safe alphabet and drops '=' padding. For example, 16 bytes
            // encode to 24 characters ending in "==" and come back as 22.
            str = String(Base64.encode(bArr, Base64.NO_WRAP), utf8Charset)
                .replace("\\+".toRegex(), "-").replace("/".toRegex(), "_").replace("=".toRegex(), "")
        } catch (e: UnsupportedEncodingException) {
        }
        return str
    }

    fun decodeBase64Url(str: String): ByteArray? {
        var decoded: ByteArray? = null
        try {
            var str = str
            str = str.replace("-".toRegex(), "\\+").replace("_".toRegex(), "/")
            // Pads back up to a multiple of four. A 22-character input gets two '=', and a length
            // already divisible by four gets none.
            for (i in 0 until (if (str.length % 4 == 0) 0 else 4 - str.length % 4)) {
                str = "$str="
            }
            decoded = Base64.decode(str.toByteArray(utf8Charset), Base64.NO_WRAP)
        } catch (e: UnsupportedEncodingException) {
        }
        return decoded
    }

    companion object {
        val utf8Charset: Charset = Charset.forName("UTF-8")
    }
}

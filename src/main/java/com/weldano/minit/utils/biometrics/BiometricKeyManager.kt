/*
 * Creates and checks AES keys in the Android keystore under a caller-given alias, for CBC
 * encryption with PKCS7 padding that requires user authentication. createKey generates the key.
 * isKeyInvalid reloads it by alias and tries to initialise a cipher with the same transformation,
 * so both methods must keep the same block mode and padding.
 */
package com.weldano.minit.utils.biometrics

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

object BiometricKeyManager {
    private fun createCipher(): Cipher {
        val cipherMode = listOf(
            KeyProperties.KEY_ALGORITHM_AES,
            KeyProperties.BLOCK_MODE_CBC,
            KeyProperties.ENCRYPTION_PADDING_PKCS7,
        ).joinToString("/")

        return Cipher.getInstance(cipherMode)
    }

    private fun loadSecretKey(keyStoreAlias: String): SecretKey? {
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        // The Android keystore takes no stream or password, so load(null) only initialises it.
        keyStore.load(null)
        val key = keyStore.getKey(keyStoreAlias, null)
        return if (key is SecretKey) key else null
    }

    // 키를 만들어서 keystore 저장하는 역할
    fun createKey(keyStoreAlias: String) {
        val purpose = KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT

        val keyGen = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES,
            "AndroidKeyStore"
        )
        val keyGenSpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(keyStoreAlias, purpose)
            .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            .setUserAuthenticationRequired(true)
            .build()
        keyGen.init(keyGenSpec)
        keyGen.generateKey()
    }

    // 키가 없거나 암호화 초기화에 실패하면 무효로 판단
    fun isKeyInvalid(keyStoreAlias: String): Boolean {
        // A missing alias, or an entry that is not a secret key, counts as invalid.
        val secretKey = loadSecretKey(keyStoreAlias) ?: return true
        return try {
            val cipher = createCipher()
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            false
        } catch (e: Exception) {
            true
        }
    }
}

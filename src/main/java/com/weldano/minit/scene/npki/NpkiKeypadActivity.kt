/*
 * Base for activities that read a password through the secure keypad. onCreate creates a symmetric
 * key, startKeypad passes it to the keypad activity under request code 1000, and subclasses pass
 * the returned Intent to extractPassword, which decrypts it through the same KeypadEngine.
 * startKeypad therefore depends on onCreate having run first, or the key extra is null.
 */
package com.weldano.minit.scene.npki

import android.content.Intent
import android.os.Bundle
import com.ellazo.securekeypad.KICASecureKeyPad
import com.sg.welleza.api.SGAPI
import com.weldano.minit.scene.BaseActivity
import com.weldano.minit.scene.SplashViewModel
import kotlin.text.Charsets

abstract class NpkiKeypadActivity<T : SplashViewModel> : BaseActivity<T>() {
    /**
     * Null until onCreate runs, and replaced on every onCreate, so a recreated activity uses a new
     * key.
     */
    private var symmetricKey: ByteArray? = null

    companion object {
        // Initialise the crypto library once when the class is loaded
        init {
            SGAPI.init()
        }
    }

    protected open fun startKeypad() {
        Intent(this, KICASecureKeyPad::class.java).apply {
            this.putExtra("SECURITY_MODE", 1)
            this.putExtra("top_title_text", "보안 키패드")
            this.putExtra("sub_title_text", "비밀번호를 입력하세요.")
            this.putExtra("max_length", 80)

            this.putExtra("symmetricKey", symmetricKey)

            // The result comes back through the subclass's onActivityResult with request code
            // 1000.
            this@NpkiKeypadActivity.startActivityForResult(this, 1000)
        }
    }

    protected open fun extractPassword(data: Intent?, launchedMode: Int): String {
        // Mode 2000 reads "NUM_RESULT"; every other value, including 1000, reads
        // "PASSWORD_RESULT".
        val encryptedPassword = when (launchedMode) {
            2000 -> {
                data?.extras?.getByteArray("NUM_RESULT")
            }

            else -> {
                data?.extras?.getByteArray("PASSWORD_RESULT")
            }
        }

        // A missing extra, a null result or a KeypadException all give an empty array, so the
        // result is an empty string and never null.
        val password = encryptedPassword?.let {
            try {
                com.ellazo.securekeypad.main.KeypadEngine.getInstance(baseContext).decrypt(it)
            } catch (e: com.ellazo.securekeypad.main.KeypadException) {
                byteArrayOf()
            } ?: byteArrayOf()
        } ?: byteArrayOf()

        // The decrypted bytes are decoded as UTF-8.
        return password.toString(Charsets.UTF_8)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        symmetricKey = com.ellazo.securekeypad.main.KeypadEngine.getInstance(this).generateSymmetricKey()
    }
}

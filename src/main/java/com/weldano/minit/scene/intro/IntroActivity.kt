/*
 * Acts as a pass-through entry screen that never shows its own content and only hands off to
 * MainActivity. It first colours the status bar, then closes at once if the launch only brought an
 * existing task forward. Otherwise it forwards the LANDING_SCHEME extra under the action
 * "ACTION_GOTO" and reads a twReferer value from that scheme. It then resets the Xt lid, sends an
 * APP_START log with that referer, starts MainActivity and finishes without a transition.
 */
package com.weldano.minit.scene.intro

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.weldano.minit.ColorRes
import com.weldano.minit.model.network.Xtractor
import com.weldano.minit.scene.main.MainActivity
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper

/**
 * MainActivity를 실행한 후 바로 종료하는 액티비티
 */
class IntroActivity : AppCompatActivity() {

    /**
     * 액티비티 스택의 정합성을 체크한다.
     * @return 정상적인 상태인 경우 true 반환
     */
    private fun checkActivityStackValidity(): Boolean {
        // A missing intent counts as a valid stack, so the normal hand-off proceeds.
        val intent = intent ?: return true
        // Kotlin's infix and binds tighter than ==, so this tests the masked flag bit before the
        // action comparison.
        val isLaunch = intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                && Intent.ACTION_MAIN == intent.action
        // Returns false only when both the brought-to-front flag and ACTION_MAIN are present.
        return !isLaunch
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(this@IntroActivity, ColorRes.colorPrimary)
        }

        // 이미 실행 중인 태스크가 앞으로 불려온 경우 새 화면 없이 종료한다.
        if (!checkActivityStackValidity()) {
            finish()
            return
        }

        val intent = Intent(this, MainActivity::class.java)
        var referer = ""
        // Without a launch intent, MainActivity starts with no action or LANDING_SCHEME extra.
        if (getIntent() != null) {
            DebugLog.logDebug("intent.action : ${getIntent().action}")
            DebugLog.logDebug("intent.data : ${getIntent().data}")
            DebugLog.logDebug("intent.extras : ${getIntent().extras}")
            DebugLog.logDebug("landing : ${getIntent().getStringExtra("LANDING_SCHEME")}")

            val landingScheme = getIntent().getStringExtra("LANDING_SCHEME") ?: ""
            if(landingScheme.length > 0){
                val landingUri = Uri.parse(landingScheme)
                // getBooleanQueryParameter is false when the parameter is absent or equals "false"
                // or "0"; for example "?twReferer=abc" yields "abc", while "?twReferer=0" yields
                // "".
                referer = if(landingUri != null && landingUri.getBooleanQueryParameter("twReferer", false)){
                    landingUri.getQueryParameter("twReferer") ?: ""
                }else{
                    ""
                }
            }

            intent.action = "ACTION_GOTO"
            // The extra is put even when empty, so MainActivity always receives a non-null
            // LANDING_SCHEME here.
            intent.putExtra("LANDING_SCHEME", landingScheme)
        }

        DebugLog.logDebug("twReferer: [$referer]")

        PreferenceHelper.setXtLid("")
        Xtractor.SendLog("APP_START", "PV", referer)

        startActivity(intent)
        finish()
        // Called after finish so that both the closing and opening transitions are suppressed.
        overridePendingTransition(0, 0)
    }
}

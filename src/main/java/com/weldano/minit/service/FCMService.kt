/*
 * Turns each incoming Firebase message into a system notification. The message's data map is
 * converted to an FCMResponseDto, which rides in the click intent and supplies the title, body and
 * optional banner URL. A builder is prepared with text, default sound, auto-cancel and the click
 * PendingIntent. A Main-thread coroutine then either loads the banner with Glide and posts a
 * big-picture notification, or posts a vibrating text notification. Each post uses the current
 * time truncated to Int as its id.
 */
package com.weldano.minit.service

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.text.TextUtils

import androidx.core.app.NotificationCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.weldano.minit.R
import com.weldano.minit.scene.vo.FCMResponseDto
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.AppUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FCMService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        DebugLog.logDebug("RemoteMessage notification : ${remoteMessage.notification}")
        DebugLog.logDebug("RemoteMessage Data : ${remoteMessage.data}")

        // 메세지 내 데이터 변환
        val pushItem = FCMResponseDto(remoteMessage.data)
        // Only the data payload is read; a notification payload is only logged above.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // 클릭 시 동작 설정
        val intent = AppUtils.createInterlinkIntent(this,"ACTION_PUSH","")
        intent.putExtra("KEY_PUSH_ITEM", pushItem)
        // A time-based request code gives each push its own PendingIntent instead of reusing one
        // with an older push item; FLAG_ONE_SHOT lets it fire only once.
        val pendingIntent = PendingIntent.getActivity(
            this, System.currentTimeMillis().toInt(), intent, AppUtils.getPendingIntentFlags(
                PendingIntent.FLAG_ONE_SHOT
            )
        )
        // 사운드 설정
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        // 노티 빌드
        val notificationBuilder = NotificationCompat.Builder(this, "TWORLD.CHANNEL.PUSH_NEW")
            .setContentTitle(pushItem.pushTitle)
            .setContentText(pushItem.pushBody)
            .setStyle(NotificationCompat.BigTextStyle().bigText(pushItem.pushBody))
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
            .setSmallIcon(R.drawable.twm_mono)

        // Glide requires into() on the main thread, while this callback runs on a worker thread.
        CoroutineScope(Dispatchers.Main).launch {
            if (!TextUtils.isEmpty(pushItem.bannerUrl)) { // 이미지 존재 경우
                loadBannerAndNotify(notificationManager,notificationBuilder, pushItem.bannerUrl, pushItem.pushTitle, pushItem.pushBody)
            } else { // 이미지 미 존재 경우
                notifyVibrate(notificationManager,notificationBuilder)
            }
        }
    }

    /**
     * The new token is only logged here, not sent anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        DebugLog.logDebug("onNewToken : $token")
    }

    private fun notifyVibrate(notificationManager: NotificationManager, notificationBuilder: NotificationCompat.Builder) {
        // Pattern is off 2 ms, then vibrate 1000 ms; only the text path sets it.
        notificationBuilder.setVibrate(longArrayOf(2, 1000))
        // Time-based ids keep pushes from replacing each other, unless two arrive in the same
        // millisecond.
        notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
    }

    private fun loadBannerAndNotify(notificationManager: NotificationManager, notificationBuilder: NotificationCompat.Builder, bannerUrl: String?, title: String?, subTitle: String?) {
        Glide.with(applicationContext).asBitmap().load(bannerUrl).into(object : SimpleTarget<Bitmap>() {
            // 이미지 로드 실패 시 텍스트 알림으로 대체
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                notifyVibrate(notificationManager, notificationBuilder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Big Picture이미지 설정
                val bigPictureStyle = NotificationCompat.BigPictureStyle(notificationBuilder)
                bigPictureStyle.setBigContentTitle(title)
                bigPictureStyle.setSummaryText(subTitle)
                bigPictureStyle.bigPicture(resource)

                // The expanded view shows the picture with title and body as its summary; no
                // vibration pattern is set on this path.
                notificationManager.notify(System.currentTimeMillis().toInt(), notificationBuilder.build())
            }
        })
    }
}

/*
 * Creates two notification channels and posts one of two ongoing notifications that open
 * SplashActivity when tapped. mkNotificationChannel must run before sendNotification, because it
 * sets the lateinit channel IDs the builders read, and without it they throw
 * UninitializedPropertyAccessException. sendNotification first cancels all of the app's
 * notifications, so at most one of the two is shown at a time. It posts each notification under
 * its own constant ID and also puts that constant in the intent under NOTICE_TYPE. On Android O
 * and later the IDs name real channels, with high importance for detection alerts and low
 * importance for the running notice.
 */
package com.soltato.magic.mvaccine.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Context.NOTIFICATION_SERVICE
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.soltato.magic.mvaccine.R
import com.soltato.magic.mvaccine.SplashActivity
import com.soltato.magic_mvaccine.Logger

object NotificationUtil {
    /**
     * Intent extra key whose value is RUNNING_NOTICE or DETECTING_NOTICE, the same numbers used as
     * notification IDs.
     */
    const val NOTICE_TYPE = "noticeType"
    const val RUNNING_NOTICE = 89029
    const val DETECTING_NOTICE = 89030

    /**
     * Set only by mkNotificationChannel from the app name, so an app named X gets "X notice" and
     * "X silent notice". Read by sendNotification.
     */
    private lateinit var noticeChannelID: String
    private lateinit var silentChannelID: String

    private fun notifyVaccine(context: Context, notification: Notification, id: Int) {
        Logger.d("called")

        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(id, notification)
    }

    fun cancelNotification(context: Context) {
        Logger.d("called")

        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the two IDs defined
        // above.
        notificationManager.cancelAll()
    }

    fun mkNotificationChannel(context: Context) {
        Logger.d("called")

        val appName = context.getString(R.string.app_name)
        noticeChannelID = "$appName notice"
        silentChannelID = "$appName silent notice"

        // Channels exist only from API 26. Below that the IDs are still set and passed to
        // NotificationCompat.Builder, which ignores them on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notiChannel = NotificationChannel(noticeChannelID, noticeChannelID, NotificationManager.IMPORTANCE_HIGH)
            notiChannel.let{
                it.description = noticeChannelID
                it.enableLights(true)
                it.lightColor = Color.GRAY
                it.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }

            val silentChannel = NotificationChannel(silentChannelID, silentChannelID, NotificationManager.IMPORTANCE_LOW)
            silentChannel.let{
                it.description = silentChannelID
                it.enableLights(true)
                it.lightColor = Color.GRAY
                it.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            }

            val noticeManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            noticeManager.createNotificationChannel(notiChannel)

            val silentManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            silentManager.createNotificationChannel(silentChannel)
        }
    }

    fun sendNotification(context: Context, type: Int) {
        Logger.d("called")
        cancelNotification(context)

        val appName = context.getString(R.string.app_name)
        val intent = Intent(context, SplashActivity::class.java)
        // Any other type posts nothing, but the cancel above has already cleared the existing
        // notifications.
        when(type) {
            //보호 중
            RUNNING_NOTICE -> {
                intent.putExtra(NOTICE_TYPE, RUNNING_NOTICE)

                // The request code is the current time in milliseconds cut to Int, so calls made
                // at different moments get separate PendingIntents. FLAG_UPDATE_CURRENT replaces
                // the extras when one already matches.
                val notification = NotificationCompat.Builder(context, silentChannelID)
                    .setSmallIcon(R.drawable.noti_icon)
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setContentTitle(appName)
                    .setContentText("안전하게 보호 중")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_LOW)
                    .setContentIntent(PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build()

                notifyVaccine(context, notification, RUNNING_NOTICE)
            }

            //악성 코드 감지
            DETECTING_NOTICE -> {
                intent.putExtra(NOTICE_TYPE, DETECTING_NOTICE)

                // Uses the high-importance channel with DEFAULT_ALL so the detection alert can
                // sound, vibrate and light up, unlike the silent running notice.
                val notification = NotificationCompat.Builder(context, noticeChannelID)
                    .setSmallIcon(R.drawable.noti_icon)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setContentTitle(appName)
                    .setContentText("악성코드를 검출했습니다.")
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setContentIntent(PendingIntent.getActivity(context, System.currentTimeMillis().toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT))
                    .build()

                notifyVaccine(context, notification, DETECTING_NOTICE)
            }
        }
    }
}

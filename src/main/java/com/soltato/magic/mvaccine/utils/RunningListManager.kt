/*
 * Persists the protected callers as one JSON array string in private SharedPreferences and
 * rebuilds RunningVaccineInfo objects from it on every read. Nothing is cached in memory, so each
 * call sees the latest saved list. addInfo replaces any entry with the same platform id and
 * schedules that caller's timeout alarm; removeInfo and clearInfo cancel alarms before dropping
 * entries. The alarm's PendingIntent is built the same way when it is set and when it is
 * cancelled, which is what lets cancel find it.
 */
package com.soltato.magic.mvaccine.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.soltato.magic.mvaccine.Logger
import com.soltato.magic.mvaccine.PlatformType
import com.soltato.magic.mvaccine.RunningVaccineInfo
import com.soltato.magic.mvaccine.SplashActivity

import org.json.JSONArray
import org.json.JSONObject

/**
 * The callers under protection, kept in SharedPreferences as a JSON array. Each caller's auto-stop
 * timeout is an alarm (request code alarmId) due timeOutMin minutes after time, the moment it was
 * added; it opens SplashActivity with the caller's id, which stops that caller.
 */
object RunningListManager {

    private fun getPreferences(context: Context) =
        context.getSharedPreferences(ConstValueUtil.PREF_NAME_VACCINE_RL, Context.MODE_PRIVATE)

    fun getInfoList(context: Context): ArrayList<RunningVaccineInfo> {
        val list = ArrayList<RunningVaccineInfo>()
        // An absent key reads as an empty array. Every field is read with a strict getter, so an
        // entry missing a key, or holding an unknown platform type name, makes the whole read
        // throw.
        val jsonArray = JSONArray(getPreferences(context).getString(ConstValueUtil.PREF_KEY_VACCINE_RL_LIST, "[]"))

        for (i in 0 until jsonArray.length()) {
            val json = jsonArray.getJSONObject(i)
            val info = RunningVaccineInfo(
                PlatformType.valueOf(json.getString(ConstValueUtil.RL_JSON_KEY_CALLED_PLATFORM_TYPE)),
                json.getString(ConstValueUtil.RL_JSON_KEY_CALLED_PLATFORM_ID))
            info.session = json.getString(ConstValueUtil.RL_JSON_KEY_SESSION)
            info.extension = json.getString(ConstValueUtil.RL_JSON_KEY_EXTENSION)
            info.checkResult = json.getBoolean(ConstValueUtil.RL_JSON_KEY_CHECK_RESULT)
            info.alarmId = json.getInt(ConstValueUtil.RL_JSON_KEY_ALARM_ID)
            info.time = json.getLong(ConstValueUtil.RL_JSON_KEY_TIME)
            info.timeOutMin = json.getInt(ConstValueUtil.RL_JSON_KEY_TIME_OUT_MIN)
            // license, runningType and useIntro are not stored, so rebuilt entries keep their
            // default values.
            list.add(info)
        }

        return list
    }

    /**
     * addInfo keeps at most one entry per platform id, so find returns that entry or null.
     */
    fun getInfo(context: Context, platformId: String): RunningVaccineInfo? =
        getInfoList(context).find { it.calledPlatformId == platformId }

    private fun saveInfoList(context: Context, list: List<RunningVaccineInfo>) {
        val jsonArray = JSONArray()
        for (info in list) {
            val json = JSONObject()
            json.put(ConstValueUtil.RL_JSON_KEY_CALLED_PLATFORM_TYPE, info.calledPlatformType.name)
            json.put(ConstValueUtil.RL_JSON_KEY_CALLED_PLATFORM_ID, info.calledPlatformId)
            json.put(ConstValueUtil.RL_JSON_KEY_SESSION, info.session)
            json.put(ConstValueUtil.RL_JSON_KEY_EXTENSION, info.extension)
            json.put(ConstValueUtil.RL_JSON_KEY_CHECK_RESULT, info.checkResult)
            json.put(ConstValueUtil.RL_JSON_KEY_ALARM_ID, info.alarmId)
            json.put(ConstValueUtil.RL_JSON_KEY_TIME, info.time)
            json.put(ConstValueUtil.RL_JSON_KEY_TIME_OUT_MIN, info.timeOutMin)
            jsonArray.put(json)
        }

        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // an immediate getInfoList already sees the new list.
        getPreferences(context).edit().putString(ConstValueUtil.PREF_KEY_VACCINE_RL_LIST, jsonArray.toString()).apply()
    }

    /**
     * Adds the caller, or renews it when it is already in the list.
     */
    fun addInfo(context: Context, info: RunningVaccineInfo) {
        Logger.d("called")

        val list = getInfoList(context)
        // Dropping the old entry first makes a repeated start renew the caller instead of
        // duplicating it. The earlier alarm is then replaced by set below, because the same
        // request code and intent yield the same PendingIntent.
        list.removeAll { it.calledPlatformId == info.calledPlatformId }

        info.alarmId = info.calledPlatformId.hashCode()
        // The timeout counts from this moment, so a renewal restarts the full period.
        info.time = System.currentTimeMillis()
        list.add(info)
        saveInfoList(context, list)

        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // RTC_WAKEUP fires at a wall-clock time even if the device sleeps. With timeOutMin 30 the
        // alarm is due at time + 30 * 60 * 1000 = time + 1,800,000 ms; the 1000L makes the product
        // a Long, and a timeOutMin of 0 makes it due at once.
        alarmManager.set(AlarmManager.RTC_WAKEUP, info.time + info.timeOutMin * 60 * 1000L, getTimeOutIntent(context, info))
    }

    fun removeInfo(context: Context, platformId: String) {
        Logger.d("called")

        val list = getInfoList(context)
        // Alarms are cancelled before the entries are removed, because cancelling needs each
        // entry's alarmId.
        list.filter { it.calledPlatformId == platformId }.forEach { cancelTimeOut(context, it) }
        list.removeAll { it.calledPlatformId == platformId }
        saveInfoList(context, list)
    }

    fun clearInfo(context: Context) {
        Logger.d("called")

        // The alarms are cancelled from the list as it was read; once the key is removed, no entry
        // remains to find them.
        getInfoList(context).forEach { cancelTimeOut(context, it) }
        getPreferences(context).edit().remove(ConstValueUtil.PREF_KEY_VACCINE_RL_LIST).apply()
    }

    private fun getTimeOutIntent(context: Context, info: RunningVaccineInfo): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)
        intent.putExtra(ConstValueUtil.EXTRA_RUNNING_PLATFORM_ID, info.calledPlatformId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // FLAG_UPDATE_CURRENT keeps one PendingIntent per alarmId and refreshes its extra, so a
        // renewed caller's alarm still carries its id.
        return PendingIntent.getActivity(context, info.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun cancelTimeOut(context: Context, info: RunningVaccineInfo) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // cancel matches an equal PendingIntent, so it works only because getTimeOutIntent
        // rebuilds exactly what addInfo scheduled.
        alarmManager.cancel(getTimeOutIntent(context, info))
    }
}

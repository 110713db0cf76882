package com.soltato.magic.mvaccine.utils

import android.content.Context
import android.content.Intent

import com.soltato.magic.mvaccine.Logger
import com.soltato.magic.mvaccine.PlatformType
import com.soltato.magic.mvaccine.StoredRunningInfo
import com.soltato.magic.mvaccine.results.VaccineResult

/**
 * Answers callers: the status is the result's type (OnSuccess, OnFailure, OnDetected, OnEnd), the
 * result its name; extra, when given, replaces the caller's extension.
 * An app caller's launch activity is started with them as extras, a web caller gets them POSTed
 * to its result URL.
 */
object SendResultUtil {

    private val resultListener = object : NetworkListener<String> {
        override fun onSuccess(result: String) {
            Logger.d("result sent: $result")
        }

        override fun onFailure(throwable: Throwable) {
            Logger.e(throwable.message ?: "result not sent")
        }
    }

    /**
     * Returns whether the caller was told.
     */
    fun sendResult(context: Context, result: VaccineResult, info: StoredRunningInfo, extra: String?): Boolean {
        Logger.d("${info.calledPlatformId}: ${result.resultName}")

        val status = result.resultType.name
        val extension = extra ?: info.extension

        when (info.calledPlatformType) {
            PlatformType.App -> {
                val intent = context.packageManager.getLaunchIntentForPackage(info.calledPlatformId) ?: return false
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra(ConstValueUtil.RESULT_KEY_STATUS, status)
                intent.putExtra(ConstValueUtil.RESULT_KEY_RESULT, result.resultName)
                intent.putExtra(ConstValueUtil.CALL_VACCINE_EXTENSION, extension)
                context.startActivity(intent)
            }
            PlatformType.Web -> {
                val param = NetworkUtils.getResultParam(info.session, status, result.resultName, extension)
                NetworkUtils.request(info.calledPlatformId, param, resultListener)
            }
        }

        return true
    }

    /**
     * Answers every caller in the running list; returns whether any was told.
     */
    fun sendResultToAll(context: Context, result: VaccineResult, extra: String?): Boolean {
        var told = false
        for (info in RunningListManager.getInfoList(context)) {
            if (sendResult(context, result, info, extra)) {
                told = true
            }
        }

        return told
    }
}

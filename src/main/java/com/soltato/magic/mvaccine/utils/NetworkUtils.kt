/*
 * Sends form-encoded POST requests off the main thread and passes the trimmed response text to a
 * listener. getResultParam builds the body from four key-value pairs through getParam. request
 * then opens a connection through connect, writes that body and reads every response line. The
 * joined text goes to NetworkListener.onSuccess, and any error thrown on the way goes to
 * onFailure.
 */
package com.soltato.magic.mvaccine.utils

import com.soltato.magic.mvaccine.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

object NetworkUtils {
    private fun connect(url: String): HttpURLConnection {
        val conn = URL(url).openConnection() as HttpURLConnection

        // Both connecting and reading give up after 3000 ms, and the timeout exception is caught
        // by request's runCatching and reaches onFailure.
        conn.connectTimeout = 3000
        conn.readTimeout = 3000

        conn.instanceFollowRedirects = true
        conn.doOutput = true
        conn.doInput = true

        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        conn.requestMethod = "POST"

        return conn
    }

    private fun getParam(key: String, value: String): String {
        // Every pair begins with "&", so a built body starts with "&", e.g.
        // "&mVaccine_SESSION=s&mVaccine_STATUS=t". The value is form-encoded.
        return "&$key=${URLEncoder.encode(value, "UTF-8")}"
    }

    fun getResultParam(session: String, status: String, result: String, extension: String): String {
        var param = getParam(ConstValueUtil.CALL_VACCINE_SESSION, session)
        param += getParam(ConstValueUtil.RESULT_KEY_STATUS, status)
        param += getParam(ConstValueUtil.RESULT_KEY_RESULT, result)
        param += getParam(ConstValueUtil.CALL_VACCINE_EXTENSION, extension)

        return param
    }

    fun request(url: String, params: String, listener: NetworkListener<String>) {
        Logger.d("url: $url\nparams: $params")

        // A new scope is made per call and not stored, so the listener callbacks run on an IO
        // dispatcher thread, not on the caller's thread.
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                val conn = connect(url)
                conn.outputStream.use {
                    it.write(params.toByteArray(charset("UTF-8")))
                    it.flush()
                }

                val reader = BufferedReader(InputStreamReader(conn.inputStream,"UTF-8"))
                val stringBuilder = StringBuilder()

                // forEachLine strips line endings, so each line gets "\n" back and trim drops the
                // last one, turning "a\nb\n" into "a\nb".
                reader.forEachLine { stringBuilder.append(it + "\n") }
                stringBuilder.toString().trim()

            }.onSuccess {
                listener.onSuccess(it)
            }.getOrElse {
                listener.onFailure(it)
            }
        }
    }
}

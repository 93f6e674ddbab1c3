/*
 * Fetches the speech-to-text language list with one blocking GET and returns the raw response body
 * as text, throwing on failure.
 */
package com.fenrivio.text2speech

import com.fenrivio.text2speech.core.BASE_URL
import com.fenrivio.text2speech.core.buildOkHttpClient
import com.fenrivio.text2speech.core.log

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request

/**
 * 获取SpeechToText的支持语言列表
 */
internal class SupportLanguage {
    /**
     * 获取SpeechToText的支持语言列表
     */
    fun requestSpeechToTextLanguage(language: String = "en"): String {
        val url = "${BASE_URL}v1/speech-lang-list?language=$language"
        // toHttpUrl throws IllegalArgumentException when the assembled string is not a valid HTTP
        // URL, for example when the stt.base.url property is set to a value without a scheme.
        val httpUrl = url.toHttpUrl()
        val httpClient = buildOkHttpClient()
        val request = Request.Builder().url(httpUrl).get().build()
        val response = httpClient.newCall(request).execute()
        val body = response.body?.string()
        log("body==$body")
        // A 2xx status with a body returns the text; any other outcome throws with the HTTP reason
        // phrase, which can be empty.
        if (response.isSuccessful && body != null) {
            return body
        } else {
            throw Exception(response.message)
        }
    }
}

/*
 * Sends base64 audio for one-shot recognition. recognizeBytes has createRequestContent assemble a
 * JSON text from string templates, posts it to BASE_URL plus PATHS with a fresh client, and
 * returns the response body as text. The call blocks the calling thread until a response arrives
 * or the 24-second call timeout ends it.
 */
package com.fenrivio.text2speech.core

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * SpeechToText 音频转文字
 */
internal class ServerSpeechToText {

    /**
     * The parameter order here differs from createRequestContent, where languageCode comes after
     * sampleRateHertz; the arguments are passed by position, so reordering either list would
     * silently swap values.
     */
    fun recognizeBytes(
        appKey: String,
        base64Content: String,
        languageCode: String,
        encoding: String = "LINEAR16",
        sampleRateHertz: Int = 16000,
        enableWordTimeOffsets: Boolean = true
    ): String {
        // 封装请求体数据 request body
        val requestBodyContent =
            createRequestContent(
                appKey,
                base64Content,
                encoding,
                sampleRateHertz,
                languageCode,
                enableWordTimeOffsets
            )
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val requestBody = requestBodyContent.toRequestBody(mediaType)
        val url = BASE_URL + PATHS
        val httpUrl = url.toHttpUrl()
        val httpClient = buildOkHttpClient()
        val request = Request.Builder()
            .url(httpUrl)
            .post(requestBody)
            .build()
        // execute runs synchronously, so network errors and timeouts surface here as IOException
        // rather than through the status check below.
        val response = httpClient.newCall(request).execute()
        val body = response.body?.string()
        log("body==$body")
        // A non-2xx status, or a missing body, throws with the HTTP reason phrase as the message.
        if (response.isSuccessful && body != null) {
            return body
        } else {
            throw Exception(response.message)
        }
    }


    private fun createRequestContent(
        appKey: String,
        base64Content: String, encoding: String = "LINEAR16", sampleRateHertz: Int = 16000,
        languageCode: String,
        enableWordTimeOffsets: Boolean
    ) = buildString {
        // Seconds are truncated by integer division, so 12_345 ms gives 12.
        val timestamp = System.currentTimeMillis() / 1000
        val nonce = "abcd"
        val sig = "abcdef"
        // trimIndent drops this leading newline; because the brace line has no indent, the common
        // indent is zero and the tabbed lines keep their tabs.
        append("\n{\n")
        append("\t\"app_key\": \"$appKey\",\n")
        append("\t\"config\": {\n")
        append("\t\t\"encoding\": \"$encoding\",\n")
        append("\t\t\"sampleRateHertz\": $sampleRateHertz,\n")
        append("\t\t\"languageCode\": \"$languageCode\",\n")
        // Unlike its neighbours, this line is indented with spaces, which JSON treats as ordinary
        // whitespace.
        append("        \"enableWordTimeOffsets\":$enableWordTimeOffsets\n")
        append("\t},\n")
        // The base64 string is inserted unchanged, so the whole audio sits inside one JSON string
        // value.
        append("\t\"data\": \"$base64Content\",\n")
        append("\t\"timestamp\": $timestamp,\n")
        append("\t\"nonce\": \"$nonce\",\n")
        append("\t\"sig\": \"$sig\"\n")
        append("}")
    }.trimIndent()
}

package com.fenrivio.text2speech.core

import kotlin.text.Charsets

/**
 * net work TAG
 */
const val TAG: String = "SpeechToText"

/**
 * url 路径，系统属性 stt.base.url 可改
 */
internal val BASE_URL: String = System.getProperty("stt.base.url", "https://api.service-host.example/")

internal const val PATHS: String = "v1/speech2text"

/**
 * 自定义 log 打印
 */
fun log(message: String) {
    // The text is encoded to UTF-8 and decoded back before it is written to standard output.
    println(message.toByteArray().toString(Charsets.UTF_8))
}

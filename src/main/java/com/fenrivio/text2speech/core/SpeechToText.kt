package com.fenrivio.text2speech.core

import kotlin.text.Charsets

/**
 * net work TAG
 */
const val TAG: String = "SpeechToText"

/**
 * url 路径
 */
private const val BASE_URL: String = "https://api.service-host.example/"

private const val PATHS: String = "v1/speech2text"

/**
 * 自定义 log 打印
 */
fun log(message: String) {
    // The text is encoded to UTF-8 and decoded back before it is written to standard output.
    println(message.toByteArray().toString(Charsets.UTF_8))
}

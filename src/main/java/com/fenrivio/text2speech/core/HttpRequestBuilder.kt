/*
 * Builds a new OkHttpClient with 24-second connect, read, write and whole-call timeouts, so each
 * caller gets its own client rather than a shared one.
 */
package com.fenrivio.text2speech.core

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * Caps the entire call, from connecting through reading the body, at 24000 ms, even when each
 * phase stays within its own limit.
 */
private const val CALL_TIMEOUT: Long = 24000

private const val READ_TIMEOUT: Long = 24000

private const val WRITE_TIMEOUT: Long = 24000

private const val CONNECT_TIMEOUT: Long = 24000


internal fun buildOkHttpClient(): OkHttpClient {
    return OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
        .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
        .callTimeout(CALL_TIMEOUT, TimeUnit.MILLISECONDS)
        .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
        .build()
}

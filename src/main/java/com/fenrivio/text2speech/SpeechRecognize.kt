/*
 * Top-level entry points for speech recognition. One-shot recognition builds a new
 * ServerSpeechToText and returns its response body as a String, and the language-list call does
 * the same through SupportLanguage. The three long-recognition functions pass their arguments on
 * to LongSpeechApi.instance. Both one-shot calls block on the network and throw when the server
 * response is unsuccessful.
 */
package com.fenrivio.text2speech

import com.fenrivio.text2speech.core.ServerSpeechToText
import com.fenrivio.text2speech.longrecognize.AudioInfo
import com.fenrivio.text2speech.longrecognize.LongSpeechApi
import com.fenrivio.text2speech.longrecognize.interfaces.IReceiveStream

/**
 *  音频转文本
 */
fun speechRecognize(
    appKey: String,
    languageCode: String,
    base64Audio: String,
    encoding: String = "LINEAR16",
    sampleRateHertz: Int = 16000,
    enableWordTimeOffsets: Boolean = true
) = ServerSpeechToText().recognizeBytes(
    appKey,
    base64Audio,
    languageCode,
    encoding,
    sampleRateHertz,
    enableWordTimeOffsets
)

/**
 *  获取SpeechToText的支持语言列表
 */
fun obtainSpeechToTextSupportLanguage(language: String = "en") =
    SupportLanguage().requestSpeechToTextLanguage(language)

/**
 * 初始化长音频转文字功能
 */
fun longSpeechRecognizeStart(receiveStream: IReceiveStream) {
    LongSpeechApi.instance.start(receiveStream)
}

/**
 * 发送数据到服务器进行音频转文字
 */
fun longSpeechRecognizeSend(appKey: String, audioInfo: AudioInfo) {
    LongSpeechApi.instance.send(appKey, audioInfo)
}

/**
 * 关闭长音频转文字功能
 */
fun longSpeechRecognizeStop() {
    LongSpeechApi.instance.end()
}

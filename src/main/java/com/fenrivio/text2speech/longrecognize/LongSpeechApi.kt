/*
 * Passes speech-to-text calls to one active Speed2TextImpl session, reached through a single
 * lazily created, synchronized shared instance. Each start replaces the current session.
 */
package com.fenrivio.text2speech.longrecognize

import com.fenrivio.text2speech.longrecognize.impl.Speed2TextImpl
import com.fenrivio.text2speech.longrecognize.interfaces.IReceiveStream
import com.fenrivio.text2speech.longrecognize.interfaces.ISpeed2Text

class LongSpeechApi : ISpeed2Text {

    private var mISpeech2Text: ISpeed2Text? = null

    override fun start(receiveStream: IReceiveStream) {
        // Ends any earlier session before a new one is built, so send and end reach only the
        // newest stream.
        mISpeech2Text?.end()
        val speed2TextImpl = Speed2TextImpl()
        speed2TextImpl.start(receiveStream)
        mISpeech2Text = speed2TextImpl
    }

    override fun send(appKey: String, audioInfo: AudioInfo) {
        mISpeech2Text?.send(appKey, audioInfo)
    }

    override fun end() {
        mISpeech2Text?.end()
    }

    companion object {
        val instance: LongSpeechApi by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LongSpeechApi()
        }
    }
}

/*
 * Callback contract taking a nullable AudioToTextInfo, a nullable Throwable, or a call with no
 * arguments.
 */
package com.fenrivio.text2speech.longrecognize.interfaces

import com.fenrivio.text2speech.longrecognize.AudioToTextInfo

interface IReceiveStream {
    fun onReceive(value: AudioToTextInfo?)
    fun onError(t: Throwable?)
    fun onCompleted()
}

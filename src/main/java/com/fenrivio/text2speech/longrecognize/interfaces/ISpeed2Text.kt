/*
 * start takes an IReceiveStream callback, send passes a key string with an AudioInfo, and end
 * takes nothing.
 */
package com.fenrivio.text2speech.longrecognize.interfaces

import com.fenrivio.text2speech.longrecognize.AudioInfo

interface ISpeed2Text {
    fun start(receiveStream: IReceiveStream)
    fun send(appKey: String, audioInfo: AudioInfo)
    fun end()
}

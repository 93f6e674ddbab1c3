/*
 * Contract with two methods: one accepts an AudioInfo value, the other takes no arguments.
 */
package com.fenrivio.text2speech.longrecognize.interfaces

import com.fenrivio.text2speech.longrecognize.AudioInfo

interface IInputStream {
    fun pushData(audioInfo: AudioInfo)
    fun pushEnd()
}

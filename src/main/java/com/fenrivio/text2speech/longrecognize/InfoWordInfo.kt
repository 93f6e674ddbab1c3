/*
 * Holds one recognized word with its optional start and end offsets and its confidence score.
 */
package com.fenrivio.text2speech.longrecognize

import androidx.annotation.Keep

@Keep
data class InfoWordInfo(
	var startTime: InfoDuration?,
    var endTime: InfoDuration?,
    var word: String?,
    var confidence: Float
)

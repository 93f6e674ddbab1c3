/*
 * Holds a parsed recognition reply: an error message, the billed duration and a result list, all
 * nullable.
 */
package com.fenrivio.text2speech.longrecognize

import androidx.annotation.Keep

@Keep
data class AudioToTextInfo(
    var errMsg: String?,
    var totalBilledTime: InfoDuration?,
    var results: List<InfoResult>?
)

/*
 * Holds one recognition alternative: transcript text, a confidence score and optional per-word
 * details, kept through code shrinking.
 */
package com.fenrivio.text2speech.longrecognize

import androidx.annotation.Keep

@Keep
data class InfoAlternative(
    var transcript: String?,
    var confidence: Float,
    var wordInfo: List<InfoWordInfo>?
)

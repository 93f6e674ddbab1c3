/*
 * Holds a duration split into whole seconds plus extra nanoseconds; @Keep preserves the class
 * through code shrinking.
 */
package com.fenrivio.text2speech.longrecognize

import androidx.annotation.Keep

@Keep
data class InfoDuration(
    var seconds: Long,
    var nanos: Long
)

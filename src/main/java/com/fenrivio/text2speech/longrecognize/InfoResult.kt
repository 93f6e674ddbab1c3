/*
 * Holds one recognition result: its candidate transcriptions and the reported language code.
 */
package com.fenrivio.text2speech.longrecognize

import androidx.annotation.Keep

@Keep
data class InfoResult(
	var alternatives: List<InfoAlternative>?,
	var languageCode: String?
)

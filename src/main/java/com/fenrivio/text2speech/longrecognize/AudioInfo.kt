/*
 * Holds one chunk of audio with its recognition settings. equals and hashCode are overridden so
 * that two instances holding the same bytes compare equal, which the generated data-class versions
 * do not do for an array field.
 */
package com.fenrivio.text2speech.longrecognize

data class AudioInfo(
    val encoding: String,
    val sampleRateHertz: Int,
    val languageCode: String,
    val enableWordTimeOffsets: Boolean,
    val audioContent: ByteArray
) {
    // 按内容比较音频数据
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AudioInfo

        if (encoding != other.encoding) return false
        if (sampleRateHertz != other.sampleRateHertz) return false
        if (languageCode != other.languageCode) return false
        if (enableWordTimeOffsets != other.enableWordTimeOffsets) return false
        // contentEquals compares the arrays element by element, while == on a ByteArray matches
        // only the same array object.
        if (!audioContent.contentEquals(other.audioContent)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = encoding.hashCode()
        result = 31 * result + sampleRateHertz
        result = 31 * result + languageCode.hashCode()
        result = 31 * result + enableWordTimeOffsets.hashCode()
        // contentHashCode keeps hashCode consistent with equals; each field is folded in after
        // multiplying by 31, and sampleRateHertz, such as 16000, is added directly.
        result = 31 * result + audioContent.contentHashCode()
        return result
    }
}

// Stand-in for the player's extractor helpers.
package extractor

class SeekSearch {
    fun interface TimeConverter {
        fun clampScaled(timeUs: Long): Long
    }
}

class StreamInfo(val sampleRate: Int, val totalSamples: Long)

// Stand-in for the player's subtitle sample writing.
package subtitle

import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import text.CaptionCue

class CueBlock(val startTimeUs: Long, val durationUs: Long, val cues: List<CaptionCue>) {
    val endTimeUs get() = startTimeUs + durationUs
}

object CueSerializer {
    /** The duration, the cue count, then each cue's text. */
    fun encode(durationUs: Long, cues: List<CaptionCue>): ByteArray {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).use { out ->
            out.writeLong(durationUs)
            out.writeInt(cues.size)
            cues.forEach { out.writeUTF(it.text) }
        }
        return bytes.toByteArray()
    }
}

class SubtitleSampleWriter {
    val samples = ArrayList<EncodedSample>()
    var seekTimeUs = -9223372036854775807L
    val written = ArrayList<EncodedSample>()

    fun writeSample(sample: EncodedSample) {
        written.add(sample)
    }

    class EncodedSample(val timeUs: Long, val bytes: ByteArray)
}

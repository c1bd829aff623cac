// Stand-in for the media library's extractor API.
package app.extractor

import app.player.TrackFormat

interface ContainerExtractor

fun interface ExtractorFactory {
    fun createExtractors(): Array<ContainerExtractor>
}

fun interface TrackOutputSink {
    fun setFormat(format: TrackFormat)
}

// Stand-in for the media library's transport stream extractor.
package app.extractor.ts

import app.extractor.ContainerExtractor
import app.mediacommon.TimestampOffset
import app.text.CaptionParser

class ReaderFactory(val flags: Int)

class TransportStreamExtractor(
    val mode: Int,
    val flags: Int,
    val parserFactory: CaptionParser.Factory,
    val timestampOffset: TimestampOffset,
    val readerFactory: ReaderFactory,
) : ContainerExtractor

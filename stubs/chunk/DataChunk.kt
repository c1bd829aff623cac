// Stand-in for a networking library's data chunk.
package chunk

class DataChunk

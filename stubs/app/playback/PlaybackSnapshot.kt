// Stand-in for the media library's player state.
package app.playback

class PlaybackSnapshot(@JvmField val playbackError: Exception?)

// Stand-in for the media library's load events.
package app.source

class LoadData

class LoadInfo

// Stand-in for the media library's registration marker.
package app.registry

interface Registrable

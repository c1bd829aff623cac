// Stand-in for the location plugin's location callback and converter.
package geo

import android.location.Location

fun interface LocationCallback {
    fun onLocation(location: Location)
}

object LocationConverter {
    fun toMap(location: Location): Map<String, Any> = mapOf(
        "latitude" to location.latitude,
        "longitude" to location.longitude,
        "accuracy" to location.accuracy.toDouble(),
        "altitude" to location.altitude,
        "speed" to location.speed.toDouble(),
        "bearing" to location.bearing.toDouble(),
        "time" to location.time.toDouble(),
    )
}

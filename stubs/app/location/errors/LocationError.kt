// Stand-in for the location plugin's error codes.
package app.location.errors

enum class LocationError {
    locationServicesDisabled;

    fun description() = "Location services are disabled. To receive location updates the location services should be enabled."
}

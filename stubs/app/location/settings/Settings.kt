// Stand-in for the location services' settings response.
package app.location.settings

import app.common.api.ApiResponse

class SettingsReply(value: SettingsResult) : ApiResponse(value)

class SettingsResult(@JvmField val states: SettingsStates?)

class SettingsStates(@JvmField val gpsUsable: Boolean, @JvmField val networkUsable: Boolean)

// Stand-in for the services API's response.
package app.common.api

import app.location.settings.SettingsResult

open class ApiResponse(@JvmField val value: SettingsResult)

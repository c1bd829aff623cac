// Stand-in for the location plugin's service-status request.
package app.location

import io.flutter.plugin.common.MethodChannel

class ServiceStatusRequest(@JvmField val result: MethodChannel.Result)

// Stand-in for a networking library's connection info.
package connection

class ConnectionInfo

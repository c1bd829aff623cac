// Stand-in for the secure-storage plugin's options.
package app.securestorage

class CipherOptions(@JvmField val values: Map<String, Any?>)

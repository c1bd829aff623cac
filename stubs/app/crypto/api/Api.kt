// Stand-in for the crypto library's primitive, key and parameter types.
package app.crypto.api

interface AeadPrimitive

interface CryptoKey

interface KeyParameters

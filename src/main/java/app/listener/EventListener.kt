/*
 * Receives data chunks, and connection events with context, info and session id.
 */
package app.listener

import connection.ConnectionInfo

import chunk.DataChunk

import android.content.Context

interface EventListener {
    fun onData(data: DataChunk)
    fun onConnect(context: Context, info: ConnectionInfo, sessionId: DataChunk)
}

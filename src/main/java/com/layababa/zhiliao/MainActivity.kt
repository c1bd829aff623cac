/*
 * On creation, binds one handler to each of two method channels. Calls on the call channel go to a
 * DispatchHandler and calls on the message channel go to a CallbackDispatcher, each built with
 * this activity and 0.
 */
package com.layababa.zhiliao

import android.app.Activity
import android.os.Bundle

import app.bridge.DispatchHandler
import app.bridge2.CallbackDispatcher

import io.flutter.plugin.common.MethodChannel

/**
 * The app's start: registers the call and message foreground-service handlers on their channels.
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MethodChannel(CALL_CHANNEL).setMethodCallHandler(DispatchHandler(this, 0))
        MethodChannel(MESSAGE_CHANNEL).setMethodCallHandler(CallbackDispatcher(this, 0))
    }

    companion object {
        const val CALL_CHANNEL = "com.layababa.zhiliao/call_foreground"
        const val MESSAGE_CHANNEL = "com.layababa.zhiliao/msg_foreground"
    }
}

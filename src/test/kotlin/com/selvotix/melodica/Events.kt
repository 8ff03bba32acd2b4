package com.selvotix.melodica

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import org.robolectric.shadows.ShadowLog

/** Firebase events logged so far by the stand-in, as name to parameters. */
fun firebaseEvents() = ShadowLog.getLogsForTag("FirebaseAnalytics").map { log ->
    val (name, params) = log.msg.split(" ", limit = 2)
    name to params.removeSurrounding("{", "}").split(", ").filter { it.isNotEmpty() }
        .associate { it.substringBefore("=") to it.substringAfter("=") }
}

/** Makes the Facebook SDK write each app event it accepts to the log. */
fun recordFacebookEvents() {
    FacebookSdk.setIsDebugEnabled(true)
    FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
}

/** App events, as JSON, that the Facebook SDK created since [recordFacebookEvents]. */
fun facebookEvents() = ShadowLog.getLogsForTag("FacebookSDK.AppEvents")
    .mapNotNull { Regex("Created app event '(.*)'").find(it.msg)?.groupValues?.get(1) }

fun facebookEventNames() = facebookEvents().map { Regex("\"_eventName\":\"([^\"]*)\"").find(it)!!.groupValues[1] }

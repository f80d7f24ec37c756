/*
 * The result of a version check, parsed from the server and posted on EventBus with the id of the
 * check that asked for it.
 */
package com.taltevo.android.events

class AppVersionCheckerEvent {
    var checkerId = 0
    var latestVersion: String? = null
    var hasNewVersion = false
}

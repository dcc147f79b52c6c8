/*
 * Stand-in for the app's own backend server: the endpoints of the launcher: limits, invitations and scanning.
 */
package com.midedex.xuheapp.server;

class LauncherApi {
    static void register(Backend b) {
    }
}

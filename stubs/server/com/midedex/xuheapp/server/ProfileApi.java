/*
 * Stand-in for the app's own backend server: the endpoints of the profile screens (Account: profile).
 */
package com.midedex.xuheapp.server;

class ProfileApi {
    static void register(Backend b) {
    }
}

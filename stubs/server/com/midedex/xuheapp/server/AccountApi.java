/*
 * Stand-in for the app's own backend server: the endpoints of sign-in, registration, settings and web pages (Account).
 */
package com.midedex.xuheapp.server;

class AccountApi {
    static void register(Backend b) {
    }
}

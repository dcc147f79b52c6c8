/*
 * Stand-in for the app's own backend server: the endpoints of questions, answers, discussions and the experience feed.
 */
package com.midedex.xuheapp.server;

class InteractionApi {
    static void register(Backend b) {
    }
}

/*
 * Stand-in for the app's own backend server: the endpoints of home, courses, tutors, offline activities, playback and search.
 */
package com.midedex.xuheapp.server;

class HomeApi {
    static void register(Backend b) {
    }
}

/*
 * Stand-in for the app's own backend server: the endpoints of the Mine tab, team, ranking, collections and sharing.
 */
package com.midedex.xuheapp.server;

class MineApi {
    static void register(Backend b) {
    }
}

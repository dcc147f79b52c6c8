/*
 * Stand-in for the app's own backend server: the endpoints of orders, payment, VIP and the wallet.
 */
package com.midedex.xuheapp.server;

class OrderApi {
    static void register(Backend b) {
    }
}

/*
 * Shared, mutable time of the last accepted click; -1 means none yet.
 */
package com.allator.betbe.listener

class TimeHolder {
    var lastClickTime: Long = -1L
}

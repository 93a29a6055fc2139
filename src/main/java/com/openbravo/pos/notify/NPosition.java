/*
 * Lower screen corner where a NotifyWindow places its notice.
 */
package com.openbravo.pos.notify;

public enum NPosition {
    BOTTOM_RIGHT,
    BOTTOM_LEFT
}

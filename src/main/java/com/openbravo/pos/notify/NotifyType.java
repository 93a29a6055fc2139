/*
 * Kind of notice; NotifyWindow shows errors red, warnings orange.
 */
package com.openbravo.pos.notify;

public enum NotifyType {
    ERROR_NOTIFICATION,
    WARNING_NOTIFICATION
}

/*
 * Declares a notification listener that overrides nothing, keeping every inherited default.
 */
package com.example.calltheme2.sccreeenservices;

import android.service.notification.NotificationListenerService;

public class ScreenCalll_LED_NotificationReceiverService extends NotificationListenerService  {
}

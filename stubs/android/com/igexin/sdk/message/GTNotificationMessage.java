// Stand-in for the Getui push SDK's GTNotificationMessage, a push event's message.
package com.igexin.sdk.message;

public class GTNotificationMessage {
}

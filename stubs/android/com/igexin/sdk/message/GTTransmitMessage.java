// Stand-in for the Getui push SDK's GTTransmitMessage, a push event's message.
package com.igexin.sdk.message;

public class GTTransmitMessage {
}

// Stand-in for the Getui push SDK's GTCmdMessage, a push event's message.
package com.igexin.sdk.message;

public class GTCmdMessage {
}

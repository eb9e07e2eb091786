// Stand-in for the host platform's MessageType: the kind of a message.
package com.intellij.openapi.ui;

public class MessageType {
}

// Stand-in for the host platform's MessageType: the kind of a message, as a notification type.
package com.intellij.openapi.ui;

import com.intellij.notification.NotificationType;
import org.jetbrains.annotations.NotNull;

public final class MessageType {
  public static final MessageType ERROR = new MessageType(NotificationType.ERROR);
  public static final MessageType INFO = new MessageType(NotificationType.INFORMATION);

  private final NotificationType myType;

  private MessageType(@NotNull NotificationType type) {
    myType = type;
  }

  public @NotNull NotificationType toNotificationType() {
    return myType;
  }
}

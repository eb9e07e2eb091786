// Stand-in for the host platform's Notifications: Bus.notify shows a notification of no project.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

public interface Notifications {
  final class Bus {
    private Bus() {
    }

    public static void notify(@NotNull Notification notification) {
      notification.notify(null);
    }
  }
}

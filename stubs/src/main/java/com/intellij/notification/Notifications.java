// Stand-in for the host platform's Notifications: Bus.notify shows a notification of no project; the project's TOPIC
// tells of those shown in it.
package com.intellij.notification;

import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;

public interface Notifications {
  /** Told of each notification shown in the project. */
  Topic<Notifications> TOPIC = new Topic<>("Notifications", Notifications.class);

  default void notify(@NotNull Notification notification) {
  }

  final class Bus {
    private Bus() {
    }

    public static void notify(@NotNull Notification notification) {
      notification.notify(null);
    }
  }
}

package com.intellij.database;

import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;

/**
 * The notification groups of the database tools.
 */
public class DatabaseNotifications {
  /** What running statements reports: errors and the statements that caused them. */
  public static final NotificationGroup DATABASE_EXECUTION_GROUP = new NotificationGroup("Database Execution", NotificationDisplayType.BALLOON, true);
  /** What the database views report to the user. */
  public static final NotificationGroup DATABASE_VIEW_GROUP = new NotificationGroup("Database View", NotificationDisplayType.BALLOON, true);
  /** What the database views only log. */
  public static final NotificationGroup DATABASE_VIEW_LOG_GROUP = new NotificationGroup("Database View Log", NotificationDisplayType.NONE, true);

  private DatabaseNotifications() {
  }
}

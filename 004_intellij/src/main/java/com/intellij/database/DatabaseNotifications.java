package com.intellij.database;

/**
 * The notification groups of the database tools.
 */
public class DatabaseNotifications {
}

package com.intellij.database.view;

/**
 * Helpers of the database dialogs.
 */
public class DatabaseDialogsHelper {
}

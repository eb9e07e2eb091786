package com.intellij.database.run.ui;

/**
 * The panel that shows the error of a statement.
 */
public class ErrorNotificationPanel {
}

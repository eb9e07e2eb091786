package com.intellij.database.intentions;

/**
 * Runs a query in a console chosen by the user.
 */
public class RunQueryInConsoleIntentionAction {
}

package com.intellij.database.actions;

/**
 * Runs the query at the caret of a console.
 */
public class RunQueryAction {
}

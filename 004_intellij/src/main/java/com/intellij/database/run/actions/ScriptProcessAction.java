package com.intellij.database.run.actions;

/**
 * What a script run does after a failed statement.
 */
public abstract class ScriptProcessAction {
}

package com.intellij.database.script;

/**
 * The statements of a script and their parameters.
 */
public interface ScriptModel {
}

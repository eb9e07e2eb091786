package com.intellij.database.script;

/**
 * The script model of a file.
 */
public abstract class FileBasedScriptModel {
}

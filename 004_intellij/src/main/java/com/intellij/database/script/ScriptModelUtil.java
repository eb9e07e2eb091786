package com.intellij.database.script;

/**
 * Helpers of script models.
 */
public class ScriptModelUtil {
}

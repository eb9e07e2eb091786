package com.intellij.database.script;

/**
 * The part of a script model within a range.
 */
public class RangedScriptModel {
}

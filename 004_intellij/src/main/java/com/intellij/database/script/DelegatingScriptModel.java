package com.intellij.database.script;

/**
 * A script model over another one.
 */
public abstract class DelegatingScriptModel {
}

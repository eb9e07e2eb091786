package com.intellij.database.script;

/**
 * Opens consoles of query languages.
 */
public abstract class PersistenceConsoleProvider {
}

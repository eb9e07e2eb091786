package com.intellij.database.console;

/**
 * The root of the files of database consoles.
 */
public class DbConsoleRootType {
}

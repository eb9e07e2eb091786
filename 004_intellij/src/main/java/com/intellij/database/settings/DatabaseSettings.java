package com.intellij.database.settings;

/**
 * The settings of the database tools.
 */
public class DatabaseSettings {
}

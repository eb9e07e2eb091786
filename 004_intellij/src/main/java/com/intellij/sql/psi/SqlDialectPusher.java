package com.intellij.sql.psi;

/**
 * Pushes the dialect of SQL files to the files.
 */
public class SqlDialectPusher {
}

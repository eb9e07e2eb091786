package com.intellij.database.dialects;

/**
 * A database dialect with its DDL generation.
 */
public interface DatabaseDialectEx extends DatabaseDialect {
}

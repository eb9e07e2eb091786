package com.intellij.database.dialects;

/**
 * The database dialect of PostgreSQL.
 */
public class PostgresqlDialect {
}

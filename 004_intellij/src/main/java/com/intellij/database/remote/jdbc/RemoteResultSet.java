package com.intellij.database.remote.jdbc;

/**
 * A result set read in batches.
 */
public interface RemoteResultSet {
}

package com.intellij.database.remote.jdbc;

/**
 * A large object read from a result set.
 */
public class LobInfo {
}

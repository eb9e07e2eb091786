package com.intellij.database.access;

/**
 * Carries no state or behaviour of its own.
 */
public class DatabaseCredentials {
}

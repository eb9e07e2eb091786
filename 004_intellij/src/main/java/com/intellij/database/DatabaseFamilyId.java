package com.intellij.database;

/**
 * The family of database products a data source or connection belongs to.
 */
public enum DatabaseFamilyId {
}

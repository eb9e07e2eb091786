package com.intellij.database.psi;

/**
 * The base of database elements.
 */
public abstract class DbElementImpl {
}

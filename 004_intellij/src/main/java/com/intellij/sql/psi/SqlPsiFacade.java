package com.intellij.sql.psi;

/**
 * Makes SQL elements and script models of a project.
 */
public abstract class SqlPsiFacade {
}

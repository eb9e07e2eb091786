package com.intellij.database.psi;

/**
 * The data sources of a project as elements.
 */
public abstract class DbPsiFacade {
}

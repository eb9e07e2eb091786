package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseModuleInfo;

/**
 * A module (a package) of routines in a schema.
 */
public interface DbModuleElement extends DbGroupElement, DatabaseModuleInfo {
}

package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseProcedureInfo;

/**
 * A routine of a schema or module.
 */
public interface DbProcedureElement extends DbElement, DatabaseProcedureInfo {
}

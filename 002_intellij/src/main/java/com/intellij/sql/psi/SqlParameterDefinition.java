package com.intellij.sql.psi;

import com.intellij.database.model.info.DatabaseParameterInfo;

/**
 * A parameter of a routine.
 */
public interface SqlParameterDefinition extends SqlTypedDefinition, DatabaseParameterInfo {
}

package com.intellij.database.model.info;

/**
 * A routine that lives in a module rather than directly in a schema.
 */
public interface DatabaseInnerProcedure extends DatabaseProcedureInfo {
}

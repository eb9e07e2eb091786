package com.intellij.database.model.info;

/**
 * A procedure inside a module.
 */
public interface DatabaseInnerProcedure {
}

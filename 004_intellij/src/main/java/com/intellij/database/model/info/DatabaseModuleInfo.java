package com.intellij.database.model.info;

/**
 * A module of routines (a package) of a schema, as the model knows it.
 */
public interface DatabaseModuleInfo extends DatabaseElementInfo {
}

package com.intellij.database.model.info;

/**
 * A module of procedures (a package).
 */
public interface DatabaseModuleInfo {
}

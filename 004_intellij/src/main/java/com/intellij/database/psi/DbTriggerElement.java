package com.intellij.database.psi;

import com.intellij.database.model.info.DatabaseTriggerInfo;

/**
 * A trigger of a table.
 */
public interface DbTriggerElement extends DbElement, DatabaseTriggerInfo {
}

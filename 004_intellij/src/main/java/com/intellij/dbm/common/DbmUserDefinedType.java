/*
 * Marks a major model object that is also a user-defined type.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.info.DatabaseUserDefinedTypeInfo;

public interface DbmUserDefinedType extends DbmMajorObject, DatabaseUserDefinedTypeInfo {
}

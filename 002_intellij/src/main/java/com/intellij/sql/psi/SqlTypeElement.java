/*
 * Describes an SQL element carrying a type, exposing its resolved SqlType, display name, length,
 * precision and JDBC type code.
 */
package com.intellij.sql.psi;

import com.intellij.database.model.info.DatabaseTypedElementInfo;

import org.jetbrains.annotations.NotNull;

public interface SqlTypeElement extends SqlElement, DatabaseTypedElementInfo {
    @NotNull SqlType findSqlType();

    String getDisplayName();

    @Override int getLength();

    @Override int getPrecision();

    @Override int getJdbcType();
}

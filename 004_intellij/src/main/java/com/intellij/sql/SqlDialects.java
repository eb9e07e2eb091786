/*
 * Exposes SQL dialects as static constants. Each is fetched from SqlDialectsUtil when the class is
 * first initialized and then cast to SqlLanguageDialectEx.
 */
package com.intellij.sql;

import com.intellij.sql.dialects.SqlLanguageDialectEx;
import com.intellij.sql.psi.SqlDialectsUtil;

/**
 * Static holders of the known SQL dialects, looked up by their ids.
 */
@SuppressWarnings("unused")
public class SqlDialects {
  /**
   * GENERIC is taken directly from SqlDialectsUtil instead of being looked up by id.
   */
  public static final SqlLanguageDialectEx GENERIC = (SqlLanguageDialectEx)SqlDialectsUtil.GENERIC;
  /**
   * If a dialect is found under one of these ids but is not an SqlLanguageDialectEx, the cast
   * throws and initialization of the whole class fails, not just this field.
   */
  public static final SqlLanguageDialectEx SQL92 = (SqlLanguageDialectEx)SqlDialectsUtil.findById("SQL92");
  public static final SqlLanguageDialectEx MYSQL = (SqlLanguageDialectEx)SqlDialectsUtil.findById("MySQL");
  public static final SqlLanguageDialectEx SQLITE = (SqlLanguageDialectEx)SqlDialectsUtil.findById("SQLite");
  public static final SqlLanguageDialectEx ORACLE = (SqlLanguageDialectEx)SqlDialectsUtil.findById("Oracle");
  public static final SqlLanguageDialectEx ORACLE_PLUS = (SqlLanguageDialectEx)SqlDialectsUtil.findById("OracleSqlPlus");
  public static final SqlLanguageDialectEx DERBY = (SqlLanguageDialectEx)SqlDialectsUtil.findById("Derby");
  public static final SqlLanguageDialectEx POSTGRES = (SqlLanguageDialectEx)SqlDialectsUtil.findById("PostgreSQL");
  public static final SqlLanguageDialectEx POSTGRES_PL = (SqlLanguageDialectEx)SqlDialectsUtil.findById("PostgresPLSQL");
  public static final SqlLanguageDialectEx HSQL = (SqlLanguageDialectEx)SqlDialectsUtil.findById("HSQLDB");
  public static final SqlLanguageDialectEx TSQL = (SqlLanguageDialectEx)SqlDialectsUtil.findById("TSQL");
  public static final SqlLanguageDialectEx H2 = (SqlLanguageDialectEx)SqlDialectsUtil.findById("H2");
  public static final SqlLanguageDialectEx SYBASE = (SqlLanguageDialectEx)SqlDialectsUtil.findById("Sybase");
  public static final SqlLanguageDialectEx DB2 = (SqlLanguageDialectEx)SqlDialectsUtil.findById("DB2");

  /**
   * Only the static fields are meant for use; the private constructor prevents instances.
   */
  private SqlDialects() {
  }
}

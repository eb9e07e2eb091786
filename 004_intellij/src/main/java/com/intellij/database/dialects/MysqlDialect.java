package com.intellij.database.dialects;

import com.intellij.database.DatabaseFamilyId;
import com.intellij.database.util.JdbcUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The database dialect of MySQL: the types its catalog (information_schema) names, as JDBC types.
 */
public class MysqlDialect extends GenericDialect {
  public static final MysqlDialect INSTANCE = new MysqlDialect();

  private MysqlDialect() {
  }

  @NotNull
  @Override
  public DatabaseFamilyId getFamilyId() {
    return DatabaseFamilyId.MYSQL;
  }

  @NotNull
  @Override
  public String getDisplayName() {
    return "MySQL";
  }

  /** The java.sql.Types constant of a DATA_TYPE of information_schema ("int", "varchar", "datetime", "enum"). */
  public int getJavaTypeForNativeType(@Nullable String nativeType) {
    return JdbcUtil.guessJdbcTypeByName(nativeType);
  }
}

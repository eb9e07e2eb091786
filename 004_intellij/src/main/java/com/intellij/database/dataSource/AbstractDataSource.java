package com.intellij.database.dataSource;

import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.ModelInfo;
import com.intellij.database.util.CaseMode;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What every data source has: its name and id, the schemas and tables a refresh loads (patterns), and the model the
 * last refresh loaded.
 */
public abstract class AbstractDataSource implements DataSource {
  private String myName = "";
  private String myUniqueId = UUID.randomUUID().toString();
  private String mySchemaPattern;
  private String myTablePattern;
  private volatile ModelInfo myModel = EMPTY_STATE;

  @Override
  public String getName() {
    return myName;
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public String getUniqueId() {
    return myUniqueId;
  }

  /** The schemas a refresh loads: "catalog:schema" names (LoaderContext.getPattern), "*" for all; null for all. */
  @Nullable
  public String getSchemaPattern() {
    return mySchemaPattern;
  }

  public void setSchemaPattern(@Nullable String schemaPattern) {
    mySchemaPattern = schemaPattern;
  }

  /** The regular expression the names of the tables a refresh loads match, ignoring case; null for all. */
  @Nullable
  public String getTablePattern() {
    return myTablePattern;
  }

  public void setTablePattern(@Nullable String tablePattern) {
    myTablePattern = tablePattern;
  }

  @NotNull
  @Override
  public ModelInfo getModel() {
    return myModel;
  }

  @Override
  public void updateState(@NotNull ModelInfo state) {
    myModel = state;
  }

  /** Every element a refresh finds is kept; the patterns have chosen them already. */
  @Override
  public boolean shouldIncludeElement(@NotNull DatabaseElementInfo element) {
    return true;
  }

  @NotNull
  @Override
  public List<? extends DatabaseSchemaInfo> getSchemas() {
    return myModel.getSchemas();
  }

  @NotNull
  @Override
  public List<? extends DatabaseTableLongInfo> getTables() {
    return myModel.getTables();
  }

  @NotNull
  @Override
  public List<? extends DatabaseProcedureInfo> getProcedures() {
    return myModel.getProcedures();
  }

  /** The name in double quotes unless it is a plain word that the database keeps as written. */
  @Override
  public String quoteIdentifierIfNeeded(@Nullable String name) {
    if (name == null || isPlainWord(name) && getPlainIdentifierCase().apply(name).equals(name)) return name;
    return "\"" + name.replace("\"", "\"\"") + "\"";
  }

  private static boolean isPlainWord(@NotNull String name) {
    if (name.isEmpty() || !(Character.isLetter(name.charAt(0)) || name.charAt(0) == '_')) return false;
    for (int i = 1; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!(Character.isLetterOrDigit(c) || c == '_' || c == '$')) return false;
    }
    return true;
  }

  @NotNull
  @Override
  public CaseMode getPlainIdentifierCase() {
    return CaseMode.MIXED;
  }

  @NotNull
  @Override
  public CaseMode getQuotedIdentifierCase() {
    return CaseMode.EXACT;
  }

  @Override
  public String toString() {
    return getName();
  }
}

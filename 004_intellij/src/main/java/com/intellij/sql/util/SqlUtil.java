package com.intellij.sql.util;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.sql.psi.SqlBlockElement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of SQL files.
 */
public class SqlUtil {
  private SqlUtil() {
  }

  /**
   * The name of the definition after the names of the objects it lies in, joined by periods: a column's after its
   * table's ("customer.id"), an object's after its schema and catalog when they have names.
   */
  @NotNull
  public static String getQualifiedName(@Nullable SqlDefinition definition) {
    if (definition == null) return "";
    String name = StringUtil.notNullize(definition.getName());
    if (definition instanceof DatabaseColumnInfo) {
      DatabaseTableLongInfo table = ((DatabaseColumnInfo)definition).getTable();
      return table instanceof SqlDefinition ? getQualifiedName((SqlDefinition)table) + "." + name : name;
    }
    SqlNameElement nameElement = definition.getNameElement();
    String schema = SqlImplUtil.getSchemaName(nameElement);
    String catalog = SqlImplUtil.getCatalogName(nameElement);
    String simpleName = nameElement instanceof SqlReferenceExpression ? StringUtil.notNullize(((SqlReferenceExpression)nameElement).getName()) : name;
    StringBuilder result = new StringBuilder();
    if (StringUtil.isNotEmpty(catalog)) result.append(catalog).append('.');
    if (StringUtil.isNotEmpty(schema)) result.append(schema).append('.');
    return result.append(simpleName).toString();
  }

  /** Hands the top-level elements of the file to the processor, those in blocks included; false when it stopped. */
  public static boolean processTopLevelElements(@NotNull SqlFile file, @NotNull Processor<SqlElement> processor) {
    return processTopLevelElements(file, true, processor);
  }

  /**
   * Hands the elements directly in the file to the processor, and with intoBlocks those directly
   * in its top-level blocks instead of the blocks; false when the processor stopped.
   */
  public static boolean processTopLevelElements(@NotNull PsiElement parent, boolean intoBlocks, @NotNull Processor<SqlElement> processor) {
    for (PsiElement child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (intoBlocks && child instanceof SqlBlockElement) {
        if (!processTopLevelElements(child, true, processor)) return false;
      }
      else if (child instanceof SqlElement && !processor.process((SqlElement)child)) {
        return false;
      }
    }
    return true;
  }
}

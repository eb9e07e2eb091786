package com.intellij.database.editor;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The file of a database table to open: in its table editor, at the first row whose columns hold the values given (a
 * row a key of another table's row leads to), or showing only the rows that hold them.
 */
public class OpenTableFileDescriptor extends OpenFileDescriptor {
  private final String[] myColumnNames;
  private final Object[] myValues;
  private final boolean myRowsOnly;
  private final String myKeysAndColumns;

  public OpenTableFileDescriptor(@NotNull Project project, @NotNull VirtualFile file) {
    this(project, file, null, null, false, "");
  }

  public OpenTableFileDescriptor(@NotNull Project project, @NotNull VirtualFile file, @Nullable String[] columnNames,
                                 @Nullable Object[] values, boolean rowsOnly, @Nullable String keysAndColumns) {
    super(project, file);
    myColumnNames = columnNames;
    myValues = values;
    myRowsOnly = rowsOnly;
    myKeysAndColumns = StringUtil.notNullize(keysAndColumns);
  }

  @Nullable
  public String[] getColumnNames() {
    return myColumnNames;
  }

  @Nullable
  public Object[] getValues() {
    return myValues;
  }

  /** Only the rows the values select are shown. */
  public boolean isRowsOnly() {
    return myRowsOnly;
  }

  /** The keys that lead there (their column lists), as one line, and the values the rows are chosen by (or shown by). */
  @NotNull
  public String getDescription() {
    StringBuilder sb = new StringBuilder(myKeysAndColumns.replace("<br>", ", "));
    if (myColumnNames != null && myValues != null) {
      sb.append(sb.length() > 0 ? " " : "").append(myRowsOnly ? "only rows where " : "where ");
      for (int i = 0; i < myColumnNames.length && i < myValues.length; i++) {
        if (i > 0) sb.append(" and ");
        sb.append(myColumnNames[i]).append(" = ").append(myValues[i]);
      }
    }
    return sb.toString();
  }
}

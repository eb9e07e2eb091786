/*
 * Project settings page with a table for choosing the SQL dialect of files and directories,
 * reading and writing through the project's SqlDialectMappings. The caption inserts the
 * XML-escaped generic dialect name and replaces %PRODUCTNAME% with the running product's name.
 */
package com.intellij.sql.dialects;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.SqlMessages;
import com.intellij.ui.ColoredTableCellRenderer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.ui.tree.LanguagePerFileConfigurable;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectsConfigurable extends LanguagePerFileConfigurable<SqlLanguageDialect> {
  public SqlDialectsConfigurable(@NotNull Project project) {
    super(project, SqlLanguageDialect.class,
          SqlDialectMappings.getInstance(project), SqlMessages.message("dialog.sql.dialects.caption", StringUtil.escapeXml(SqlDialects.GENERIC.getDisplayName())
          ).replace("%PRODUCTNAME%", ApplicationNamesInfo.getInstance().getProductName()),
          SqlMessages.message("dialog.sql.dialects.value.title"),
          SqlMessages.message("dialog.sql.dialects.override.question"),
          SqlMessages.message("dialog.sql.dialects.override.title"));
  }

  @Override
  public @Nls String getDisplayName() {
    return SqlMessages.message("sql.dialects.configurable");
  }

  @Override
  public @Nullable @NonNls String getHelpTopic() {
    return "reference.settings.project.sql.dialects";
  }

  @Override
  protected String visualize(@NotNull final SqlLanguageDialect sqlLanguageDialect) {
    return sqlLanguageDialect.getDisplayName();
  }

  @Override
  protected boolean handleDefaultValue(final VirtualFile file, final ColoredTableCellRenderer renderer) {
    final SqlLanguageDialect dialect = getNewMapping(file);
    if (dialect != null) {
      renderer.append(visualize(dialect), SimpleTextAttributes.GRAY_ITALIC_ATTRIBUTES);
    }
    return dialect != null;
  }
}

/*
 * Keeps the project's choice of SQL dialect for each file or directory, stored either in the
 * project file or in sqldialects.xml, with each dialect saved as its language ID. Files with no
 * explicit choice get a default dialect. That default is read from an application-wide property
 * and falls back to the generic dialect. The static getMapping serves callers that may have no
 * project by reading the dialect stored on the file under SQL_DIALECT_KEY instead.
 */
package com.intellij.sql.dialects;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.InjectableLanguage;
import com.intellij.lang.Language;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.lang.LanguageUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.impl.FilePropertyPusher;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.sql.SqlDialects;
import com.intellij.sql.psi.SqlDialectPusher;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "SqlDialectMappings",
  storages = {
    @Storage(
      file = StoragePathMacros.PROJECT_FILE
    ),
    @Storage(
      file = StoragePathMacros.PROJECT_CONFIG_DIR + "/sqldialects.xml",
      scheme = StorageScheme.DIRECTORY_BASED
    )
  }
)
public class SqlDialectMappings extends LanguagePerFileMappings<SqlLanguageDialect> {
  public static final String DEFAULT_DIALECT_PROPERTY = "DBE.Default.Dialect";

  // Computed on first use and then kept, so a later change to the property is not picked up by
  // this field.
  private static NotNullLazyValue<SqlLanguageDialectEx> ourDefaultDialect = new NotNullLazyValue<SqlLanguageDialectEx>() {
    @Override
    @NotNull
    protected SqlLanguageDialectEx compute() {
      String dialectId = PropertiesComponent.getInstance().getValue(DEFAULT_DIALECT_PROPERTY);

      // A missing property, an unknown ID, or a language that is not a SqlLanguageDialectEx all
      // fall back to SqlDialects.GENERIC.
      SqlLanguageDialectEx ex = ObjectUtils.notNull(ObjectUtils.tryCast(dialectId != null
                                                                        ? Language.findLanguageByID(dialectId)
                                                                        : null, SqlLanguageDialectEx.class), SqlDialects.GENERIC);
      if (ex == null) {
        throw new IllegalStateException("@NotNull method " + "com/intellij/sql/dialects/SqlDialectMappings$1" + "." + "compute" +
                                        " must not return null");
      }
      return ex;
    }
  };

  public static final Key<SqlLanguageDialect> SQL_DIALECT_KEY = Key.create("SQL_LANGUAGE_DIALECT");

  private final SqlDialectPusher myPusherInstance = new SqlDialectPusher();

  public static SqlDialectMappings getInstance(Project project) {
    return ServiceManager.getService(project, SqlDialectMappings.class);
  }

  // Hands the base class the single pusher created with this service instance.
  protected FilePropertyPusher<SqlLanguageDialect> getFilePropertyPusher() {
    return myPusherInstance;
  }

  @NotNull
  public static SqlLanguageDialectEx getDefaultSqlDialect() {
    SqlLanguageDialectEx value = ourDefaultDialect.getValue();
    if (value == null) {
      throw new IllegalStateException("@NotNull method " + "com/intellij/sql/dialects/SqlDialectMappings" + "." + "getDefaultSqlDialect" +
                                      " must not return null");
    }
    return value;
  }

  @NotNull
  public static SqlLanguageDialect getMapping(@Nullable final Project project, @Nullable final VirtualFile file) {
    if (project != null) {
      final SqlLanguageDialect mapping = getInstance(project).getMapping(file);
      if (mapping == null) {
        throw new IllegalStateException(
          "@NotNull method " + "com/intellij/sql/dialects/SqlDialectMappings" + "." + "getMapping" + " must not return null");
      }
      return mapping;
    }
    else {
      final SqlLanguageDialect mapping = getMappingInner(file, null, SqlDialectMappings.SQL_DIALECT_KEY);
      final SqlLanguageDialect dialect = mapping == null ? getDefaultSqlDialect() : mapping;
      if (dialect == null) {
        throw new IllegalStateException(
          "@NotNull method " + "com/intellij/sql/dialects/SqlDialectMappings" + "." + "getMapping" + " must not return null");
      }
      return dialect;
    }
  }

  public SqlDialectMappings(Project project) {
    super(project);
  }

  @Override
  @NotNull
  public SqlLanguageDialect getMapping(@Nullable final VirtualFile file) {
    // Turns a null result from the base lookup into an assertion failure, so callers never receive
    // null.
    return ObjectUtils.assertNotNull(super.getMapping(file));
  }

  @Override
  @NotNull
  public SqlLanguageDialect getDefaultMapping(@Nullable VirtualFile file) {
    SqlLanguageDialectEx defaultSqlDialect = getDefaultSqlDialect();
    if (defaultSqlDialect == null) {
      throw new IllegalStateException(
        "@NotNull method " + "com/intellij/sql/dialects/SqlDialectMappings" + "." + "getDefaultMapping" + " must not return null");
    }
    return defaultSqlDialect;
  }

  @Override
  protected String serialize(final SqlLanguageDialect sqlLanguageDialect) {
    // Stores the language ID, which is the form Language.findLanguageByID resolves when mappings
    // and the default property are read back.
    return sqlLanguageDialect.getID();
  }

  @Override
  public List<SqlLanguageDialect> getAvailableValues() {
    return getAvailableDialects();
  }

  // Offers only SqlLanguage dialects that are SqlLanguageDialect instances and are not injectable,
  // so injection-only variants cannot be assigned to files.
  public static List<SqlLanguageDialect> getAvailableDialects() {
    final List<SqlLanguageDialect> result = ContainerUtil.newArrayList();
    for (final Language language : LanguageUtil.getLanguageDialects(SqlLanguage.INSTANCE)) {
      if (!(language instanceof InjectableLanguage) && language instanceof SqlLanguageDialect) {
        result.add((SqlLanguageDialect)language);
      }
    }
    return result;
  }
}

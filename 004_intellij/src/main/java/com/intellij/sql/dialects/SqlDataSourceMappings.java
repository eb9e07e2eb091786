/*
 * Finds the database data sources an SQL file should resolve against, as a per-project service. A
 * data source forced on the file takes precedence. Otherwise the list from DbSqlUtil is cached on
 * the file itself and recomputed when its dependency reports a change.
 */
package com.intellij.sql.dialects;

import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class SqlDataSourceMappings {
  private static final Key<CachedValue<List<DbDataSourceElement>>> CACHED_DATA_SOURCES_KEY = Key.create("CACHED_DATA_SOURCES_KEY");
  private final Project myProject;

  public static SqlDataSourceMappings getInstance(Project project) {
    return ServiceManager.getService(project, SqlDataSourceMappings.class);
  }

  public SqlDataSourceMappings(Project project) {
    myProject = project;
  }

  public List<DbDataSourceElement> getDataSources(@NotNull PsiFile file) {
    // Working on the original file lets a non-physical copy share the forced source and the cache
    // of the file it came from.
    PsiFile sqlFile = file.getOriginalFile();
    DbDataSourceElement element = DbImplUtil.getForcedDataSource(sqlFile);

    // A forced but invalid data source yields an empty list rather than falling back to the
    // computed one, since createMaybeSingletonList turns null into an empty list.
    if (element != null) return ContainerUtil.<DbDataSourceElement>createMaybeSingletonList(element.isValid() ? element : null);

    final DbPsiFacade dbPsiFacade = DbPsiFacade.getInstance(myProject);
    if (dbPsiFacade != null) {
      // The CachedValue is created once per file and stored in its user data; later calls reuse
      // it.
      CachedValue<List<DbDataSourceElement>> cached = sqlFile.getUserData(CACHED_DATA_SOURCES_KEY);
      if (cached == null) {
        cached = CachedValuesManager.getManager(sqlFile.getProject()).createCachedValue(new CachedValueProvider<List<DbDataSourceElement>>() {
          public Result<List<DbDataSourceElement>> compute() {
            List<DbDataSourceElement> result = DbSqlUtil.getAppropriateDataSources(sqlFile);
            // dbPsiFacade is given as the dependency, so the cached list is recomputed after it
            // reports a change.
            return new Result<List<DbDataSourceElement>>(result, dbPsiFacade);
          }
        }, false);
        sqlFile.putUserData(CACHED_DATA_SOURCES_KEY, cached);
      }
      return cached.getValue();
    }
    // If the project has no DbPsiFacade, the file has no data sources.
    return Collections.emptyList();
  }
}

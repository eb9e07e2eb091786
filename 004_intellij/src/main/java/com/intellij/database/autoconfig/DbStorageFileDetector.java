/*
 * Walks the project's base directory recursively and skips directories whose names start with a
 * dot. For each file whose type is a DbStorageFileType, it looks up a driver by that type's
 * database name, and that driver's mapping commits a new data source to the builder.
 */
package com.intellij.database.autoconfig;

import com.intellij.database.psi.DefaultDbPsiManager;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.vfs.DbStorageFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the database files of the project (of a DbStorageFileType: SQLite's) and makes a data source of each, with
 * the JDBC driver of its kind of database.
 */
public class DbStorageFileDetector extends DataSourceDetector {
  @Override
  public void collectDataSources(@NotNull Project project, @NotNull DataSourceRegistry.Builder builder) {
    VirtualFile root = project.getBaseDir();
    // A project without a base directory yields nothing.
    if (root != null) collect(project, root, builder);
  }

  private static void collect(Project project, VirtualFile dir, DataSourceRegistry.Builder builder) {
    for (VirtualFile file : dir.getChildren()) {
      if (file.isDirectory()) {
        // Only directories are tested for the leading dot; dot-named files are still checked.
        if (!file.getName().startsWith(".")) collect(project, file, builder);
        continue;
      }
      if (!(file.getFileType() instanceof DbStorageFileType)) continue;
      String databaseName = ((DbStorageFileType)file.getFileType()).getDatabaseName();
      JdbcDriversMappings.JdbcMapping mapping = JdbcDriversMappings.findMappingByDatabaseName(databaseName);
      // Files whose database name matches no registered driver are skipped.
      if (mapping == null) continue;
      // Because the URL is null, createDataSource builds it from the file-based configuration.
      mapping.createDataSource(null, databaseName, DbImplUtil.createNewDataSourceName(project, file.getNameWithoutExtension()),
                               new DefaultDbPsiManager.FileBasedConfiguration(file), builder);
    }
  }
}

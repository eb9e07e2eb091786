package com.intellij.database.vfs;

import com.intellij.openapi.fileTypes.FileType;

import icons.DatabaseIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * The type of files that are databases of one kind (the files of an embedded database), named by the kind of
 * database they hold.
 */
public class DbStorageFileType implements FileType {
  private final String myDatabaseName;
  private final String myExtension;

  public DbStorageFileType(@NotNull String databaseName, @NotNull String extension) {
    myDatabaseName = databaseName;
    myExtension = extension;
  }

  /** The kind of database the files hold, as JdbcDriversMappings names it. */
  @NotNull
  public String getDatabaseName() {
    return myDatabaseName;
  }

  @NotNull
  @Override
  public String getName() {
    return myDatabaseName;
  }

  @NotNull
  @Override
  public String getDescription() {
    return myDatabaseName + " database";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return myExtension;
  }

  @Override
  public Icon getIcon() {
    return DatabaseIcons.DB;
  }

  @Override
  public boolean isBinary() {
    return true;
  }
}

package com.intellij.database.vfs;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

/**
 * The file types of embedded databases' files, named by the kind of database (as the JDBC drivers are): SQLite's.
 */
public class DbStorageFileTypeFactory extends FileTypeFactory {
  @Override
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(new DbStorageFileType("SQLite", "sqlite"), "sqlite;sqlite3");
  }
}

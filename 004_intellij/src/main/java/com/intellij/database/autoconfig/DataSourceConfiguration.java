package com.intellij.database.autoconfig;

import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.Nullable;

/**
 * The connection settings a detector found for a data source (in a file, a framework's configuration, ...); each is
 * null when not known.
 */
public interface DataSourceConfiguration {
  @Nullable
  String getDatabase();

  @Nullable
  String getHost();

  @Nullable
  String getPort();

  @Nullable
  String getUserName();

  @Nullable
  String getPassword();

  /** A driver option the configuration gives. */
  @Nullable
  String getOption(String name);

  /** The root of the application the configuration belongs to. */
  @Nullable
  VirtualFile getApplicationRoot();
}

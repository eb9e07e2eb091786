package com.intellij.database.dataSource;

import org.jetbrains.annotations.NotNull;

/**
 * A server whose data sources can be imported.
 */
public interface ServerInstance {
  @NotNull
  String getName();
}

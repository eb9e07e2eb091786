package com.intellij.database.access;

import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.Pair;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user names and passwords of the data sources, kept for the session.
 */
public class DatabaseCredentials {
  private final Map<String, Pair<String, String>> myCredentials = new ConcurrentHashMap<>();

  public static DatabaseCredentials getInstance() {
    return ServiceManager.getService(DatabaseCredentials.class);
  }

  /** The user and password known for the data source, without asking the user; null when none are known. */
  @Nullable
  public Pair<String, String> getCredentialsNoUI(@NotNull DataSourceInfo info) {
    return info.getUniqueId() == null ? null : myCredentials.get(info.getUniqueId());
  }
}

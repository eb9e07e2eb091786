/*
 * Abstract application service for the driver registry. getInstance fetches the registered
 * implementation from ServiceManager, and the abstract methods list drivers as roots, as all
 * drivers or as instantiable ones, look drivers up by id, create, update and remove them, and
 * register change listeners whose registration is tied to a Disposable.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.components.ServiceManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class DatabaseDriverManager {
  public static DatabaseDriverManager getInstance() {
    return ServiceManager.getService(DatabaseDriverManager.class);
  }

  public abstract List<? extends DatabaseDriver> getRootDrivers();

  public abstract List<? extends DatabaseDriver> getAllDrivers();

  public abstract List<? extends DatabaseDriver> getInstantiableDrivers();

  public abstract DatabaseDriver getDriver(String id);

  public abstract DatabaseDriver createDriver(DatabaseDriver container, String name, String driverClass, String urlTemplate);

  public abstract void updateDriver(@NotNull DatabaseDriver driver);

  public abstract void removeDriver(@NotNull DatabaseDriver driver);

  public abstract void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parentDisposable);

  public abstract void removeDriverListener(@NotNull DatabaseDriverListener listener);
}

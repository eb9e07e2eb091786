package com.intellij.database.dataSource;

import java.util.EventListener;

/**
 * Told of the drivers added, changed and removed, and of driver files that finished downloading.
 */
public interface DatabaseDriverListener extends EventListener {
  void driverAdded(DatabaseDriver driver);

  void driverUpdated(DatabaseDriver driver);

  void driverRemoved(DatabaseDriver driver);

  void driverFilesDownloaded(DatabaseDriver driver);

  /** A listener that hears nothing unless told. */
  class Adapter implements DatabaseDriverListener {
    @Override
    public void driverAdded(DatabaseDriver driver) {
    }

    @Override
    public void driverUpdated(DatabaseDriver driver) {
    }

    @Override
    public void driverRemoved(DatabaseDriver driver) {
    }

    @Override
    public void driverFilesDownloaded(DatabaseDriver driver) {
    }
  }
}

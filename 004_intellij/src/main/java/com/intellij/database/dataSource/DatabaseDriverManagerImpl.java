/*
 * Application-level implementation of the driver registry that keeps every driver beneath a single
 * root DatabaseDriverImpl with no container. The constructor fills that root from a bundled XML
 * resource with the load flag set to true. The platform then persists user state through getState
 * and loadState, which write and read the root's children with the flag set to false. loadState
 * also moves settings from an older top-level "db2" driver into the "db2" child of "db2.base" and
 * drops the old node. Listeners live in an EventDispatcher that other classes in the package reach
 * through getDispatcher.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ExportableComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.util.EventDispatcher;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "LocalDatabaseDriverManager",
  storages = {@Storage(file = "$APP_CONFIG$/databaseDrivers.xml")}
)
public class DatabaseDriverManagerImpl extends DatabaseDriverManager implements PersistentStateComponent<Element>,
                                                                                ExportableComponent
{
  private static final Logger LOG = Logger.getInstance(DatabaseDriverManagerImpl.class);

  public static final String URL_DRIVERS_LOCATION = "resources/database-drivers.xml";
  @NonNls static final String STATE_NAME = "databaseDrivers";
  @NonNls static final String STATE_FILE = "databaseDrivers.xml";

  // Built with a null container; its children are what getRootDrivers returns, and getState
  // serializes them.
  private final DatabaseDriverImpl myRootDriver = new DatabaseDriverImpl(null);
  private final EventDispatcher<DatabaseDriverListener> myDispatcher = EventDispatcher.create(DatabaseDriverListener.class);

  public static DatabaseDriverManagerImpl getLocalInstance() {
    return (DatabaseDriverManagerImpl)DatabaseDriverManager.getInstance();
  }

  public DatabaseDriverManagerImpl() {
    try {
      // Any exception here, including a missing resource, is only logged, so the service still
      // constructs with whatever the root holds.
      URL url = getClass().getClassLoader().getResource(URL_DRIVERS_LOCATION);
      myRootDriver.loadState(JDOMUtil.loadDocument(url).getRootElement(), true);
    }
    catch (Exception e) {
      LOG.warn(e);
    }
  }

  EventDispatcher<DatabaseDriverListener> getDispatcher() {
    return myDispatcher;
  }

  @Override
  @Nullable
  public Element getState() {
    Element result = new Element("LocalDatabaseDriverManager");
    // Only the root's direct children are added to the result element, each serialized with
    // getState(false).
    for (DatabaseDriverImpl driver : myRootDriver.getChildren()) {
      result.addContent(driver.getState(false));
    }
    return result;
  }

  @Override
  public void loadState(Element state) {
    myRootDriver.loadState(state, false);

    // xml migration
    // previous version of driver structure does not match the current one - fix db2
    DatabaseDriverImpl db2 = myRootDriver.getDriver("db2");
    if (db2 != null) {
      DatabaseDriverImpl db2base = myRootDriver.getDriver("db2.base");
      DatabaseDriverImpl db2Luw = db2base.getDriver("db2");
      // The name is saved and restored because loading the old node's full state into the child
      // would otherwise overwrite it.
      String name = db2Luw.getName();
      db2Luw.loadState(db2.getState(true), true);
      db2Luw.setName(name);

      // Removing from the root's children list drops the old node, so it is not written back by
      // the next getState.
      myRootDriver.getChildren().remove(db2);
    }
  }

  @Override
  public List<DatabaseDriverImpl> getRootDrivers() {
    return myRootDriver.getChildren();
  }

  @Override
  public List<DatabaseDriverImpl> getAllDrivers() {
    List<DatabaseDriverImpl> result = new ArrayList<DatabaseDriverImpl>();
    // Differs from getInstantiableDrivers only in the flag passed to the root's getChildren.
    myRootDriver.getChildren(result, false);
    return result;
  }

  @Override
  public List<DatabaseDriverImpl> getInstantiableDrivers() {
    List<DatabaseDriverImpl> result = new ArrayList<DatabaseDriverImpl>();
    myRootDriver.getChildren(result, true);
    return result;
  }

  @Override
  public DatabaseDriverImpl getDriver(String id) {
    return myRootDriver.findChildDriver(id);
  }

  @Override
  public DatabaseDriverImpl createDriver(DatabaseDriver container, String name, String driverClass, String urlTemplate) {
    // A null container places the new driver at the top level under the root.
    DatabaseDriverImpl parent = container == null ? myRootDriver : (DatabaseDriverImpl)container;
    // The driver class doubles as the id unless that id is already taken; for example, a second
    // driver for the same class gets a null id.
    String driverId = driverClass;
    if (getDriver(driverId) != null) {
      driverId = null;
    }
    return new DatabaseDriverImpl(parent, driverId, name, driverClass, urlTemplate);
  }

  @Override
  public void updateDriver(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl driverImpl = (DatabaseDriverImpl)driver;
    // Adds the driver to its container only if it is not already a child, so repeated calls do not
    // duplicate it.
    if (!driverImpl.getContainer().getChildren().contains(driverImpl)) {
      driverImpl.getContainer().addChild(driverImpl);
    }
  }

  @Override
  public void removeDriver(@NotNull DatabaseDriver driver) {
    DatabaseDriverImpl driverImpl = (DatabaseDriverImpl)driver;
    // Removing a driver that is not in its container's children is a no-op.
    if (driverImpl.getContainer().getChildren().contains(driverImpl)) {
      driverImpl.getContainer().removeChild(driverImpl);
    }
  }

  @Override
  public void addDriverListener(@NotNull DatabaseDriverListener listener, @NotNull Disposable parentDisposable) {
    // The listener is removed automatically when parentDisposable is disposed.
    myDispatcher.addListener(listener, parentDisposable);
  }

  @Override
  public void removeDriverListener(@NotNull DatabaseDriverListener listener) {
    myDispatcher.removeListener(listener);
  }

  @NotNull
  @Override
  public File[] getExportFiles() {
    return new File[]{PathManager.getOptionsFile(STATE_NAME)};
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return "Database: drivers";
  }
}

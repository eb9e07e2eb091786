/*
 * Describes a JDBC driver definition as a node in a tree of drivers, where each driver has a
 * container and children, URL templates it can match, parse and generate, driver properties,
 * classpath elements and typed options. Options are declared as constants of the nested Option
 * class. Each Option registers itself in a shared name-keyed map, so options can be looked up by
 * name or enumerated in registration order. Values are read through a driver's getOption, and fall
 * back to the option's default when no driver is given.
 */
package com.intellij.database.dataSource;

import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DatabaseDriver extends DataSourceTemplate {
  /**
   * Each of these four constants registers itself in the shared map when the interface is
   * initialized; only the first two are marked fixed.
   */
  Option<Boolean> OPTION_AUTH_SUPPORTED = new Option<Boolean>(true, "auth-supported", true);
  Option<Boolean> OPTION_LOCAL = new Option<Boolean>(true, "local", false);
  Option<Boolean> OPTION_AUTO_COMMIT = new Option<Boolean>(false, "auto-commit", true);
  Option<Boolean> OPTION_AUTO_SYNC = new Option<Boolean>(false, "auto-sync", true);

  String PARAM_SERVER_HOST = "host";
  String PARAM_SERVER_PORT = "port";
  String PARAM_SERVER_NAME = "server";
  String PARAM_DATABASE_NAME = "database";
  String PARAM_DATABASE_PATH = "path";
  String PARAM_DATABASE_FILE = "file";

  DatabaseDriver getContainer();

  boolean isPredefined();

  boolean isInstantiable();

  String getId();

  @Override
  @NotNull
  String getName();

  String getDriverClass();

  Collection<String> getUrlTemplates();

  Collection<String> getSupportedParameters();

  boolean matchesUrl(String url);

  boolean isUrlWellFormed(String url);

  String getDefaultPort();

  String generateUrl(Map<String, String> properties);

  Map<String, String> parseUrlProperties(String url);

  String getDialect();

  String getIconName();

  Map<String, String> getDriverProperties();

  <T> T getOption(@NotNull Option<T> option);

  <T> void setOption(@NotNull Option<T> option, T value);

  String getVmOptions();

  boolean isDownloaded();

  void downloadDriver(JComponent parent, Runnable onSuccess);

  String getArtifactName();

  List<SimpleClasspathElement> getClasspathElements();

  List<? extends DatabaseDriver> getChildren();

  boolean isChild(DatabaseDriver driver);

  class Option<T> {
    /**
     * Filled by the constructor and keyed by option name in insertion order; creating a second
     * Option with an existing name replaces the earlier entry here.
     */
    private final static Map<String, Option<?>> ourInstances = ContainerUtil.newLinkedHashMap();

    private final String myName;
    private final T myDef;
    private boolean myFixed;

    @Nullable
    public static Option byName(String name) {
      return ourInstances.get(name);
    }

    @NotNull
    public static Collection<? extends Option<?>> enumerate() {
      return ourInstances.values();
    }

    /**
     * Package-private, so options can only be declared inside this package.
     */
    Option(boolean fixed, String name, T def) {
      myName = name;
      myDef = def;
      myFixed = fixed;

      ourInstances.put(name, this);
    }

    public String getName() {
      return myName;
    }

    public T getDefault() {
      return myDef;
    }

    public boolean isFixed() {
      return myFixed;
    }

    /**
     * A null driver yields the default, e.g. OPTION_LOCAL.get(null) returns false.
     */
    public T get(DatabaseDriver driver) {
      return driver != null ? driver.getOption(this) : myDef;
    }

    /**
     * The parsing rule is chosen by the runtime type of the default, so an option with a null
     * default always reaches the AssertionError. For example, a Boolean option maps "TRUE" to true
     * and "yes" to false, because Boolean.valueOf only accepts "true" ignoring case.
     */
    public T fromString(String value) {
      if (value == null) {
        return myDef;
      }
      if (myDef instanceof String) {
        return (T)value;
      }
      if (myDef instanceof Boolean) {
        //noinspection unchecked
        return (T)Boolean.valueOf(value);
      }

      throw new AssertionError(this + "!=" + value);
    }

    @Override
    public String toString() {
      // For example, OPTION_LOCAL prints as "local(false, fixed)" and OPTION_AUTO_SYNC as
      // "auto-sync(true)".
      return myName + "(" + myDef + (myFixed ? ", fixed" : "") + ")";
    }
  }
}

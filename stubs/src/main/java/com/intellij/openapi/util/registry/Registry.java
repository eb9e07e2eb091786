// Stand-in for the host platform's Registry: named switches. A key's value is the one set in this run (setValue), else
// the system property of the same name (-Dkey=value), else the defaultValue its <registryKey> declares.
package com.intellij.openapi.util.registry;

import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry {
  private static final Map<String, String> ourValues = new ConcurrentHashMap<>();

  private Registry() {
  }

  public static boolean is(@NotNull String key) {
    return Boolean.parseBoolean(get(key).asString());
  }

  public static boolean is(@NotNull String key, boolean defaultValue) {
    String value = get(key).asStringOrNull();
    return value == null ? defaultValue : Boolean.parseBoolean(value);
  }

  public static @NotNull RegistryValue get(@NotNull String key) {
    return new RegistryValue(key);
  }

  public static final class RegistryValue extends com.intellij.openapi.util.registry.RegistryValue {
    private final String myKey;

    RegistryValue(String key) {
      myKey = key;
    }

    @Override
    public @NotNull String getKey() {
      return myKey;
    }

    String asStringOrNull() {
      String value = ourValues.get(myKey);
      if (value == null) value = System.getProperty(myKey);
      if (value == null) {
        for (PluginRegistry.Registration r : PluginRegistry.getInstance().getRegistrations("com.intellij.registryKey")) {
          if (myKey.equals(r.attributes.get("key"))) value = r.attributes.get("defaultValue");
        }
      }
      return value;
    }

    public @NotNull String asString() {
      String value = asStringOrNull();
      // An undeclared key throws IllegalArgumentException in this stub, where the platform throws
      // MissingResourceException.
      if (value == null) throw new IllegalArgumentException("Registry key " + myKey + " is not declared");
      return value;
    }

    public boolean asBoolean() {
      return Boolean.parseBoolean(asString());
    }

    public void setValue(boolean value) {
      setValue(String.valueOf(value));
    }

    public void setValue(@NotNull String value) {
      // Only stores the value for this run; the platform's setValue also notifies the key's
      // listeners.
      ourValues.put(myKey, value);
    }

    public void resetToDefault() {
      ourValues.remove(myKey);
    }
  }
}

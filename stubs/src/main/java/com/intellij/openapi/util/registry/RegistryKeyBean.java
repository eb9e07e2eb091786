// Stand-in for the host platform's registry key declaration: <registryKey key="..." defaultValue="..."/> in a plug-in descriptor.
package com.intellij.openapi.util.registry;

public final class RegistryKeyBean {
  public String key;
  public String defaultValue;
  public String description;
}

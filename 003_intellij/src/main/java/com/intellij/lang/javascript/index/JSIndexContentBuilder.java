/*
 * Collects index data while a custom indexer walks a file; JSIndexContent later wraps these maps.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.index.JSImplicitElementsIndex.JSElementProxy;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JSIndexContentBuilder {
  @NotNull final Map<String, Collection<JSElementProxy>> myImplicitElements = new THashMap<String, Collection<JSElementProxy>>();
  @NotNull final Map<String, String> myCustomSingleEntries = new THashMap<String, String>();
  @NotNull final Map<String, Map<String, byte[]>> myAdditionalData = new THashMap<String, Map<String, byte[]>>(0);

  /**
   * Proxies with the same name are grouped in one list in arrival order. The list is created when
   * a name first appears.
   */
  public void addImplicitElement(String name, JSElementProxy proxy) {
    Collection<JSElementProxy> proxies = myImplicitElements.get(name);

    if (proxies == null) {
      myImplicitElements.put(name, proxies = new SmartList<JSElementProxy>());
    }

    proxies.add(proxy);
  }

  /**
   * Groups values by key, and storing the same data under a key again replaces the earlier bytes.
   */
  public void storeAdditionalData(@NotNull final String key, final String data, final byte[] dataValue) {
    Map<String, byte[]> map = myAdditionalData.get(key);
    if (map == null) {
      map = new THashMap<String, byte[]>();
      myAdditionalData.put(key, map);
    }
    map.put(data, dataValue);
  }
}

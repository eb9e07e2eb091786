// Stand-in for the host platform's JDOMExternalizerUtil: named values and value lists kept as child elements.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class JDOMExternalizerUtil {
  private static final String VALUE = "value";

  private JDOMExternalizerUtil() {
  }

  public static @NotNull Element addElementWithValueAttribute(@NotNull Element parent, @NotNull String childTagName, @Nullable String value) {
    Element element = new Element(childTagName);
    if (value != null) element.setAttribute(VALUE, value);
    parent.addContent(element);
    return element;
  }

  public static @Nullable String getFirstChildValueAttribute(@NotNull Element parent, @NotNull String childTagName) {
    Element child = parent.getChild(childTagName);
    return child == null ? null : child.getAttributeValue(VALUE);
  }

  public static void addChildrenWithValueAttribute(@NotNull Element parent, @NotNull String childTagName,
                                                   @NotNull Collection<String> values) {
    for (String value : values) {
      if (value != null) addElementWithValueAttribute(parent, childTagName, value);
    }
  }

  public static @NotNull List<String> getChildrenValueAttributes(@NotNull Element parent, @NotNull String childTagName) {
    List<String> result = new ArrayList<>();
    for (Object o : parent.getChildren(childTagName)) {
      String value = ((Element)o).getAttributeValue(VALUE);
      if (value != null) result.add(value);
    }
    return result;
  }
}

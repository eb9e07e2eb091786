// Stand-in for the project model's JDomSerializationUtil: the components of a project's XML file.
package org.jetbrains.jps.model.serialization;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JDomSerializationUtil {
  private JDomSerializationUtil() {
  }

  /** The &lt;component name="NAME"&gt; child of the root. */
  public static @Nullable Element findComponent(@NotNull Element root, @NotNull String componentName) {
    for (Object o : root.getChildren("component")) {
      Element component = (Element)o;
      if (componentName.equals(component.getAttributeValue("name"))) return component;
    }
    return null;
  }
}

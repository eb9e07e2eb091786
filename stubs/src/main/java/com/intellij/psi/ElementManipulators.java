// Stand-in for the host platform's ElementManipulators: the manipulator registered for an element's class
// (com.intellij.lang.elementManipulator, forClass and implementationClass).
package com.intellij.psi;

import host.Instantiator;
import host.PluginRegistry;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ElementManipulators {
  private ElementManipulators() {
  }

  @SuppressWarnings("unchecked")
  public static @Nullable <T extends PsiElement> ElementManipulator<T> getManipulator(@NotNull T element) {
    PluginRegistry registry = PluginRegistry.getInstance();
    for (PluginRegistry.Registration r : registry.getRegistrations("com.intellij.lang.elementManipulator")) {
      String forClass = r.attributes.get("forClass");
      if (forClass == null || !Instantiator.loadClass(forClass).isInstance(element)) continue;
      // Creates a new manipulator on each call, where the platform reuses one instance per
      // registration.
      return (ElementManipulator<T>)Instantiator.create(Instantiator.loadClass(r.attributes.get("implementationClass")), null);
    }
    return null;
  }
}

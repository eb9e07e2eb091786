// Stand-in for the host platform's ConfigurableEP: a settings page declared by <projectConfigurable> or
// <applicationConfigurable id="..." instance="..."/> in a plug-in descriptor. The host creates the page when it opens it.
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;
import host.Instantiator;
import org.jetbrains.annotations.Nullable;

public class ConfigurableEP<T extends UnnamedConfigurable> {
  public String id;
  public String instance;

  @SuppressWarnings("unchecked")
  public T createConfigurable(@Nullable Project project) {
    return (T)Instantiator.create(Instantiator.loadClass(instance), project);
  }
}

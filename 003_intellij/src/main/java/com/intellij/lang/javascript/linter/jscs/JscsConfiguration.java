/*
 * Stores JSCS's settings for a project as attributes of one XML element, one attribute per
 * setting. writeState always sets node and package, and sets config and preset only when they are
 * present. readState reads them back, turning a missing node or package into an empty string while
 * a missing config or preset stays null.
 */
package com.intellij.lang.javascript.linter.jscs;

import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * JSCS's settings in a project (.idea/jsLinters/jscs.xml), as attributes of the component.
 */
@State(name = "JscsConfiguration", storages = @Storage("jsLinters/jscs.xml"))
public class JscsConfiguration extends JSLinterConfiguration<JscsState> {
  /**
   * One shared state with empty paths and neither a configuration file nor a preset; checkState
   * reports it as having no node interpreter.
   */
  private static final JscsState DEFAULT_STATE = new JscsState("", "", null, null);

  @NotNull
  public static JscsConfiguration getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JscsConfiguration.class);
  }

  @NotNull
  @Override
  protected JscsState getDefaultState() {
    return DEFAULT_STATE;
  }

  @Override
  protected void writeState(@NotNull JscsState state, @NotNull Element element) {
    element.setAttribute("node", state.getNodePath());
    element.setAttribute("package", state.getPackagePath());
    if (state.getConfigFilePath() != null) element.setAttribute("config", state.getConfigFilePath());
    if (state.getPreset() != null) element.setAttribute("preset", state.getPreset());
  }

  @NotNull
  @Override
  protected JscsState readState(@NotNull Element element) {
    return new JscsState(StringUtil.notNullize(element.getAttributeValue("node")), StringUtil.notNullize(element.getAttributeValue("package")),
                         element.getAttributeValue("config"), element.getAttributeValue("preset"));
  }
}

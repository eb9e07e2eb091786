/*
 * Builds a single "Templates" settings page from every configurable registered under the
 * JavaScript.lang.templates extension point for the project. createConfigurables turns the
 * extension entries into wrapped configurables. createComponent reads them back through
 * getConfigurables and stacks them vertically, each under a titled separator, in one form. wrap
 * then pins that form to the top of the page.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.CompositeConfigurable;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableEP;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.options.ex.ConfigurableWrapper;
import com.intellij.openapi.project.Project;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.FormBuilder;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTemplateLangConfigurable extends CompositeConfigurable<Configurable> implements SearchableConfigurable {
  public static final ExtensionPointName<ConfigurableEP<Configurable>> EP_NAME
    = ExtensionPointName.create("JavaScript.lang.templates");
  @NotNull
  private Project myProject;

  public JSTemplateLangConfigurable(@NotNull final Project project) {
    myProject = project;
  }

  @Override
  protected List<Configurable> createConfigurables(){
    // mapNotNull drops any entry whose wrapConfigurable result is null, so the list holds only
    // usable configurables, in the order getExtensions returns them.
    return ContainerUtil.mapNotNull(EP_NAME.getExtensions(myProject), new NullableFunction<ConfigurableEP<Configurable>, Configurable>() {
      @Override
      public Configurable fun(ConfigurableEP<Configurable> templateLangSettings) {
        return ConfigurableWrapper.wrapConfigurable(templateLangSettings);
      }
    });
  }

  @Override
  @Nls
  public String getDisplayName() {
    return "Templates";
  }

  @Nullable
  public String getHelpTopic() {
    return "reference.settings.javascript.ejs";
  }

  @Override
  @Nullable
  public JComponent createComponent() {
    List<Configurable> configurables = getConfigurables();
    FormBuilder builder = FormBuilder.createFormBuilder();
    for (Configurable provider : configurables) {
      // The separator is added before the null check, so a child whose component is null still
      // shows its title with nothing beneath it.
      builder.addComponent(new TitledSeparator(provider.getDisplayName()));
      JComponent component = provider.createComponent();
      if (component == null) continue;
      builder.addComponent(component);
    }

    return wrap(builder.getPanel());
  }

  /**
   * Putting the panel in BorderLayout.NORTH keeps it at its preferred height at the top rather
   * than stretching it over the whole page.
   */
  public JPanel wrap(JComponent panel) {
    JPanel wrapper = new JBPanel(new BorderLayout());
    wrapper.add(panel, BorderLayout.NORTH);
    return wrapper;
  }

  @Override
  @NotNull
  public String getId() {
    return "Settings.JavaScript.Templates";
  }

  @Nullable
  @Override
  public Runnable enableSearch(String option){
    // Returning null gives no option-specific search action for this page.
    return null;
  }
}

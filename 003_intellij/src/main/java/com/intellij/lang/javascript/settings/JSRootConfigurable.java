/*
 * Connects the JavaScript settings page to the project's JSRootConfiguration service. reset copies
 * the stored language level and two flags into the panel, isModified compares them, and apply
 * writes them back. The panel exists only between getMainPanel and disposeUIResources. isModified,
 * apply and reset all dereference it, so they must run after createComponent.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.options.SearchableConfigurable;
import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSRootConfigurable implements SearchableConfigurable {
  private JSRootConfigurationPanel myMainPanel;
  private final JSRootConfiguration myRootConfiguration;

  public JSRootConfigurable(@NotNull Project project) {
    myRootConfiguration = JSRootConfiguration.getInstance(project);
  }

  public Runnable enableSearch(final String option) {
    // Null means there is no search action for the option.
    return null;
  }

  @NotNull
  public String getId() {
    return "Settings.JavaScript";
  }

  public @Nls
  String getDisplayName() {
    return JSBundle.message("settings.javascript.root.configurable.name");
  }

  public String getHelpTopic() {
    return getId();
  }

  public JComponent createComponent() {
    return getMainPanel();
  }

  public boolean isModified() {
    final String storedLanguageLevel = myRootConfiguration.loadLanguageLevelId();
    final String panelLanguageLevel = myMainPanel.getLanguageLevel().getId();
    // A missing stored level counts as DEFAULT, as in reset. For example, with nothing stored and
    // DEFAULT selected the page is unmodified, but any other selected level marks it modified.
    return (storedLanguageLevel == null && !panelLanguageLevel.equals(JSLanguageLevel.DEFAULT.getId())) ||
          (storedLanguageLevel != null && !panelLanguageLevel.equals(storedLanguageLevel))
          || myRootConfiguration.getPreferStrict() != myMainPanel.isPreferStrict()
          || myRootConfiguration.isWeakerCompletionTypeGuess() != myMainPanel.getWeakerCompletionTypeGuess();
  }

  public void apply() throws ConfigurationException {
    final JSLanguageLevel newLanguageLevel = myMainPanel.getLanguageLevel();
    // Uses the store variant named for updating caches, not the plain storeLanguageLevel of the
    // base class.
    myRootConfiguration.storeLanguageLevelAndUpdateCaches(newLanguageLevel);
    myRootConfiguration.storePreferStrict(myMainPanel.isPreferStrict());
    myRootConfiguration.storeWeakerCompletionTypeGuess(myMainPanel.getWeakerCompletionTypeGuess());
  }

  public void reset() {
    String storedLanguageLevel = myRootConfiguration.loadLanguageLevelId();
    if (storedLanguageLevel == null) {
      storedLanguageLevel = JSLanguageLevel.DEFAULT.getId();
    }
    // The stored id goes through ofId to get the level shown; a missing id is first replaced by
    // DEFAULT's id.
    myMainPanel.setLanguageLevel(JSLanguageLevel.ofId(storedLanguageLevel));

    final boolean preferStrict = myRootConfiguration.getPreferStrict();
    myMainPanel.setPreferStrict(preferStrict);

    final boolean simplerCompletion = myRootConfiguration.isWeakerCompletionTypeGuess();
    myMainPanel.setWeakerCompletionTypeGuess(simplerCompletion);
  }

  public void disposeUIResources() {
    // Clearing the field makes the next getMainPanel build a fresh panel.
    myMainPanel = null;
  }

  @NotNull
  public JPanel getMainPanel() {
    // The panel is built lazily, both on first use and after disposal.
    if (myMainPanel == null) {
      myMainPanel = new JSRootConfigurationPanel();
    }
    return myMainPanel.getPanel();
  }
}

/*
 * Holds the per-project JavaScript settings and is obtained as a project service through
 * getInstance. The settings are a language level, which is read as an id that may be absent and
 * stored as a level that may be null, plus two boolean flags, each with its own store and read
 * method.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JSRootConfiguration {

  public static JSRootConfiguration getInstance(Project project) {
    return ServiceManager.getService(project, JSRootConfiguration.class);
  }

  public abstract void storeLanguageLevelAndUpdateCaches(@Nullable JSLanguageLevel languageLevel);

  /**
   * Null means no level is stored; callers then fall back to JSLanguageLevel.DEFAULT.
   */
  @Nullable
  public abstract String loadLanguageLevelId();

  @NotNull
  public abstract JSLanguageLevel getLanguageLevel();

  public abstract boolean getPreferStrict();

  public abstract void storePreferStrict(boolean preferStrict);

  public abstract void storeWeakerCompletionTypeGuess(boolean value);

  public abstract boolean isWeakerCompletionTypeGuess();
}

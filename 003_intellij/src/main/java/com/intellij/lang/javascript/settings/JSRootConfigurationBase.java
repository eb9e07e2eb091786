/*
 * Keeps the JavaScript settings as strings in the project's PropertiesComponent, under the three
 * property names below, and returns a default when a value is absent. Storing a language level
 * also updates JSLibraryMappings, attaching or detaching the predefined libraries that match what
 * the level supports. getLanguageLevel maps the stored id back to a level. requiresReparse is a
 * standalone static check on a pair of levels.
 */
package com.intellij.lang.javascript.settings;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.library.JSLibraryMappings;
import com.intellij.openapi.project.Project;

import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSRootConfigurationBase extends JSRootConfiguration {

  public static final String JS_LANGUAGE_LEVEL_PROPERTY_NAME = "JavaScriptLanguageLevel";
  public static final String JS_PREFER_STRICT_PROPERTY_NAME = "JavaScriptPreferStrict";
  public static final String JS_WEAKER_COMPLETION_TYPE_GUESS_PROPERTY_NAME = "JavaScriptWeakerCompletionTypeGuess";
  private static final boolean JS_PREFER_STRICT_DEFAULT = false;
  private static final boolean JS_WEAKER_COMPLETION_TYPE_GUESS_DEFAULT = true;

  protected final Project myProject;
  protected final PropertiesComponent myPropertiesComponent;


  public JSRootConfigurationBase(final Project project) {
      myProject = project;
      myPropertiesComponent = PropertiesComponent.getInstance(project);
  }


  public void storeLanguageLevel(@Nullable JSLanguageLevel languageLevel) {

    // A null level only removes the stored id, so later reads report DEFAULT; the library mappings
    // stay as they were.
    if (languageLevel == null) {
      myPropertiesComponent.unsetValue(JS_LANGUAGE_LEVEL_PROPERTY_NAME);
      return;
    }

    myPropertiesComponent.setValue(JS_LANGUAGE_LEVEL_PROPERTY_NAME, languageLevel.getId());

    // Each library below follows one capability of the new level, so switching levels both adds
    // and removes libraries.
    JSLibraryMappings mappings = JSLibraryMappings.getInstance(myProject);
    if (languageLevel.isES5Compatible()) {
      mappings.associate(null, "HTML5 / ECMAScript 5", true);
    } else {
      mappings.disassociate(null, "HTML5 / ECMAScript 5");
    }

    if (languageLevel.isES6Compatible()) {
      mappings.associate(null, "ECMAScript 6", true);
    } else {
      mappings.disassociate(null, "ECMAScript 6");
    }

    // HTML has no else branch: it is associated for XML-enabled levels and otherwise left
    // untouched.
    if (languageLevel.isXmlEnabled()) {
      mappings.associate(null, "HTML", true);
    }

    if (languageLevel == JSLanguageLevel.NASHORN) {
      mappings.associate(null, "Nashorn", true);
    } else {
      mappings.disassociate(null, "Nashorn");
    }
  }

  public void storeLanguageLevelAndUpdateCaches(@Nullable JSLanguageLevel languageLevel) {
    storeLanguageLevel(languageLevel);
  }

  /**
   * Two levels need a reparse unless they are equal or both belong to one of the two groups. For
   * example, JS_1_6 to JS_1_8 stays in the second group, so false. JS_1_5 to JS_1_6 crosses
   * groups, so true. ES6 to JSX, in neither group, also gives true.
   */
  public static boolean requiresReparse(final JSLanguageLevel oldLanguageLevel, final JSLanguageLevel languageLevel) {
    EnumSet<JSLanguageLevel> JS15Set = EnumSet.of(JSLanguageLevel.JS_1_5, JSLanguageLevel.ES5);
    EnumSet<JSLanguageLevel> JS16Set = EnumSet.of(JSLanguageLevel.JS_1_6, JSLanguageLevel.JS_1_7, JSLanguageLevel.JS_1_8,
                                                  JSLanguageLevel.JS_1_8_5);

    return oldLanguageLevel != languageLevel &&
           (!JS15Set.contains(oldLanguageLevel) || !JS15Set.contains(languageLevel)) &&
           (!JS16Set.contains(oldLanguageLevel) || !JS16Set.contains(languageLevel));
  }

  @NotNull
  public JSLanguageLevel getLanguageLevel() {
    final String storedLanguageLevelId = loadLanguageLevelId();
    return (storedLanguageLevelId == null) ? JSLanguageLevel.DEFAULT : JSLanguageLevel.ofId(storedLanguageLevelId);
  }

  @Nullable
  public String loadLanguageLevelId() {
    // A null PropertiesComponent yields null, which getLanguageLevel turns into DEFAULT.
    return (myPropertiesComponent == null) ? null : myPropertiesComponent.getValue(JS_LANGUAGE_LEVEL_PROPERTY_NAME);
  }

  public void storePreferStrict(final boolean preferStrict) {
    myPropertiesComponent.setValue(JS_PREFER_STRICT_PROPERTY_NAME, Boolean.toString(preferStrict));
  }

  public boolean getPreferStrict() {
    if (myPropertiesComponent == null) return JS_PREFER_STRICT_DEFAULT;

    final String storedValue = myPropertiesComponent.getValue(JS_PREFER_STRICT_PROPERTY_NAME);
    // Boolean.valueOf is true only for the text true, ignoring case, so any other stored text
    // reads as false.
    return storedValue == null ? JS_PREFER_STRICT_DEFAULT : Boolean.valueOf(storedValue);
  }


  public void storeWeakerCompletionTypeGuess(final boolean value) {
    myPropertiesComponent.setValue(JS_WEAKER_COMPLETION_TYPE_GUESS_PROPERTY_NAME, Boolean.toString(value));
  }

  public boolean isWeakerCompletionTypeGuess() {
    if (myPropertiesComponent == null) return JS_WEAKER_COMPLETION_TYPE_GUESS_DEFAULT;

    final String storedValue = myPropertiesComponent.getValue(JS_WEAKER_COMPLETION_TYPE_GUESS_PROPERTY_NAME);
    // An absent value gives the default true, but stored text other than true, ignoring case,
    // gives false.
    return storedValue == null ? JS_WEAKER_COMPLETION_TYPE_GUESS_DEFAULT : Boolean.valueOf(storedValue);
  }
}

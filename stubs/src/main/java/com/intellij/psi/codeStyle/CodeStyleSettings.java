// Stand-in for the host platform's CodeStyleSettings: the indent options of each language (4 spaces unless set) and
// the custom settings of the languages (CustomCodeStyleSettings subclasses, each made when first asked for, with the
// options of its tag in the scheme read by readExternal).
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;
import com.intellij.util.xmlb.XmlSerializer;
import host.Instantiator;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CodeStyleSettings {
  private final Map<String, CommonCodeStyleSettings.IndentOptions> myIndentOptions = new ConcurrentHashMap<>();
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new ConcurrentHashMap<>();
  private final Map<String, CommonCodeStyleSettings> myCommonSettings = new ConcurrentHashMap<>();
  private @Nullable Element myScheme;

  public @NotNull CommonCodeStyleSettings.IndentOptions getLanguageIndentOptions(@NotNull Language language) {
    return myIndentOptions.computeIfAbsent(language.getID(), id -> new CommonCodeStyleSettings.IndentOptions());
  }

  /**
   * The common options of the language: the defaults its code style provider gives, with those the scheme sets
   * (<codeStyleSettings language="..."> with its options and <indentOptions>); with no provider, the base language's.
   */
  public @NotNull CommonCodeStyleSettings getCommonSettings(@Nullable Language language) {
    for (Language l = language; l != null; l = l.getBaseLanguage()) {
      if (LanguageCodeStyleSettingsProvider.forLanguage(l) != null) {
        language = l;
        break;
      }
    }
    Language key = language;
    return myCommonSettings.computeIfAbsent(key == null ? "" : key.getID(), id -> {
      LanguageCodeStyleSettingsProvider provider = key == null ? null : LanguageCodeStyleSettingsProvider.forLanguage(key);
      CommonCodeStyleSettings settings = provider != null ? provider.getDefaultCommonSettings() : null;
      if (settings == null) settings = new CommonCodeStyleSettings(key);
      CommonCodeStyleSettings.IndentOptions indentOptions = settings.initIndentOptions();
      if (myScheme != null) {
        for (Object o : myScheme.getChildren("codeStyleSettings")) {
          Element stored = (Element)o;
          if (!id.equals(stored.getAttributeValue("language"))) continue;
          XmlSerializer.deserializeInto(settings, stored);
          Element indent = stored.getChild("indentOptions");
          if (indent != null) XmlSerializer.deserializeInto(indentOptions, indent);
        }
      }
      return settings;
    });
  }

  /** Takes the options of a stored scheme (<code_scheme> with a child tag per custom settings class). */
  public void readExternal(@NotNull Element scheme) {
    myScheme = scheme;
    myCustomSettings.clear();
    myCommonSettings.clear();
  }

  @SuppressWarnings("unchecked")
  public <T extends CustomCodeStyleSettings> T getCustomSettings(@NotNull Class<T> aClass) {
    return (T)myCustomSettings.computeIfAbsent(aClass, c -> {
      CustomCodeStyleSettings settings;
      try {
        settings = (CustomCodeStyleSettings)c.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (NoSuchMethodException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
        throw new IllegalStateException("cannot make the code style settings " + c.getName(), e);
      }
      Element stored = myScheme == null ? null : myScheme.getChild(settings.getTagName());
      if (stored != null) XmlSerializer.deserializeInto(settings, stored);
      return settings;
    });
  }
}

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
  private @Nullable Element myScheme;

  public @NotNull CommonCodeStyleSettings.IndentOptions getLanguageIndentOptions(@NotNull Language language) {
    return myIndentOptions.computeIfAbsent(language.getID(), id -> new CommonCodeStyleSettings.IndentOptions());
  }

  /** Takes the options of a stored scheme (<code_scheme> with a child tag per custom settings class). */
  public void readExternal(@NotNull Element scheme) {
    myScheme = scheme;
    myCustomSettings.clear();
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

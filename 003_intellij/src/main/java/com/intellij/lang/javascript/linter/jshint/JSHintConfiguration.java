/*
 * Stores JSHint's options for a project as one option child per set option, writing the value as
 * text and parsing it back by the option's type. writeState writes only keys that name a known
 * JSHintOption. readState skips children that lack a name or value or have an unknown name, so
 * such entries drop out at the next save. The default state has no options set.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.intellij.lang.javascript.linter.JSLinterConfiguration;
import com.intellij.lang.javascript.linter.option.OptionTypes;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * JSHint's settings in a project (.idea/jsLinters/jshint.xml): each option set as &lt;option name value/&gt;.
 */
@State(name = "JSHintConfiguration", storages = @Storage("jsLinters/jshint.xml"))
public class JSHintConfiguration extends JSLinterConfiguration<JSHintState> {
  private static final JSHintState DEFAULT_STATE = new JSHintState(new JSHintOptionsState.Builder().build());

  @NotNull
  public static JSHintConfiguration getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSHintConfiguration.class);
  }

  @NotNull
  @Override
  protected JSHintState getDefaultState() {
    return DEFAULT_STATE;
  }

  @Override
  protected void writeState(@NotNull JSHintState state, @NotNull Element element) {
    JSHintOptionsState options = state.getOptionsState();
    for (String key : options.getOptionKeys()) {
      JSHintOption option = JSHintOption.findByName(key);
      if (option != null) {
        // The value goes out in its string form, e.g. true, 80 or nofunc, which readState parses
        // back with the option's type.
        element.addContent(new Element("option").setAttribute("name", key).setAttribute("value", String.valueOf(options.getValue(option))));
      }
    }
  }

  @NotNull
  @Override
  protected JSHintState readState(@NotNull Element element) {
    JSHintOptionsState.Builder builder = new JSHintOptionsState.Builder();
    for (Object o : element.getChildren("option")) {
      Element child = (Element)o;
      String name = child.getAttributeValue("name");
      String value = child.getAttributeValue("value");
      // A child without a name or a value is skipped rather than failing the whole load.
      JSHintOption option = name == null || value == null ? null : JSHintOption.findByName(name);
      // Enum options such as latedef or esversion are parsed by their enum type; all others by the
      // option's own type, e.g. the integer type of maxlen.
      if (option != null) builder.put(option, OptionTypes.isEnumOption(option) ? OptionTypes.getOptionEnumType(option).fromString(value)
                                                                               : option.getType().fromString(value));
    }
    return new JSHintState(builder.build());
  }
}

// Stand-in for the host platform's CodeStyleSettingsCustomizable: what a language's code style page shows of the common
// options, under which names, and of the language's own (custom) options. The host shows no code style pages.
package com.intellij.psi.codeStyle;

public interface CodeStyleSettingsCustomizable {
  String SPACES_OTHER = "Other";
  String SPACES_BEFORE_PARENTHESES = "Before Parentheses";
  String SPACES_WITHIN = "Within";
  String[] WRAP_OPTIONS = {"Do not wrap", "Wrap if long", "Chop down if long", "Wrap always"};
  int[] WRAP_VALUES = {0, 1, 2, 4};

  void showStandardOptions(String... optionNames);

  void showCustomOption(Class<? extends CustomCodeStyleSettings> settingsClass, String fieldName, String title, String groupName,
                        Object... options);

  void renameStandardOption(String fieldName, String newTitle);
}

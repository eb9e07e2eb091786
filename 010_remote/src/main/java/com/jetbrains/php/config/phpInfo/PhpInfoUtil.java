package com.jetbrains.php.config.phpInfo;

import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads what PHP tells of itself: the output of the phpinfo.php helper script (one NAME=VALUE a line) and of php --ini.
 */
public final class PhpInfoUtil {
  public static final String PHP_INFO_SCRIPT = "phpinfo.php";
  private static final String INI_PATH = "Configuration File (php.ini) Path:";

  private PhpInfoUtil() {
  }

  /**
   * The interpreter's info from the helper's output; null when the output names no version (the helper did not run).
   */
  @Nullable
  public static PhpInfo parsePhpInfoConfiguration(@Nullable String output) {
    PhpInfo info = null;
    for (String line : StringUtil.splitByLines(StringUtil.notNullize(output))) {
      int eq = line.indexOf('=');
      if (eq <= 0) {
        continue;
      }
      String name = line.substring(0, eq);
      String value = line.substring(eq + 1).trim();
      if (name.equals("version")) {
        info = new PhpInfo(value);
      }
      else if (info == null) {
        continue;
      }
      else if (name.equals("configuration_file")) {
        info.setConfigurationFile(StringUtil.nullize(value));
      }
      else if (name.equals("additional_configuration_file") && !value.isEmpty()) {
        info.getAdditionalConfigurationFiles().add(value);
      }
      else if (name.equals("extension")) {
        info.getLoadedExtensions().add(value);
      }
      else if (name.equals("include_path")) {
        String separator = value.indexOf(';') >= 0 || value.matches("[A-Za-z]:[\\\\/].*") ? ";" : ":";
        for (String path : StringUtil.split(value, separator)) {
          info.getIncludePath().add(path);
        }
      }
    }
    return info;
  }

  /**
   * The folder php.ini is looked for in, as "php --ini" prints it; null when the output names none.
   */
  @Nullable
  public static String parsePhpIniOutput(@Nullable String output) {
    for (String line : StringUtil.splitByLines(StringUtil.notNullize(output))) {
      if (line.startsWith(INI_PATH)) {
        return StringUtil.nullize(line.substring(INI_PATH.length()).trim());
      }
    }
    return null;
  }
}

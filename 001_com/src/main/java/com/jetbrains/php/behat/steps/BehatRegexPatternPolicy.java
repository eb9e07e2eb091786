package com.jetbrains.php.behat.steps;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * A pattern written as a PHP regular expression, /^I have (\d+) apples$/ with optional flags: the expression between
 * the slashes, with the case-insensitive flag kept as (?i).
 */
public class BehatRegexPatternPolicy implements BehatPatternPolicy {
  public static final BehatRegexPatternPolicy INSTANCE = new BehatRegexPatternPolicy();
  private static final Pattern REGEX = Pattern.compile("^/(.*)/([a-zA-Z]*)$", Pattern.DOTALL);

  @Override
  public boolean isApplicable(@NotNull String pattern) {
    return REGEX.matcher(pattern.trim()).matches();
  }

  @Override
  @NotNull
  public String process(@NotNull String pattern) {
    Matcher matcher = REGEX.matcher(pattern.trim());
    if (!matcher.matches()) {
      return pattern;
    }
    String body = matcher.group(1).replace("\\/", "/");
    return matcher.group(2).contains("i") ? "(?i)" + body : body;
  }
}

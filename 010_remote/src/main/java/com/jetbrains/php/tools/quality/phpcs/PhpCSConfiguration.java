package com.jetbrains.php.tools.quality.phpcs;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.php.tools.quality.QualityToolConfiguration;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * How PHP_CodeSniffer (phpcs) runs: its path and the coding standard it checks (PSR12 by default); its report is read in
 * the emacs format.
 */
@Tag("phpcs_settings")
public class PhpCSConfiguration extends QualityToolConfiguration {
  private String myStandard = "PSR12";

  @Attribute("standard")
  @NotNull
  public String getStandard() {
    return myStandard;
  }

  public void setStandard(@NotNull String standard) {
    myStandard = standard;
  }

  @Override
  @NotNull
  public List<String> getArguments(@NotNull String filePath) {
    return Arrays.asList("--report=emacs", "--standard=" + myStandard, filePath);
  }

  @Override
  @NotNull
  public QualityToolMessageProcessor createMessageProcessor() {
    return new PhpCSMessageProcessor();
  }
}

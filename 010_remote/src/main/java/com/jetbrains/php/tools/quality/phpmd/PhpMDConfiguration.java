package com.jetbrains.php.tools.quality.phpmd;

import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.jetbrains.php.tools.quality.QualityToolConfiguration;
import com.jetbrains.php.tools.quality.QualityToolMessageProcessor;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * How PHP Mess Detector (phpmd) runs: its path and the rule sets it checks (cleancode, codesize and unusedcode by
 * default); its report is read in the text format.
 */
@Tag("phpmd_settings")
public class PhpMDConfiguration extends QualityToolConfiguration {
  private String myRulesets = "cleancode,codesize,unusedcode";

  @Attribute("rulesets")
  @NotNull
  public String getRulesets() {
    return myRulesets;
  }

  public void setRulesets(@NotNull String rulesets) {
    myRulesets = rulesets;
  }

  @Override
  @NotNull
  public List<String> getArguments(@NotNull String filePath) {
    return Arrays.asList(filePath, "text", myRulesets);
  }

  @Override
  @NotNull
  public QualityToolMessageProcessor createMessageProcessor() {
    return new PhpMDMessageProcessor();
  }
}

package com.intellij.lang.javascript.settings;

import com.intellij.lang.javascript.buildTools.BuildToolProjects;
import org.junit.Test;

import java.awt.GraphicsEnvironment;
import java.nio.file.Path;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.Assume.assumeFalse;

/**
 * The JavaScript settings page (on a display: Xvfb) chooses the project's language level, which the parser of its
 * files follows and whose predefined libraries the project then uses.
 */
public class JSLanguageLevelJobsTest {
  @Test
  public void theLevelChosenOnThePageChangesHowAFileIsParsed() throws Exception {
    assumeFalse(GraphicsEnvironment.isHeadless());
    Path project = BuildToolProjects.copyResources("jslibraries", false);
    assertThat(BuildToolProjects.start(project, "parse", "web/app.js").out()).contains("PsiErrorElement:Statement expected [17,19)");
    BuildToolProjects.Run page = BuildToolProjects.start(project, "settings", "Settings.JavaScript", "JavaScript language version=ECMAScript 6",
                                                         "apply", "print");
    assertThat(page.out()).contains("applied", "choice: ECMAScript 6");
    assertThat(BuildToolProjects.start(project, "parse", "web/app.js").out())
      .contains("JSFunctionExpressionImpl(FUNCTION_EXPRESSION) [13,25)").doesNotContain("PsiErrorElement");
    assertThat(BuildToolProjects.start(project, "jsLibraries").out()).contains("[x] ECMAScript 6: EcmaScript6.js");
  }
}

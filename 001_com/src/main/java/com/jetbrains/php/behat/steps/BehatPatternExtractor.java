/*
 * Reads Behat step patterns from the doc comment of a PHP method. A doc tag counts only when its
 * name, without a leading "@", is a Gherkin step keyword. For each such tag, the text of its
 * children is joined and passed to the first pattern policy that accepts it. The policy list is a
 * static list filled once, with the regex policy ahead of the turnip policy.
 */
package com.jetbrains.php.behat.steps;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.php.lang.documentation.phpdoc.psi.PhpDocComment;
import com.jetbrains.php.lang.documentation.phpdoc.psi.tags.PhpDocTag;
import com.jetbrains.php.lang.psi.PhpPsiUtil;
import com.jetbrains.php.lang.psi.elements.Method;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.psi.CucumberLanguageService;
import org.jetbrains.plugins.cucumber.psi.GherkinKeywordProvider;

public class BehatPatternExtractor {

  /**
   * Order matters here, because applyPatternPolicy stops at the first policy whose isApplicable
   * returns true.
   */
  private static final List<BehatPatternPolicy> myPatternPolicies = new ArrayList<BehatPatternPolicy>();

  static {
    myPatternPolicies.add(BehatRegexPatternPolicy.INSTANCE);
    myPatternPolicies.add(BehatTurnipPatterPolicy.INSTANCE);
  }

  @Nullable
  public static List<String> getAllPatternsFromStepDefinition(@NotNull Method method) {
    PhpDocComment comment = method.getDocComment();
    List<PhpDocTag> tags = PhpPsiUtil.getChildren(comment, PhpDocTag.INSTANCEOF);
    // A method with no doc tags yields null rather than an empty list.
    if (tags == null || tags.isEmpty()) {
      return null;
    }
    // With one tag, an empty pattern gives null. With several tags that all give empty patterns,
    // the result is an empty list, so callers must handle both.
    if (tags.size() == 1) {
      String pattern = getPatternFromTag(tags.get(0));
      return StringUtil.isNotEmpty(pattern) ? ContainerUtil.newSmartList(pattern) : null;
    } else {
      List<String> patterns = ContainerUtil.newSmartList();
      for (PhpDocTag tag : tags) {
        String pattern = getPatternFromTag(tag);
        if (StringUtil.isNotEmpty(pattern)) {
          patterns.add(pattern);
        }
      }
      return patterns;
    }
  }

  @Nullable
  private static String getPatternFromTag(@NotNull PhpDocTag tag) {
    String text = extractPatternText(tag);
    if (StringUtil.isEmpty(text)) {
      return null;
    }
    return applyPatternPolicy(text);
  }

  @Nullable
  private static String extractPatternText(@NotNull PhpDocTag tag) {
    final String tagName = tag.getName();
    if (StringUtil.isNotEmpty(tagName)) {
      GherkinKeywordProvider keywordProvider = CucumberLanguageService.getInstance(tag.getProject()).getKeywordProvider();
      // The tag name is checked without its leading "@", so "@Given" is looked up as "Given".
      if (keywordProvider.isStepKeyword(StringUtil.trimStart(tagName, "@"))) {
        PsiElement[] children = tag.getChildren();
        if (children.length > 0) {
          PsiElement child = children[0];
          // The first child and every sibling after it are joined, so the pattern keeps the
          // whitespace and tokens between them exactly as written.
          StringBuilder builder = new StringBuilder();
          while (child != null) {
            builder.append(child.getText());
            child = child.getNextSibling();
          }
          return builder.toString();
        }
      }
    }
    return null;
  }

  private static String applyPatternPolicy(@NotNull String regex) {
    for (BehatPatternPolicy processor : myPatternPolicies) {
      if (processor.isApplicable(regex)) {
        return processor.process(regex);
      }
    }
    // When no policy applies, the text is used unchanged.
    return regex;
  }
}

/*
 * Inserts a use statement for a class name into a PHP file unless a line already imports it. The
 * statement goes after the last use list or statement-form namespace among the file's top-level
 * children, or else after the opening tag.
 */
package com.jetbrains.php.refactoring;

import com.intellij.psi.PsiElement;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.parser.PhpElementTypes;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpFile;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

/**
 * Adds use statements.
 */
public final class PhpAliasImporter {
  private PhpAliasImporter() {
  }

  /**
   * Adds "use FQN;" after the file's namespace statement or last use statement (after the opening tag when there are
   * none); nothing when the class is already imported.
   */
  public static void insertUseStatement(@NotNull String fqn, @NotNull PhpFile file) {
    String name = PhpLangUtil.toShortName(fqn);
    String qualified = fqn.startsWith("\\") ? fqn.substring(1) : fqn;
    String text = file.getText();
    // Matches a line holding only a plain use of the name, with or without a leading backslash.
    // For \A\B, both "use A\B;" and "use \A\B;" count.
    if (Pattern.compile("(?m)^\\s*use\\s+\\\\?" + Pattern.quote(qualified) + "\\s*;").matcher(text).find()) {
      return;
    }
    int offset = -1;
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode() == null) {
        continue;
      }
      // Later matches overwrite earlier ones, so the anchor is the last one. Braced namespaces,
      // whose text does not end with a semicolon, are passed over.
      if (child.getNode().getElementType() == PhpElementTypes.USE_LIST ||
          child.getNode().getElementType() == PhpElementTypes.NAMESPACE && child.getText().trim().endsWith(";")) {
        offset = child.getTextRange().getEndOffset();
      }
    }
    String statement = "use " + qualified + ";";
    if (offset < 0) {
      int open = text.indexOf("<?php");
      offset = open < 0 ? 0 : open + "<?php".length();
      PhpCodeEditUtil.replaceText(file, offset, offset, "\n\n" + statement);
    }
    else {
      PhpCodeEditUtil.replaceText(file, offset, offset, "\n" + statement);
    }
  }
}

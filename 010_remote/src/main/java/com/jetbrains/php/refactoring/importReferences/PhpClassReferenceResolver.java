/*
 * Scans the leaves of a PSI element for names that start with a backslash and have at least two
 * parts, keyed by their last identifier. processElement fills myReferences through
 * processReference, which a subclass can override. importReferences rescans the same element,
 * rewrites each kept name to its short form, adds a use statement for each kept name and clears
 * the map.
 */
package com.jetbrains.php.refactoring.importReferences;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.jetbrains.php.lang.PhpLangUtil;
import com.jetbrains.php.lang.lexer.PhpTokenTypes;
import com.jetbrains.php.lang.psi.PhpCodeEditUtil;
import com.jetbrains.php.lang.psi.PhpFile;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;
import com.jetbrains.php.refactoring.PhpAliasImporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the fully qualified class names in code (\A\B\C) and turns them into imported short names. processReference
 * decides for each name whether it is imported; importReferences then adds the use statements and shortens the names.
 */
public class PhpClassReferenceResolver {
  /**
   * Maps each kept qualified name to the short name to write. There is one entry per name however
   * often it occurs, in first-seen order.
   */
  private final Map<String, String> myReferences = new LinkedHashMap<String, String>();

  /**
   * Collects the qualified names in the element.
   */
  public void processElement(@NotNull PsiElement element, boolean onTheFly) {
    myReferences.clear();
    for (Map.Entry<PsiElement, String> qualified : qualifiedNames(element).entrySet()) {
      processReference(qualified.getKey().getText(), qualified.getValue(), qualified.getKey());
    }
  }

  /**
   * The qualified names in the element by their last identifiers, in the order of the text.
   */
  private static Map<PsiElement, String> qualifiedNames(PsiElement element) {
    Map<PsiElement, String> names = new LinkedHashMap<PsiElement, String>();
    PsiElement first = firstLeaf(element);
    StringBuilder fqn = new StringBuilder();
    PsiElement identifier = null;
    for (PsiElement leaf = first; leaf != null && isInside(leaf, element); leaf = nextLeaf(leaf)) {
      // A backslash may start a name or follow an identifier, and an identifier must follow a
      // backslash. Any other leaf, whitespace included, ends the current name.
      if (leaf.getNode().getElementType() == PhpTokenTypes.BACKSLASH && (fqn.length() == 0 || identifier != null)) {
        fqn.append('\\');
        identifier = null;
      }
      else if (leaf.getNode().getElementType() == PhpTokenTypes.IDENTIFIER && fqn.length() > 0 && identifier == null) {
        fqn.append(leaf.getText());
        identifier = leaf;
      }
      else {
        flush(names, fqn, identifier);
        fqn.setLength(0);
        identifier = null;
      }
    }
    flush(names, fqn, identifier);
    return names;
  }

  private static void flush(Map<PsiElement, String> names, StringBuilder fqn, PsiElement identifier) {
    String name = fqn.toString();
    // A name is kept only if it ends in an identifier and has a backslash past its first
    // character. \A\B is kept and \A is not, while A\B yields only \B, which is not kept.
    if (identifier != null && name.lastIndexOf('\\') > 0) {
      names.put(identifier, name);
    }
  }

  /**
   * Takes the name for import.
   */
  protected void processReference(@NotNull String name, @NotNull String fqn, @NotNull PsiElement identifier) {
    myReferences.put(fqn, name);
  }

  /**
   * Imports the names taken, in the scope's file, and writes them short in the element.
   */
  public void importReferences(@NotNull PhpPsiElement scope, @NotNull PsiElement element) {
    if (myReferences.isEmpty()) {
      return;
    }
    PsiFile file = element.getContainingFile();
    int start = element.getTextRange().getStartOffset();
    String text = element.getText();
    StringBuilder shortened = new StringBuilder(text);
    List<Map.Entry<PsiElement, String>> names = new ArrayList<Map.Entry<PsiElement, String>>(qualifiedNames(element).entrySet());
    // Rewriting from the end backwards keeps the offsets of earlier names valid.
    Collections.reverse(names);
    for (Map.Entry<PsiElement, String> qualified : names) {
      String name = myReferences.get(qualified.getValue());
      if (name != null) {
        // The offset is within the element. For an element at 100 with text new \A\B\C(); the
        // identifier C ends at 110, so end is 10 and characters 4 to 10 become C.
        int end = qualified.getKey().getTextRange().getEndOffset() - start;
        shortened.replace(end - qualified.getValue().length(), end, name);
      }
    }
    // The text is replaced before any use statement goes in, because a statement inserted above
    // the element would shift start.
    PhpCodeEditUtil.replaceText(file, start, start + text.length(), shortened.toString());
    for (String fqn : myReferences.keySet()) {
      if (file instanceof PhpFile && !PhpLangUtil.toShortName(fqn).isEmpty()) {
        PhpAliasImporter.insertUseStatement(fqn, (PhpFile)file);
      }
    }
    myReferences.clear();
  }

  private static boolean isInside(PsiElement leaf, PsiElement element) {
    return element.getTextRange().contains(leaf.getTextRange().getStartOffset()) && leaf.getContainingFile() == element.getContainingFile();
  }

  private static PsiElement firstLeaf(PsiElement element) {
    PsiElement e = element;
    while (e.getFirstChild() != null) {
      e = e.getFirstChild();
    }
    return e;
  }

  /**
   * Climbs to the nearest ancestor that has a next sibling, then descends to that sibling's first
   * leaf. Returns null past the end of the file.
   */
  private static PsiElement nextLeaf(PsiElement leaf) {
    PsiElement e = leaf;
    while (e != null && e.getNextSibling() == null) {
      e = e.getParent();
    }
    return e == null ? null : firstLeaf(e.getNextSibling());
  }
}

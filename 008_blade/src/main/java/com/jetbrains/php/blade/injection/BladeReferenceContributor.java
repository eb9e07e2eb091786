package com.jetbrains.php.blade.injection;

import com.intellij.lang.ASTNode;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;
import com.jetbrains.php.blade.psi.BladePsiDirectiveParameter;
import com.jetbrains.php.blade.psi.BladeTokenSets;
import com.jetbrains.php.blade.psi.BladeTokenTypes;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Makes the template name that a directive such as @include('admin.users.index') takes as its
 * first parameter a reference to the template file, through a {@link BladeFileReferenceSet}.
 */
public class BladeReferenceContributor extends PsiReferenceContributor {
  /** The directives whose first parameter names a template. */
  private static final List<IElementType> TEMPLATE_DIRECTIVES = List.of(
    BladeTokenSets.getDirectiveType("@extends"),
    BladeTokenSets.getDirectiveType("@include"),
    BladeTokenSets.getDirectiveType("@includeIf"),
    BladeTokenSets.getDirectiveType("@each"),
    BladeTokenSets.getDirectiveType("@component"));

  /** A quoted string at the start of the parameters; group 2 is its content. */
  private static final Pattern FIRST_STRING = Pattern.compile("^\\s*(['\"])([^'\"]*)\\1");

  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    registrar.registerReferenceProvider(PlatformPatterns.psiElement(BladePsiDirectiveParameter.class), new PsiReferenceProvider() {
      @NotNull
      @Override
      public PsiReference[] getReferencesByElement(@NotNull PsiElement element, @NotNull ProcessingContext context) {
        if (!TEMPLATE_DIRECTIVES.contains(directiveOf(element))) return PsiReference.EMPTY_ARRAY;
        Matcher matcher = FIRST_STRING.matcher(element.getText());
        if (!matcher.find()) return PsiReference.EMPTY_ARRAY;
        return new BladeFileReferenceSet(matcher.group(2), element, matcher.start(2)).getAllReferences();
      }
    });
  }

  /** The type of the directive the parameters belong to. */
  @Nullable
  private static IElementType directiveOf(@NotNull PsiElement parameters) {
    for (ASTNode node = parameters.getNode().getTreePrev(); node != null; node = node.getTreePrev()) {
      IElementType type = node.getElementType();
      if (type != BladeTokenTypes.DIRECTIVE_LBRACE && type != BladeTokenTypes.WHITESPACE) return type;
    }
    return null;
  }
}

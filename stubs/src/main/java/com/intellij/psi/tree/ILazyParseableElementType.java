// Stand-in for the host platform's ILazyParseableElementType: the type of a node whose text is parsed only when its
// children are first asked for, by the parser of the type's language.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ILazyParseableElementType extends IElementType implements ILazyParseableElementTypeBase {
  public ILazyParseableElementType(@NonNls @NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /** The node of a token of this type that makes its own node, else null (a plain lazily parsed node). */
  public @Nullable ASTNode createNode(@NotNull CharSequence text) {
    return null;
  }

  @Override
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    PsiElement psi = chameleon.getTreeParent() == null ? null : chameleon.getTreeParent().getPsi();
    Project project = psi == null ? host.Main.getProject() : psi.getProject();
    ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(getLanguage());
    if (definition == null) throw new IllegalStateException("No parser definition for " + getLanguage());
    PsiBuilder builder = PsiBuilderFactory.getInstance().createBuilder(project, chameleon);
    return definition.createParser(project).parse(this, builder);
  }
}

/*
 * Builds the tree of a doc comment lazily and hands stub work to the PSI and stub implementations.
 * parseContents splits the raw text into at most three leaves. shouldCreateStub defers to
 * JSDocCommentImpl, and createStub and deserialize build a JSDocCommentStubImpl from a PSI element
 * or from a stub stream.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSDocTokenTypes;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.impl.JSDocCommentImpl;
import com.intellij.lang.javascript.psi.stubs.JSDocCommentStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSDocCommentStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.tree.ILazyParseableElementTypeBase;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a doc comment ({@code /** ... *}{@code /}): the lexer gives it whole, and its node parses it when its
 * children are asked for, into its start, its text and its end. Doc comments make stubs: their tags (a typedef, a
 * class, ...) make symbols of the index.
 */
public class JSDocCommentElementType extends JSStubElementType<JSDocCommentStub, JSDocComment> implements ILazyParseableElementTypeBase {
  public JSDocCommentElementType() {
    super("DOC_COMMENT");
  }

  @Override
  public PsiElement construct(ASTNode node) {
    return new JSDocCommentImpl(node);
  }

  @Override
  public ASTNode parseContents(@NotNull ASTNode chameleon) {
    CharSequence text = chameleon.getChars();
    CompositeElement root = new CompositeElement(this);
    int start = text.length() >= 3 && text.subSequence(0, 3).toString().equals("/**") ? 3 : 0;
    int end = text.length() - start >= 2 && text.subSequence(text.length() - 2, text.length()).toString().equals("*/") ? text.length() - 2 : text.length();
    if (start > 0) root.rawAddChild(new LeafPsiElement(JSDocTokenTypes.DOC_COMMENT_START, text.subSequence(0, start)));
    if (end > start) root.rawAddChild(new LeafPsiElement(JSDocTokenTypes.DOC_COMMENT_DATA, text.subSequence(start, end)));
    if (end < text.length()) root.rawAddChild(new LeafPsiElement(JSDocTokenTypes.DOC_COMMENT_END, text.subSequence(end, text.length())));
    return root;
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    return JSDocCommentImpl.shouldCreateStub(node);
  }

  @NotNull
  @Override
  public JSDocCommentStub createStub(@NotNull JSDocComment psi, StubElement parentStub) {
    return new JSDocCommentStubImpl(psi, parentStub);
  }

  @NotNull
  @Override
  public JSDocCommentStub deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
    return new JSDocCommentStubImpl(dataStream, parentStub);
  }
}

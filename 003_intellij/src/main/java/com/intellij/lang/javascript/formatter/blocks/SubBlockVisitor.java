package com.intellij.lang.javascript.formatter.blocks;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.blocks.alignment.ASTNodeBasedAlignmentFactory;
import com.intellij.lang.javascript.formatter.blocks.alignment.JSLocalAlignmentFactory;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Makes the sub-blocks of a block: a JSBlock for each child node but whitespace, with the indent its place in the
 * parent gives (inside braces or brackets, in a case, the body of a statement: normal; the rest of an argument or
 * parameter list, of an expression or of a var statement: continuation) and its alignment (the local factory's:
 * parameters, arguments, trailing line comments...; else the one the block shares with its neighbours: var statements,
 * object literal properties).
 */
public class SubBlockVisitor {
  /** The nodes whose children between the braces (or brackets) are indented. */
  private static final TokenSet BRACED = TokenSet.create(
    JSElementTypes.BLOCK_STATEMENT, JSElementTypes.OBJECT_LITERAL_EXPRESSION, JSElementTypes.ARRAY_LITERAL_EXPRESSION, JSElementTypes.CLASS,
    ES6ElementTypes.CLASS, JSElementTypes.TYPESCRIPT_CLASS, JSElementTypes.TYPESCRIPT_INTERFACE, JSElementTypes.TYPESCRIPT_ENUM,
    JSElementTypes.TYPESCRIPT_MODULE, TypeScriptElementTypes.OBJECT_TYPE, ES6ElementTypes.OBJECT_TYPE, JSElementTypes.PACKAGE_STATEMENT);
  /** The statements whose body is indented when it is no block. */
  private static final TokenSet WITH_BODY = TokenSet.create(
    JSElementTypes.IF_STATEMENT, JSElementTypes.FOR_STATEMENT, JSElementTypes.FOR_IN_STATEMENT, JSElementTypes.WHILE_STATEMENT,
    JSElementTypes.DOWHILE_STATEMENT, JSElementTypes.WITH_STATEMENT);
  /** The nodes whose parts after the first go on a line of their own with the continuation indent. */
  private static final TokenSet CONTINUED = TokenSet.create(
    JSElementTypes.BINARY_EXPRESSION, JSElementTypes.ASSIGNMENT_EXPRESSION, JSElementTypes.CONDITIONAL_EXPRESSION,
    JSElementTypes.REFERENCE_EXPRESSION, JSElementTypes.VARIABLE);

  private final CodeStyleSettings mySettings;
  private final Language myDialect;
  private final ASTNodeBasedAlignmentFactory mySharedAlignmentFactory;
  private final JSLocalAlignmentFactory myLocalAlignmentFactory;
  private final List<Block> myBlocks = new ArrayList<Block>();

  public SubBlockVisitor(@NotNull JSBlock block, @NotNull CodeStyleSettings settings, @NotNull Language dialect,
                         ASTNodeBasedAlignmentFactory sharedAlignmentFactory) {
    mySettings = settings;
    myDialect = dialect;
    mySharedAlignmentFactory = sharedAlignmentFactory;
    myLocalAlignmentFactory = new JSLocalAlignmentFactory(settings, dialect);
    myLocalAlignmentFactory.setSharedAlignmentFactory(sharedAlignmentFactory);
  }

  public void visit(@NotNull ASTNode node) {
    boolean afterOpening = false;
    boolean first = true;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof PsiWhiteSpace || child.getTextLength() == 0) continue;
      IElementType type = child.getElementType();
      myBlocks.add(new JSBlock(child, myLocalAlignmentFactory.getAlignment(child), getIndent(node, child, afterOpening, first), null, mySettings,
                               mySharedAlignmentFactory, myDialect));
      afterOpening |= type == JSTokenTypes.LBRACE || type == JSTokenTypes.LBRACKET;
      first = false;
    }
  }

  private Indent getIndent(ASTNode parent, ASTNode child, boolean afterOpening, boolean first) {
    IElementType parentType = parent.getElementType();
    IElementType type = child.getElementType();
    if (BRACED.contains(parentType) || parentType == JSElementTypes.SWITCH_STATEMENT) {
      boolean inside = afterOpening && type != JSTokenTypes.RBRACE && type != JSTokenTypes.RBRACKET;
      boolean indentCases = parentType != JSElementTypes.SWITCH_STATEMENT || mySettings.getCommonSettings(myDialect).INDENT_CASE_FROM_SWITCH;
      return inside && indentCases ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    if (parentType == JSElementTypes.CASE_CLAUSE) {
      return child.getPsi() instanceof JSStatement ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    if (WITH_BODY.contains(parentType)) {
      boolean elseIf = parentType == JSElementTypes.IF_STATEMENT && type == JSElementTypes.IF_STATEMENT;
      return child.getPsi() instanceof JSStatement && type != JSElementTypes.BLOCK_STATEMENT && !elseIf
             ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    if (parentType == JSElementTypes.ARGUMENT_LIST || parentType == JSElementTypes.PARAMETER_LIST) {
      return type == JSTokenTypes.LPAR || type == JSTokenTypes.RPAR ? Indent.getNoneIndent() : Indent.getContinuationIndent();
    }
    if (parentType == JSElementTypes.VAR_STATEMENT) {
      return !first && JSElementTypes.BODY_VARIABLES.contains(type) && child.getTreePrev() != null &&
             parent.findChildByType(JSElementTypes.BODY_VARIABLES) != child ? Indent.getContinuationIndent() : Indent.getNoneIndent();
    }
    if (CONTINUED.contains(parentType) || JSElementTypes.BODY_VARIABLES.contains(parentType)) {
      return first ? Indent.getNoneIndent() : Indent.getContinuationIndent();
    }
    if (parentType == JSTokenTypes.DOC_COMMENT) {
      return first ? Indent.getNoneIndent() : Indent.getSpaceIndent(1);
    }
    return Indent.getNoneIndent();
  }

  public List<Block> getBlocks() {
    return myBlocks;
  }
}

/*
 * Represents one JavaScript-dialect AST node as a formatter block. Its child blocks are built
 * lazily by a SubBlockVisitor and cached. Spacing between two children is computed by
 * JSSpacingProcessor. getChildAttributes picks the indent and alignment for a child typed at a
 * given position, based on the node type and the dialect's code style settings. The constructor
 * chooses an alignment factory by node type and passes it to the visitor, so descendants can share
 * alignments; that choice reads the fields assigned before it.
 */
package com.intellij.lang.javascript.formatter.blocks;

import com.intellij.embedding.EmbeddingElementType;
import com.intellij.formatting.ASTBlock;
import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.formatter.JSSpacingProcessor;
import com.intellij.lang.javascript.formatter.blocks.alignment.ASTNodeBasedAlignmentFactory;
import com.intellij.lang.javascript.formatter.blocks.alignment.JSBinaryOperatorAlignmentFactory;
import com.intellij.lang.javascript.formatter.blocks.alignment.JSPropertyAlignmentFactory;
import com.intellij.lang.javascript.formatter.blocks.alignment.JSVarStatementAlignmentFactory;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.types.JSClassElementTypeBase;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.xml.XmlFormattingPolicy;
import com.intellij.psi.formatter.xml.XmlTagBlock;
import com.intellij.psi.tree.IElementType;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSBlock implements ASTBlock {

  @NotNull
  protected final ASTNode myNode;
  @NotNull
  protected final CodeStyleSettings mySettings;
  private XmlFormattingPolicy myPolicy;

  /**
   * Not final because getSharedAlignmentFactory clears it for object and array literals, after
   * moving it into the property alignment factory.
   */
  @Nullable
  private Alignment myAlignment;
  @Nullable
  private final Indent myIndent;
  @Nullable
  private final Wrap myWrap;
  /**
   * Cached children; null until the first getSubBlocks call unless setSubBlocks filled it.
   */
  private List<Block> mySubBlocks;

  private final Language myDialect;

  /**
   * Given to the sub-block visitor; it may be null when none was inherited and the node type
   * selects none.
   */
  protected final ASTNodeBasedAlignmentFactory mySharedAlignmentFactory;
  private Wrap myChildWrap;

  public JSBlock(@NotNull final ASTNode node,
                 @Nullable final Alignment alignment,
                 @Nullable final Indent indent, @Nullable final Wrap wrap,
                 @NotNull final CodeStyleSettings settings) {
    // Uses the plain JavaScript dialect and no inherited alignment factory.
    this(node, alignment, indent, wrap, settings, null, JavascriptLanguage.INSTANCE);
  }

  public JSBlock(@NotNull final ASTNode node,
                 @Nullable final Alignment alignment,
                 @Nullable final Indent indent, @Nullable final Wrap wrap,
                 @NotNull final CodeStyleSettings settings, Language dialect) {
    this(node, alignment, indent, wrap, settings, null, dialect);
  }

  public JSBlock(@NotNull final ASTNode node,
                 @Nullable final Alignment alignment,
                 @Nullable final Indent indent, @Nullable final Wrap wrap,
                 @NotNull final CodeStyleSettings settings, @Nullable final ASTNodeBasedAlignmentFactory sharedAlignmentFactory,
                 Language dialect) {
    myAlignment = alignment;
    myIndent = indent;
    myNode = node;
    myWrap = wrap;
    mySettings = settings;
    myDialect = dialect;
    // Must come after the other assignments: getSharedAlignmentFactory reads myNode, mySettings,
    // myDialect and myAlignment, and may reset myAlignment.
    mySharedAlignmentFactory = getSharedAlignmentFactory(sharedAlignmentFactory);
  }

  @Override
  @NotNull
  public ASTNode getNode() {
    return myNode;
  }

  @NotNull
  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  @NotNull
  public List<Block> getSubBlocks() {
    // Built once; later calls return the same list object unless setSubBlocks replaces it.
    if (mySubBlocks == null) {
      final SubBlockVisitor visitor = createSubBlockVisitor();
      visitor.visit(myNode);
      mySubBlocks = visitor.getBlocks();
    }
    return mySubBlocks;
  }

  /**
   * Protected so subclasses can supply their own visitor; it receives this block, the settings,
   * the dialect and the chosen factory.
   */
  protected SubBlockVisitor createSubBlockVisitor() {
    return new SubBlockVisitor(this, getSettings(), myDialect, mySharedAlignmentFactory);
  }

  protected ASTNodeBasedAlignmentFactory getSharedAlignmentFactory(@Nullable final ASTNodeBasedAlignmentFactory sharedAlignmentFactory) {
    // The custom settings class is looked up per dialect, so each dialect reads its own options.
    final JSCodeStyleSettings jsCodeStyleSettings = (JSCodeStyleSettings)mySettings.getCustomSettings(JSCodeStyleSettings.getSettingsClass(myDialect));
    final CommonCodeStyleSettings jsCommonSettings = mySettings.getCommonSettings(myDialect);

    final IElementType nodeType = myNode.getElementType();
    // For object and array literals, the incoming alignment moves into a new property alignment
    // factory, and this block itself ends up with no alignment.
    if (nodeType == JSElementTypes.OBJECT_LITERAL_EXPRESSION || nodeType == JSElementTypes.ARRAY_LITERAL_EXPRESSION) {
      final JSPropertyAlignmentFactory propertyAlignmentFactory = new JSPropertyAlignmentFactory(jsCodeStyleSettings, myAlignment);
      myAlignment = null;

      return propertyAlignmentFactory;
    }
    else if ((nodeType instanceof JSFileElementType) || nodeType == JSElementTypes.BLOCK_STATEMENT) {
      return new JSVarStatementAlignmentFactory(jsCodeStyleSettings);
    }
    else if (nodeType == JSElementTypes.BINARY_EXPRESSION) {
      // Binary expressions get their factory from getInstance, which also receives the inherited
      // factory.
      return JSBinaryOperatorAlignmentFactory.getInstance(myNode, sharedAlignmentFactory, jsCommonSettings);
    }
    else {
      // Any other node passes the inherited factory through unchanged, so a factory created higher
      // up reaches nested descendants.
      return sharedAlignmentFactory;
    }
  }

  @Nullable
  public Wrap getWrap() {
    return myWrap;
  }

  @Nullable
  public Indent getIndent() {
    return myIndent;
  }

  @Override
  @Nullable
  public Alignment getAlignment() {
    return myAlignment;
  }

  @Nullable
  public Spacing getSpacing(final Block child1,
                            @NotNull final Block child2) {
    // Spacing is computed only when both children are JS or XML tag blocks, since the processor
    // needs their AST nodes; otherwise null is returned.
    if (canComputeSpacing(child1) && canComputeSpacing(child2)) {
      return new JSSpacingProcessor(getNode(),
                                    ((ASTBlock)child1).getNode(),
                                    ((ASTBlock)child2).getNode(),
                                    mySettings,
                                    myDialect).calcSpacing();
    }
    else {
      return null;
    }

  }

  private static boolean canComputeSpacing(final Block block) {
    return block instanceof JSBlock || block instanceof XmlTagBlock;
  }

  @NotNull
  public ChildAttributes getChildAttributes(final int newChildIndex) {
    Indent indent = null;
    Alignment alignment = null;
    final IElementType blockElementType = myNode.getElementType();
    CommonCodeStyleSettings jsSettings = mySettings.getCommonSettings(myDialect);
    List<Block> subBlocks = getSubBlocks();
    JSBlock prevJSBlock = null;
    // A previous sibling is looked up only for indexes 1 to size; at 0, past the end, or when that
    // sibling is not a JSBlock, prevJSBlock stays null.
    if (newChildIndex > 0 && newChildIndex <= subBlocks.size()) {
      Block prevBlock = subBlocks.get(newChildIndex - 1);
      if (prevBlock instanceof JSBlock) {
        prevJSBlock = (JSBlock)prevBlock;
      }
    }


    // Doc comment children get a one-space indent and no alignment, and none of the checks below
    // apply.
    if (blockElementType == JSTokenTypes.DOC_COMMENT) {
      return new ChildAttributes(Indent.getSpaceIndent(1),null);
    } else if (blockElementType == JSElementTypes.PACKAGE_STATEMENT) {
      // Reads the project's JS settings instead of mySettings. The value 1 gives a normal indent,
      // and any other value gives none.
      JSCodeStyleSettings
        customSettings = CodeStyleSettingsManager.getSettings(myNode.getPsi().getProject()).getCustomSettings(JSCodeStyleSettings.class);
      if (customSettings.INDENT_PACKAGE_CHILDREN == 1) {
        indent = Indent.getNormalIndent();
      } else {
        indent = Indent.getNoneIndent();
      }
    } else if (blockElementType == JSElementTypes.BLOCK_STATEMENT) {
      // Function declaration bodies follow METHOD_BRACE_STYLE and other blocks follow BRACE_STYLE;
      // the value 3 gives no indent. Without a parent, the indent stays null.
      ASTNode parent = myNode.getTreeParent();
      if (parent != null) {
        if (parent.getElementType() == JSElementTypes.FUNCTION_DECLARATION) {
          indent = jsSettings.METHOD_BRACE_STYLE == 3 ? 
                   Indent.getNoneIndent() : 
                   Indent.getNormalIndent();
        } else {
          indent = jsSettings.BRACE_STYLE == 3 ? 
                   Indent.getNoneIndent() : 
                   Indent.getNormalIndent();
        }
      }
    }
    else if (blockElementType instanceof JSClassElementTypeBase ||
             blockElementType == JSElementTypes.OBJECT_LITERAL_EXPRESSION ||
             blockElementType == TypeScriptElementTypes.OBJECT_TYPE ||
             blockElementType == JSElementTypes.TYPESCRIPT_ENUM ||
             blockElementType == JSElementTypes.TYPESCRIPT_MODULE) {
      indent = Indent.getNormalIndent();
    }
    else if (blockElementType == JSElementTypes.SWITCH_STATEMENT) {
      indent = calculateIndentInSwitch(prevJSBlock);
    }
    else if (blockElementType instanceof JSFileElementType || blockElementType instanceof EmbeddingElementType || myNode.getPsi() instanceof JSFile) {
      indent = Indent.getNoneIndent();
    }
    else if (blockElementType == JSStubElementTypes.VAR_STATEMENT) {
      // Continuation indent for a child of a var statement, such as a later declarator.
      indent = Indent.getContinuationIndent();
    } else if (JSExtendedLanguagesTokenSetProvider.SOURCE_ELEMENTS.contains(blockElementType)  ||
               JSElementTypes.FUNCTION_EXPRESSIONS.contains(blockElementType) ||
               blockElementType == JSElementTypes.ATTRIBUTE_LIST) {
      indent = Indent.getNoneIndent();
    }

    // Looks for the first sub-block before the new index that has an alignment, then stops. Its
    // alignment is used unless it is an array's opening bracket, an object's opening brace, or an
    // end-of-line comment. Example: array children LBRACKET(aligned) and an element(aligned), new
    // index 2. The loop stops at LBRACKET and skips it, so the alignment stays null.
    int i = 0;
    while (i < newChildIndex && i != subBlocks.size()) {
      Block subBlock = subBlocks.get(i);
      Alignment childAlignment = subBlock.getAlignment();
      if (childAlignment == null) {
        i++;
        continue;
      }

      // A child that is not a JSBlock gives a null type and so passes the filter.
      IElementType childType = subBlock instanceof JSBlock ? ((JSBlock) subBlock).getNode().getElementType() : null;
      if (!(blockElementType == JSElementTypes.ARRAY_LITERAL_EXPRESSION && childType == JSTokenTypes.LBRACKET)
          && !(blockElementType == JSElementTypes.OBJECT_LITERAL_EXPRESSION && childType == JSTokenTypes.LBRACE)
          && childType != JSTokenTypes.END_OF_LINE_COMMENT) {
        alignment = childAlignment;
      }
      break;
    }

    if (blockElementType == JSElementTypes.FOR_STATEMENT || blockElementType == JSElementTypes.FOR_IN_STATEMENT) {
      for (int j = 0; j < newChildIndex; j++) {
        // Casts every earlier sub-block to JSBlock. Once an RPAR lies before the new index, the
        // header's alignment no longer applies.
        if (((JSBlock)subBlocks.get(j)).getNode().getElementType() == JSTokenTypes.RPAR) {
          alignment = null; // Do not align children that come after the closing parenthesis.
          break;
        }
      }
    }
    
    return new ChildAttributes(indent, alignment);
  }


  public boolean isIncomplete() {
    return isIncomplete(myNode);
  }

  public void setSubBlocks(List<Block> subBlocks) {
    mySubBlocks = subBlocks;
  }

  public List<Block> getSubBlocksAsIs() {
    return mySubBlocks;
  }

  /**
   * Skips trailing whitespace children. The node counts as incomplete when its last other child is
   * an error element; otherwise the check recurses into that child. A node with no such child
   * yields false.
   */
  private static boolean isIncomplete(final ASTNode node) {
    node.getPsi().getFirstChild();
    ASTNode         lastChild = node.getLastChildNode();
    while(lastChild != null && PsiWhiteSpace.class.isInstance(lastChild.getPsi())) {
      lastChild = lastChild.getTreePrev();
    }
    if (lastChild == null) {
      return false;
    } else if(PsiErrorElement.class.isInstance(lastChild.getPsi())) {
      return true;
    }
    return isIncomplete(lastChild);
  }

  @NotNull
  public CodeStyleSettings getSettings() {
    return mySettings;
  }

  public boolean isLeaf() {
    // Doc comments never count as leaves; any other node is a leaf exactly when it has no
    // children.
    if (myNode.getElementType() == JSTokenTypes.DOC_COMMENT) return false;
    return myNode.getFirstChildNode() == null;
  }

  /**
   * defaultIndent is the level of a case label, and indentFromCase is the level of statements
   * under one. Example: INDENT_CASE_FROM_SWITCH true and INDENT_SIZE 4 give a normal indent and 8
   * spaces. When it is false, they give no indent and a normal indent.
   */
  private Indent calculateIndentInSwitch(final JSBlock prevBlock) {
    final CommonCodeStyleSettings jsSettings = mySettings.getCommonSettings(myDialect);
    boolean indentCase = jsSettings.INDENT_CASE_FROM_SWITCH;
    final Indent defaultIndent = indentCase ? Indent.getNormalIndent() : Indent.getNoneIndent();
    final Indent indentFromCase = indentCase ? getIndentWithNormal(Indent.Type.NORMAL) : Indent.getNormalIndent();
    if (prevBlock == null) {
      return defaultIndent;
    }
    ASTNode prevNode = prevBlock.getNode();
    // Steps back over one whitespace node to reach the real previous element.
    if (prevNode.getPsi() instanceof PsiWhiteSpace) {
      prevNode = prevNode.getTreePrev();
    }

    if (prevNode == null) {
      return defaultIndent;
    }
    // After a case clause ending in break or return, or right after the opening brace, a new line
    // starts at case level. Anything else continues the case body.
    if (JSExtendedLanguagesTokenSetProvider.CASE_CLAUSES.contains(prevNode.getElementType())) {
      final ASTNode caseChild = prevNode.getLastChildNode();
      if (caseChild != null && (caseChild.getElementType() == JSElementTypes.BREAK_STATEMENT || caseChild.getElementType() == JSElementTypes.RETURN_STATEMENT)) {
        return defaultIndent;
      }
    }
    else if (prevNode.getElementType() == JSTokenTypes.LBRACE) {
      return defaultIndent;
    }
    return indentFromCase;
  }

  @NotNull
  private Indent getIndentWithNormal(Indent.Type indentType) {
    final CommonCodeStyleSettings jsSettings = mySettings.getCommonSettings(myDialect);
    final CommonCodeStyleSettings.IndentOptions indentOptions = jsSettings.getIndentOptions();

    // Requires indent options to be present for the dialect.
    assert indentOptions != null;
    // Adds INDENT_SIZE to either the continuation or the normal size. With NORMAL and INDENT_SIZE
    // 4, this gives 8 spaces.
    final int extraIndent = indentType == Indent.Type.CONTINUATION ? indentOptions.CONTINUATION_INDENT_SIZE : indentOptions.INDENT_SIZE;
    return Indent.getSpaceIndent(indentOptions.INDENT_SIZE + extraIndent);
  }

  public Wrap getChildWrap() {
    return myChildWrap;
  }

  /**
   * Only stored here; read back through getChildWrap.
   */
  public void setChildWrap(Wrap childWrap) {
    myChildWrap = childWrap;
  }

  public void setPolicy(XmlFormattingPolicy policy) {
    myPolicy = policy;
  }

  public XmlFormattingPolicy getPolicy() {
    return myPolicy;
  }
}

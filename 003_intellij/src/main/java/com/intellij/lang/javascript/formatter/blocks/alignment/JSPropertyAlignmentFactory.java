/*
 * Aligns parts of properties in object literals according to ALIGN_OBJECT_PROPERTIES. With
 * ALIGN_ON_COLON the colon of each property shares one alignment; with ALIGN_ON_VALUE the last
 * child of each property shares it. Separately, the opening brace or bracket of an object or array
 * literal gets an alignment passed in through the constructor. The property alignment is replaced
 * with a new one when a blank line comes before a property, so groups of properties separated by
 * blank lines align on their own. Because this state changes as nodes are queried, results depend
 * on the order of calls.
 */
package com.intellij.lang.javascript.formatter.blocks.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.ES6ElementTypes;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPropertyAlignmentFactory implements ASTNodeBasedAlignmentFactory {
  /**
   * Alignment for the current group of properties, created with backward shift allowed;
   * createPropertyAlignment replaces it when a new group starts.
   */
  private Alignment myCurrPropertyAlignment;
  private JSCodeStyleSettings myJsCodeStyleSettings;
  private final Alignment myParentLiteralAlignment;

  public JSPropertyAlignmentFactory(@NotNull final JSCodeStyleSettings jsCodeStyleSettings,
                                    @Nullable final Alignment parentLiteralAlignment) {
    myJsCodeStyleSettings = jsCodeStyleSettings;
    myParentLiteralAlignment = parentLiteralAlignment;
    createPropertyAlignment();
  }

  @Override
  public Alignment getAlignment(@NotNull final ASTNode child) {
    // DO_NOT_ALIGN also turns off the brace and bracket alignment below, because the method
    // returns before reaching that code.
    if (myJsCodeStyleSettings.ALIGN_OBJECT_PROPERTIES == JSCodeStyleSettings.DO_NOT_ALIGN) {
      return null;
    }

    final IElementType childType = child.getElementType();

    final ASTNode parent = child.getTreeParent();
    if (parent == null) {
      return null;
    }

    if (parent.getElementType() == JSStubElementTypes.PROPERTY || parent.getElementType() == ES6ElementTypes.PROPERTY) {
      // Runs before the alignment is handed out, so the first property after a blank line already
      // gets the new group's alignment.
      if (shouldRestartAlignment(parent, child)) {
        createPropertyAlignment();
      }
      if (myJsCodeStyleSettings.ALIGN_OBJECT_PROPERTIES == JSCodeStyleSettings.ALIGN_ON_COLON && childType == JSTokenTypes.COLON) {
        return myCurrPropertyAlignment;
      }
      else if (myJsCodeStyleSettings.ALIGN_OBJECT_PROPERTIES == JSCodeStyleSettings.ALIGN_ON_VALUE &&
          child == parent.getLastChildNode()) {
        // if we want to align ONLY property values
        return myCurrPropertyAlignment;
      }
    }

    final ASTNode childParent = child.getTreeParent();
    final IElementType childParentType = childParent != null ? childParent.getElementType() : null;

    // Reached for any child that was not aligned above; the alignment returned may be null if the
    // constructor received null.
    if (childParentType == JSStubElementTypes.OBJECT_LITERAL_EXPRESSION && childType == JSTokenTypes.LBRACE ||
        childParentType == JSElementTypes.ARRAY_LITERAL_EXPRESSION && childType == JSTokenTypes.LBRACKET) {
      return myParentLiteralAlignment;
    }

    return null;
  }

  private void createPropertyAlignment() {
    myCurrPropertyAlignment = Alignment.createAlignment(true);
  }

  private static boolean shouldRestartAlignment(@NotNull ASTNode property, @NotNull ASTNode child) {
    // Only a child that starts at the property's own offset, that is its leading child, triggers
    // the check; the colon and the value do not.
    if (property.getTextRange().getStartOffset() != child.getTextRange().getStartOffset()) {
      return false;
    }

    // Walks back through siblings. Finding an earlier property first means no blank line lies in
    // between, so the group continues. Example: in "{a: 1,\n\n b: 2}" the whitespace before b has
    // two line breaks, so b starts a new group.
    ASTNode beforeProperty = property.getTreePrev();
    while (beforeProperty != null) {
      if (beforeProperty.getElementType() == JSStubElementTypes.PROPERTY ||
          beforeProperty.getElementType() == ES6ElementTypes.PROPERTY) {
        return false;
      }
      if (beforeProperty.getPsi() instanceof PsiWhiteSpace) {
        final int lineBreaks = StringUtil.getLineBreakCount(beforeProperty.getText());
        if (lineBreaks > 1) {
          return true;
        }
      }

      beforeProperty = beforeProperty.getTreePrev();
    }
    return false;
  }
}

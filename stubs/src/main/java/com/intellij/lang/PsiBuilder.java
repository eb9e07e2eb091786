// Stand-in for the host platform's PsiBuilder: the token stream of a text, with the whitespace and comments skipped,
// and markers that a parser opens and closes to build the text's tree.
package com.intellij.lang;

import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface PsiBuilder extends UserDataHolder {
  @NotNull CharSequence getOriginalText();

  /** The type of the current token, or null at the end of the text. */
  @Nullable IElementType getTokenType();

  @Nullable String getTokenText();

  /** The offset of the current token (the length of the text at the end). */
  int getCurrentOffset();

  void advanceLexer();

  boolean eof();

  /** The type of the token that many significant tokens ahead (0 is the current one). */
  @Nullable IElementType lookAhead(int steps);

  /** The type of the token that many tokens ahead or back, whitespace and comments included. */
  @Nullable IElementType rawLookup(int steps);

  /** The start offset of the token that many tokens ahead or back, whitespace and comments included. */
  int rawTokenTypeStart(int steps);

  /** The index of the current token among all tokens, whitespace and comments included. */
  int rawTokenIndex();

  /** Opens a marker before the current token. */
  @NotNull Marker mark();

  /** Puts an empty error element with the message before the current token. */
  void error(@NotNull String messageText);

  /** The tree of the markers done so far, built once. */
  @NotNull ASTNode getTreeBuilt();

  /** The same tree seen as light nodes. */
  @NotNull FlyweightCapableTreeStructure<LighterASTNode> getLightTree();

  /** The marker that was done last, or null. */
  @Nullable LighterASTNode getLatestDoneMarker();

  interface Marker {
    /** Opens a new marker at the same place, just before (outside) this one. */
    @NotNull Marker precede();

    /** Forgets this marker; its tokens stay where they are. */
    void drop();

    /** Moves the builder back to this marker's place and forgets it with everything made after it. */
    void rollbackTo();

    /** Closes the marker before the current token; it becomes a node of the type. */
    void done(@NotNull IElementType type);

    /** Like done, but the node becomes one leaf holding all of its text. */
    void collapse(@NotNull IElementType type);

    /** Closes the marker as an error element with the message. */
    void error(@NotNull String message);

    /** Where the node's edges go among the whitespace and comments next to them. */
    void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right);
  }
}

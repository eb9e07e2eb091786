// Stand-in for the host platform's PsiBuilderImpl: lexes the whole text first, then hands a parser its significant tokens
// and keeps the markers it makes as a list of start and done events, from which the tree is built.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.WhitespacesAndCommentsBinder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.LazyParseableElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiCommentImpl;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.ICompositeElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ILeafElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.ILazyParseableElementType;
import com.intellij.psi.tree.ILazyParseableElementTypeBase;
import com.intellij.psi.tree.TokenSet;
import com.intellij.util.diff.FlyweightCapableTreeStructure;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  /** The file whose text the builder parses, when there is one. */
  public static final Key<PsiFile> CONTAINING_FILE_KEY = Key.create("PsiBuilderImpl.CONTAINING_FILE_KEY");

  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private IElementType[] myLexTypes;
  private int[] myLexStarts;
  private int myLexemeCount;
  private int myCurrentLexeme;
  /** Start and done events of the markers, in text order. */
  private final List<ProductionMarker> myProduction = new ArrayList<>();
  private ASTNode myRoot;

  public PsiBuilderImpl(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer,
                        @NotNull CharSequence text) {
    this(project, parserDefinition.getWhitespaceTokens(), parserDefinition.getCommentTokens(), lexer, text);
  }

  public PsiBuilderImpl(@Nullable Project project, @NotNull TokenSet whitespaces, @NotNull TokenSet comments,
                        @NotNull Lexer lexer, @NotNull CharSequence text) {
    myText = text;
    myWhitespaces = whitespaces;
    myComments = comments;
    cacheLexemes(lexer);
  }

  private void cacheLexemes(Lexer lexer) {
    int capacity = Math.max(16, myText.length() / 4);
    myLexTypes = new IElementType[capacity];
    myLexStarts = new int[capacity + 1];
    lexer.start(myText, 0, myText.length(), 0);
    int count = 0;
    IElementType type;
    while ((type = lexer.getTokenType()) != null) {
      if (count + 1 >= myLexTypes.length) {
        myLexTypes = Arrays.copyOf(myLexTypes, myLexTypes.length * 2);
        myLexStarts = Arrays.copyOf(myLexStarts, myLexTypes.length + 1);
      }
      myLexTypes[count] = type;
      myLexStarts[count] = lexer.getTokenStart();
      count++;
      lexer.advance();
    }
    myLexemeCount = count;
    myLexStarts[count] = myText.length();
  }

  @Override
  public @NotNull CharSequence getOriginalText() {
    return myText;
  }

  private boolean isWhitespaceOrComment(IElementType type) {
    return myWhitespaces.contains(type) || myComments.contains(type);
  }

  private void skipWhitespace() {
    while (myCurrentLexeme < myLexemeCount && isWhitespaceOrComment(myLexTypes[myCurrentLexeme])) myCurrentLexeme++;
  }

  @Override
  public @Nullable IElementType getTokenType() {
    skipWhitespace();
    return myCurrentLexeme < myLexemeCount ? myLexTypes[myCurrentLexeme] : null;
  }

  @Override
  public @Nullable String getTokenText() {
    skipWhitespace();
    if (myCurrentLexeme >= myLexemeCount) return null;
    return myText.subSequence(myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]).toString();
  }

  @Override
  public int getCurrentOffset() {
    skipWhitespace();
    return myLexStarts[myCurrentLexeme];
  }

  @Override
  public void advanceLexer() {
    skipWhitespace();
    if (myCurrentLexeme < myLexemeCount) myCurrentLexeme++;
    skipWhitespace();
  }

  @Override
  public boolean eof() {
    return getTokenType() == null;
  }

  @Override
  public @Nullable IElementType lookAhead(int steps) {
    skipWhitespace();
    int i = myCurrentLexeme;
    for (int step = 0; step < steps && i < myLexemeCount; step++) {
      i++;
      while (i < myLexemeCount && isWhitespaceOrComment(myLexTypes[i])) i++;
    }
    return i < myLexemeCount ? myLexTypes[i] : null;
  }

  @Override
  public @Nullable IElementType rawLookup(int steps) {
    int i = myCurrentLexeme + steps;
    return i >= 0 && i < myLexemeCount ? myLexTypes[i] : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int i = Math.max(0, Math.min(myCurrentLexeme + steps, myLexemeCount));
    return myLexStarts[i];
  }

  @Override
  public int rawTokenIndex() {
    skipWhitespace();
    return myCurrentLexeme;
  }

  @Override
  public @NotNull Marker mark() {
    skipWhitespace();
    StartMarker marker = new StartMarker(this, myCurrentLexeme);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    // Each call adds one more error element, even when the last event is already an error at this
    // token; the host's builder skips such a repeated error.
    mark().error(messageText);
  }

  @Override
  public @Nullable LighterASTNode getLatestDoneMarker() {
    for (int i = myProduction.size() - 1; i >= 0; i--) {
      if (myProduction.get(i) instanceof DoneMarker done) return done.myStart;
    }
    return null;
  }

  /**
   * The marker done just before the given marker was started (nothing else done in between, and only markers still
   * open started at the same token, such as the sections that enclose the given one), or null.
   */
  public @Nullable StartMarker getMarkerDoneBefore(@NotNull Marker marker) {
    int lexeme = ((StartMarker)marker).myLexemeIndex;
    int index = indexOf(marker) - 1;
    while (index >= 0 && myProduction.get(index) instanceof StartMarker open && open.myDone == null && open.myLexemeIndex == lexeme) index--;
    if (index >= 0 && myProduction.get(index) instanceof DoneMarker done && done.myLexemeIndex == lexeme) {
      return done.myStart;
    }
    return null;
  }

  /** The one marker done directly inside the given open marker when it covers all the tokens from there on, or null. */
  public @Nullable StartMarker getOnlyChildMarker(@NotNull Marker marker) {
    int index = indexOf(marker);
    int last = myProduction.size() - 1;
    if (index + 1 >= last || !(myProduction.get(index + 1) instanceof StartMarker child)) return null;
    skipWhitespace();
    if (myProduction.get(last) != child.myDone || child.myLexemeIndex != ((StartMarker)marker).myLexemeIndex ||
        child.myDone.myLexemeIndex != myCurrentLexeme) {
      return null;
    }
    return child;
  }

  private int indexOf(Object marker) {
    for (int i = myProduction.size() - 1; i >= 0; i--) {
      if (myProduction.get(i) == marker) return i;
    }
    throw new IllegalStateException("Marker is not in the builder: " + marker);
  }

  // ---- markers

  /** A start or done event of a marker, seen as a light node. */
  public abstract static class ProductionMarker implements LighterASTNode {
    final PsiBuilderImpl myBuilder;
    int myLexemeIndex;

    ProductionMarker(PsiBuilderImpl builder, int lexemeIndex) {
      myBuilder = builder;
      myLexemeIndex = lexemeIndex;
    }

    /** Gives the node another type. */
    public abstract void remapTokenType(@NotNull IElementType type);
  }

  public static final class StartMarker extends ProductionMarker implements Marker {
    private IElementType myType;
    private DoneMarker myDone;
    private String myErrorMessage;
    private boolean myCollapse;
    private WhitespacesAndCommentsBinder myLeftBinder;
    private WhitespacesAndCommentsBinder myRightBinder;

    StartMarker(PsiBuilderImpl builder, int lexemeIndex) {
      super(builder, lexemeIndex);
    }

    @Override
    public IElementType getTokenType() {
      return myType;
    }

    @Override
    public void remapTokenType(@NotNull IElementType type) {
      myType = type;
    }

    public boolean isDone() {
      return myDone != null;
    }

    @Override
    public int getStartOffset() {
      return myBuilder.myLexStarts[myBuilder.leftEdge(this)];
    }

    @Override
    public int getEndOffset() {
      if (myDone == null) throw new IllegalStateException("Marker is not done: " + this);
      return myBuilder.myLexStarts[myBuilder.rightEdge(this)];
    }

    @Override
    public @NotNull Marker precede() {
      StartMarker marker = new StartMarker(myBuilder, myLexemeIndex);
      myBuilder.myProduction.add(myBuilder.indexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      List<ProductionMarker> production = myBuilder.myProduction;
      production.remove(myBuilder.indexOf(this));
      if (myDone != null) production.remove(myBuilder.indexOf(myDone));
    }

    @Override
    public void rollbackTo() {
      List<ProductionMarker> production = myBuilder.myProduction;
      production.subList(myBuilder.indexOf(this), production.size()).clear();
      myBuilder.myCurrentLexeme = myLexemeIndex;
    }

    @Override
    public void done(@NotNull IElementType type) {
      close(type);
      myBuilder.skipWhitespace();
      myDone = new DoneMarker(this, myBuilder.myCurrentLexeme);
      myBuilder.myProduction.add(myDone);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      done(type);
      myCollapse = true;
    }

    @Override
    public void error(@NotNull String message) {
      done(TokenType.ERROR_ELEMENT);
      myErrorMessage = message;
    }

    @Override
    public void setCustomEdgeTokenBinders(@Nullable WhitespacesAndCommentsBinder left, @Nullable WhitespacesAndCommentsBinder right) {
      myLeftBinder = left;
      myRightBinder = right;
    }

    private void close(IElementType type) {
      if (myDone != null) throw new IllegalStateException("Marker already done: " + this);
      myType = type;
    }

    @Override
    public String toString() {
      return "Marker " + myType + " at token " + myLexemeIndex;
    }
  }

  static final class DoneMarker extends ProductionMarker {
    final StartMarker myStart;

    DoneMarker(StartMarker start, int lexemeIndex) {
      super(start.myBuilder, lexemeIndex);
      myStart = start;
    }

    @Override
    public IElementType getTokenType() {
      return myStart.getTokenType();
    }

    @Override
    public void remapTokenType(@NotNull IElementType type) {
      myStart.remapTokenType(type);
    }

    @Override
    public int getStartOffset() {
      return myStart.getStartOffset();
    }

    @Override
    public int getEndOffset() {
      return myStart.getEndOffset();
    }
  }

  // ---- edges

  private List<IElementType> edgeTokens(int from, int to) {
    return Arrays.asList(myLexTypes).subList(from, to);
  }

  /** The token index where the marker's node starts, after its left binder has placed it among whitespace. */
  int leftEdge(StartMarker marker) {
    int start = marker.myLexemeIndex;
    if (marker.myLeftBinder == null) return start;
    int first = start;
    while (first > 0 && isWhitespaceOrComment(myLexTypes[first - 1])) first--;
    int from = first;
    int position = marker.myLeftBinder.getEdgePosition(edgeTokens(first, start), first == 0, i -> tokenText(from + i));
    return first + Math.max(0, Math.min(position, start - first));
  }

  /** The token index where the marker's node ends, after its right binder has placed it among whitespace. */
  int rightEdge(StartMarker marker) {
    int end = marker.myDone.myLexemeIndex;
    int first = end;
    while (first > marker.myLexemeIndex && isWhitespaceOrComment(myLexTypes[first - 1])) first--;
    if (marker.myRightBinder == null) return first;
    int from = first;
    int position = marker.myRightBinder.getEdgePosition(edgeTokens(first, end), end == myLexemeCount, i -> tokenText(from + i));
    return first + Math.max(0, Math.min(position, end - first));
  }

  private CharSequence tokenText(int index) {
    return myText.subSequence(myLexStarts[index], myLexStarts[index + 1]);
  }

  // ---- the tree

  @Override
  public @NotNull ASTNode getTreeBuilt() {
    if (myRoot == null) myRoot = buildTree();
    return myRoot;
  }

  private ASTNode buildTree() {
    if (myProduction.isEmpty() || !(myProduction.get(0) instanceof StartMarker root) || !root.isDone()) {
      throw new IllegalStateException("The parser made no root marker");
    }
    CompositeElement rootNode = createComposite(root, true);
    Deque<StartMarker> markers = new ArrayDeque<>();
    Deque<CompositeElement> nodes = new ArrayDeque<>();
    Deque<Integer> starts = new ArrayDeque<>();
    markers.push(root);
    nodes.push(rootNode);
    starts.push(0);
    int cursor = 0;
    for (int i = 1; i < myProduction.size(); i++) {
      ProductionMarker event = myProduction.get(i);
      if (event == root.myDone) continue;
      if (event instanceof StartMarker start) {
        if (!start.isDone()) throw new IllegalStateException("Marker never done: " + start);
        if (start.myCollapse) {
          // one leaf of the marker's type in place of the node: the markers inside it are skipped
          int from = Math.max(leftEdge(start), cursor);
          cursor = addLeaves(nodes.peek(), cursor, from);
          int to = Math.max(rightEdge(start), cursor);
          if (to > from) nodes.peek().rawAddChild(new LeafPsiElement(start.myType, myText.subSequence(myLexStarts[from], myLexStarts[to])));
          cursor = to;
          while (myProduction.get(i) != start.myDone) i++;
          continue;
        }
        int edge = Math.max(leftEdge(start), cursor);
        cursor = addLeaves(nodes.peek(), cursor, edge);
        CompositeElement node = createComposite(start, false);
        nodes.peek().rawAddChild(node);
        markers.push(start);
        nodes.push(node);
        starts.push(cursor);
      }
      else {
        StartMarker start = ((DoneMarker)event).myStart;
        if (markers.peek() != start) {
          throw new IllegalStateException(start + " done while " + markers.peek() + " inside it is still open");
        }
        int edge = Math.max(rightEdge(start), cursor);
        CompositeElement node = nodes.peek();
        starts.pop();
        cursor = addLeaves(node, cursor, edge);
        markers.pop();
        nodes.pop();
      }
    }
    // Tokens the parser never advanced past are added to the root as plain leaves without
    // complaint, whereas the host's builder reports tokens left out of the tree as an error.
    addLeaves(rootNode, cursor, myLexemeCount);
    return rootNode;
  }

  private CompositeElement createComposite(StartMarker marker, boolean root) {
    IElementType type = marker.myType;
    if (type == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(marker.myErrorMessage);
    if (root && type instanceof IFileElementType) return new FileElement(type, myText);
    if (type instanceof ICompositeElementType composite) return (CompositeElement)composite.createCompositeNode();
    return new CompositeElement(type);
  }

  /** Adds the tokens [from, to) to the node as leaves; returns to. */
  private int addLeaves(CompositeElement node, int from, int to) {
    for (int i = from; i < to; i++) node.rawAddChild(createLeaf(myLexTypes[i], tokenText(i)));
    return Math.max(from, to);
  }

  private TreeElement createLeaf(IElementType type, CharSequence text) {
    if (type instanceof ILazyParseableElementType lazy && lazy.createNode(text) instanceof TreeElement node) return node;
    if (type instanceof ILazyParseableElementTypeBase) return new LazyParseableElement(type, text);
    if (myWhitespaces.contains(type)) return new PsiWhiteSpaceImpl(type, text);
    if (myComments.contains(type)) return new PsiCommentImpl(type, text);
    if (type instanceof ILeafElementType) return (TreeElement)((ILeafElementType)type).createLeafNode(text);
    return new LeafPsiElement(type, text);
  }

  @Override
  public @NotNull FlyweightCapableTreeStructure<LighterASTNode> getLightTree() {
    // The light tree here is the full tree built by getTreeBuilt, seen through casts, so only
    // nodes of that tree can be passed in; the host's builder makes its light tree from the
    // markers without building that tree.
    TreeElement root = (TreeElement)getTreeBuilt();
    return new FlyweightCapableTreeStructure<>() {
      @Override
      public @NotNull LighterASTNode getRoot() {
        return root;
      }

      @Override
      public @Nullable LighterASTNode getParent(@NotNull LighterASTNode node) {
        return ((TreeElement)node).getTreeParent();
      }

      @Override
      public @NotNull List<LighterASTNode> getChildren(@NotNull LighterASTNode parent) {
        List<LighterASTNode> result = new ArrayList<>();
        for (ASTNode child = ((TreeElement)parent).getFirstChildNode(); child != null; child = child.getTreeNext()) {
          result.add((TreeElement)child);
        }
        return result;
      }

      @Override
      public @NotNull CharSequence toString(@NotNull LighterASTNode node) {
        return ((TreeElement)node).getChars();
      }
    };
  }
}

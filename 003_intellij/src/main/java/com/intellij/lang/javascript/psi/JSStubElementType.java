package com.intellij.lang.javascript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.stubs.impl.JSStubBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.IndexSink;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.psi.tree.IElementType;

import java.io.IOException;
import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * The type of a JavaScript node whose element may stand on a stub. The element of a node is made by {@link #construct};
 * the types whose elements the index knows make stubs ({@link JSStubBase}s), which write and read their own data and
 * put their elements in the indexes.
 */
public abstract class JSStubElementType<StubT extends StubElement, PsiT extends PsiElement> extends IStubElementType<StubT, PsiT> {
  /** Reads a stub back. */
  public interface StubReader<S> {
    S read(StubInputStream dataStream, StubElement parentStub) throws IOException;
  }

  public JSStubElementType(@NotNull String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }

  /** The element of a node of this type. */
  public abstract PsiElement construct(ASTNode node);

  /** A type whose nodes make stubs (of elements outside functions, when told to be local) with the maker and reader. */
  public static <S extends StubElement, P extends PsiElement> JSStubElementType<S, P> stubbed(
    @NotNull String debugName, @NotNull Function<ASTNode, PsiElement> construct, @NotNull java.util.function.Predicate<ASTNode> shouldCreateStub,
    @NotNull BiFunction<P, StubElement, S> maker, @NotNull StubReader<S> reader) {
    return new JSStubElementType<S, P>(debugName) {
      @Override
      public PsiElement construct(ASTNode node) {
        return construct.apply(node);
      }

      @Override
      public boolean shouldCreateStub(ASTNode node) {
        return shouldCreateStub.test(node);
      }

      @NotNull
      @Override
      public S createStub(@NotNull P psi, StubElement parentStub) {
        return maker.apply(psi, parentStub);
      }

      @NotNull
      @Override
      public S deserialize(@NotNull StubInputStream dataStream, StubElement parentStub) throws IOException {
        return reader.read(dataStream, parentStub);
      }
    };
  }

  /** A type whose nodes make no stubs. */
  public static <S extends StubElement, P extends PsiElement> JSStubElementType<S, P> plain(@NotNull String debugName,
                                                                                            @NotNull Function<ASTNode, PsiElement> construct) {
    return new JSStubElementType<S, P>(debugName) {
      @Override
      public PsiElement construct(ASTNode node) {
        return construct.apply(node);
      }
    };
  }

  /** Whether no function holds the node: the declarations in functions are local, the index keeps none of them. */
  public static boolean isOutsideFunctions(@NotNull ASTNode node) {
    for (ASTNode parent = node.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      IElementType type = parent.getElementType();
      if (JSElementTypes.FUNCTION_DECLARATIONS.contains(type) || JSElementTypes.FUNCTION_EXPRESSIONS.contains(type)) return false;
    }
    return true;
  }

  @Override
  public boolean shouldCreateStub(ASTNode node) {
    return false;
  }

  /** Whether the element is a symbol of the index (not only a stub). */
  public boolean shouldIndexSymbol(@NotNull PsiT psi) {
    return true;
  }

  @SuppressWarnings("unchecked")
  @Override
  public PsiT createPsi(@NotNull StubT stub) {
    return ((JSStubBase<PsiT>)stub).createPsi();
  }

  @NotNull
  @Override
  public StubT createStub(@NotNull PsiT psi, StubElement parentStub) {
    throw new UnsupportedOperationException(this + " makes no stubs");
  }

  @Override
  public void serialize(@NotNull StubT stub, @NotNull StubOutputStream dataStream) throws IOException {
    ((JSStubBase<?>)stub).serialize(dataStream);
  }

  @NotNull
  @Override
  public String getExternalId() {
    return "JS." + this;
  }

  @Override
  public void indexStub(@NotNull StubT stub, @NotNull IndexSink sink) {
    ((JSStubBase<?>)stub).index(sink);
  }
}

/*
 * Gives SQL definitions that can be backed by either a stub or a parsed tree their name handling,
 * navigation offset, presentation and definition type. getNameElement is the hub: getName,
 * setName, getTextOffset, getNameIdentifier, getDefinitionType and
 * processImplicitContextDeclarations all go through it. It reads the stub when one is present and
 * otherwise searches the tree children. The resolved name is cached in a volatile field that
 * subtreeChanged clears, so any edit to the element's tree forces the name to be read again.
 */
package com.intellij.sql.psi.stubs;

import com.intellij.database.psi.DbElementType;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.sql.psi.SqlCreateStatement;
import com.intellij.sql.psi.SqlDefinition;
import com.intellij.sql.psi.SqlElement;
import com.intellij.sql.psi.SqlExpression;
import com.intellij.sql.psi.SqlNameElement;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlVisitor;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.util.IncorrectOperationException;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SqlStubbedDefinitionImpl<T extends SqlNamedElementStub<?>> extends SqlStubbedElement<T> implements SqlDefinition, ItemPresentation, StubBasedPsiElement<T> {

  /**
   * Holds the last resolved name, or the "-null-" sentinel when the lookup found no name, so that
   * a missing name is remembered too; null means nothing has been computed yet.
   */
  private volatile String myCachedName;

  public SqlStubbedDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  public SqlStubbedDefinitionImpl(T stub) {
    super(stub, stub.getStubType());
  }

  public SqlStubbedDefinitionImpl(T stub, @NotNull IStubElementType stubType) {
    super(stub, stubType);
  }

  @Override
  public ItemPresentation getPresentation() {
    return this;
  }

  @Override
  public void accept(SqlVisitor visitor) {
    // Create statements get their own visitor callback; every other definition falls back to
    // visitSqlDefinition.
    if (this instanceof SqlCreateStatement) {
      visitor.visitSqlCreateStatement((SqlCreateStatement)this);
    }
    else {
      visitor.visitSqlDefinition(this);
    }
  }

  @Override
  public void subtreeChanged() {
    super.subtreeChanged();
    // Clearing the cache after any change below this element stops getName from returning a name
    // that was edited or removed.
    myCachedName = null;
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    getNode(); // make sure the AST is loaded before modifying the name

    SqlNameElement nameElement = getNameElement();
    if (nameElement != null) {
      nameElement.setName(name);
    }
    return this;
  }

  @Override
  public String getName() {
    String cached = myCachedName;

    if (cached != null) {
      // The sentinel is compared by reference, so only the exact instance stored below means "no
      // name"; a real name spelled the same way is returned as it is.
      return cached == "-null-" ? null : cached;
    }

    SqlNameElement nameElement = getNameElement();
    String result = nameElement == null ? null : nameElement.getName();

    myCachedName = result == null ? "-null-" : result;
    return result;
  }

  @Nullable
  protected abstract SqlReferenceElementType getExpectedNameReferenceElementType();

  @Override
  public SqlNameElement getNameElement() {
    // Lookup order is the stub first, then a child of the expected reference type, then, when no
    // type is expected, the first child reference expression of any type.
    SqlNamedElementStub<?> nameStub = getStub();
    SqlReferenceElementType expected = getExpectedNameReferenceElementType();

    if (nameStub != null) {
      return nameStub.getNameReference(expected);
    }
    else if (expected != null) {
      return (SqlNameElement)findChildByType(expected);
    }
    else {
      return (SqlNameElement)findChildByClass(SqlReferenceExpression.class);
    }
  }

  @NotNull
  @Override
  public DbElementType getDefinitionType() {
    // The expected reference type decides the result when it is known. Otherwise the actual name
    // reference's type is used, and if there is neither, an AssertionError reports the language,
    // class, element type and element.
    SqlReferenceElementType type = getExpectedNameReferenceElementType();
    if (type != null) {
      return type.getTargetType();
    }

    SqlNameElement element = getNameElement();
    if (element instanceof SqlReferenceExpression) {
      return ((SqlReferenceExpression)element).getReferenceElementType().getTargetType();
    }

    throw new AssertionError(getContainingFile().getLanguage() + "/" + getClass().getSimpleName() + "/" + getNode().getElementType() + ": " + element);
  }

  @Override
  public String getPresentableText() {
    return StringUtil.notNullize(getName(), "<unknown>");
  }

  @Override
  public String getLocationString() {
    return getContainingFile().getName();
  }

  @Override
  public Icon getIcon(boolean open) {
    return getIcon();
  }

  @Override
  public int getTextOffset() {
    // Loads the tree so that the offset is taken from the real name element rather than from the
    // stub.
    getNode();
    SqlElement nameIdentifier = getNameElement();
    return nameIdentifier != null ? nameIdentifier.getTextOffset() : super.getTextOffset();
  }

  @Override
  @Nullable
  public PsiElement getNameIdentifier() {
    return getNameElement();
  }

  @Override
  public boolean processImplicitContextDeclarations(PsiScopeProcessor processor, ResolveState state, PsiElement lastParent, PsiElement place) {
    SqlNameElement nameElement = getNameElement();
    // Process qualifier names if the reference "place" is located here in an SQL entity name.
    if (lastParent != nameElement && nameElement instanceof SqlReferenceExpression) {
      SqlExpression qualifier = ((SqlReferenceExpression)nameElement).getQualifierExpression();

      // Qualifier names are offered only when the lookup did not arrive from inside the name
      // element itself; if processQualifier returns false the walk stops here and the parent
      // processing is skipped.
      if (qualifier instanceof SqlReferenceExpression
          && !SqlImplUtil.processQualifier((SqlReferenceExpression)qualifier, processor, state, place)) {
        return false;
      }
    }
    return super.processImplicitContextDeclarations(processor, state, lastParent, place);
  }
}

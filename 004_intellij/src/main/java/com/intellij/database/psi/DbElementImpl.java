package com.intellij.database.psi;

import com.intellij.database.access.ConnectionProvider;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.sql.psi.SqlLanguage;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base of database elements. They have no text or node: an element lives under its parent
 * element up to its data source, and its documentation is written from its model delegate, the
 * part that needs a connection being loaded in the background.
 */
public abstract class DbElementImpl extends UserDataHolderBase implements DbElement {
  private static final Logger LOG = Logger.getInstance(DbElementImpl.class);

  /** A processor that offers each element it is given to the scope processor. */
  @NotNull
  public static Processor<DbElement> newDeclarationProcessor(@NotNull final PsiScopeProcessor processor,
                                                             @NotNull final ResolveState state,
                                                             @Nullable final PsiElement place) {
    return new Processor<DbElement>() {
      @Override
      public boolean process(DbElement element) {
        return element == null || processor.execute(element, state);
      }
    };
  }

  /** The processor that offers the children of this element to the scope processor. */
  @NotNull
  public Processor<DbElement> createDeclarationProcessor(@NotNull PsiScopeProcessor processor,
                                                         @NotNull ResolveState state,
                                                         @Nullable PsiElement lastParent,
                                                         @Nullable PsiElement place) {
    return newDeclarationProcessor(processor, state, place);
  }

  @NotNull
  @Override
  public DbDataSourceElement getDataSource() {
    DbElement parent = getDbParent();
    if (parent == null) throw new IllegalStateException(this + " has no data source");
    return parent.getDataSource();
  }

  @Override
  public DbPsiManager getDbManager() {
    return getDataSource().getDbManager();
  }

  @Override
  public String getTypeName() {
    return getType().getName();
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return getType().getDefaultIcon();
  }

  @Nullable
  @Override
  public Object getDelegate() {
    return null;
  }

  @Nullable
  public String getRemarks() {
    return null;
  }

  @Override
  public int getWeight() {
    return 0;
  }

  @Override
  public boolean processDbChildren(@NotNull Processor<? super DbElement> processor) {
    return true;
  }

  /** Fails when the element has gone, as when its data source was removed. */
  protected void checkValid() {
    if (!isValid()) throw new PsiInvalidElementAccessException(this);
  }

  /** Forgets what the element made from its model; it is made again when next asked for. */
  public void clearCaches() {
  }

  /** The part of the documentation that needs no connection: the kind and the name. */
  @NotNull
  public StringBuilder getDocumentation() {
    return new StringBuilder().append("<b>").append(getTypeName()).append("</b> ").append(DdlBuilder.escapeHtml(String.valueOf(getName()))).append("<br>");
  }

  /** A builder that writes the colored DDL of elements into the documentation. */
  @NotNull
  protected DdlBuilder.Colored createDocBuilder(@NotNull StringBuilder sb) {
    return new DdlBuilder.Colored(sb, DbImplUtil.getDatabaseDialect(this));
  }

  /**
   * Loads the part of the documentation that needs a connection in the background and appends it
   * to the documentation when it is there.
   */
  protected void scheduleAsyncDocumentationUpdate(@NotNull final StringBuilder doc) {
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        StringBuilder loaded = new StringBuilder();
        try {
          ConnectionProvider.runWithProvider(DbElementImpl.this, provider -> loadSlowDocumentationInner(CharOut.Util.newSink(loaded), provider));
        }
        catch (Exception e) {
          LOG.warn(e);
          loaded.append(DdlBuilder.escapeHtml(String.valueOf(e.getMessage())));
        }
        synchronized (doc) {
          doc.append(loaded);
        }
      }
    });
  }

  /** Writes the part of the documentation that needs the connection; nothing by default. */
  protected void loadSlowDocumentationInner(@NotNull CharOut out, @NotNull ConnectionProvider provider) throws Exception {
  }

  @Override
  public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
    throw new IncorrectOperationException("A " + getTypeName() + " of a data source is renamed in the database");
  }

  @Override
  public boolean isValid() {
    DbElement parent = getDbParent();
    return parent == null || parent.isValid();
  }

  @Override
  public ASTNode getNode() {
    return null;
  }

  @Override
  public PsiElement getParent() {
    return getDbParent();
  }

  @Override
  public PsiFile getContainingFile() {
    return null;
  }

  @NotNull
  @Override
  public Project getProject() {
    return getDataSource().getProject();
  }

  @Override
  public PsiManager getManager() {
    return PsiManager.getInstance(getProject());
  }

  @NotNull
  @Override
  public Language getLanguage() {
    return SqlLanguage.INSTANCE;
  }

  @Override
  public PsiElement @NotNull [] getChildren() {
    return PsiElement.EMPTY_ARRAY;
  }

  @Override
  public PsiElement getFirstChild() {
    return null;
  }

  @Override
  public PsiElement getLastChild() {
    return null;
  }

  @Override
  public PsiElement getNextSibling() {
    return null;
  }

  @Override
  public PsiElement getPrevSibling() {
    return null;
  }

  @Override
  public String getText() {
    return null;
  }

  @Override
  public TextRange getTextRange() {
    return null;
  }

  @Override
  public int getStartOffsetInParent() {
    return 0;
  }

  @Override
  public int getTextLength() {
    return 0;
  }

  @Override
  public int getTextOffset() {
    return 0;
  }

  @Override
  public boolean textMatches(@NotNull CharSequence text) {
    return false;
  }

  @Override
  public boolean textContains(char c) {
    return false;
  }

  @Nullable
  @Override
  public PsiElement findElementAt(int offset) {
    return null;
  }

  @Override
  public boolean isPhysical() {
    return false;
  }

  @Override
  public boolean isWritable() {
    return getDataSource().isWritable();
  }

  @Override
  public String toString() {
    return getTypeName() + ":" + getName();
  }
}

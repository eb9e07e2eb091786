package com.intellij.sql.psi.impl.parser;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlCompositeElementImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.SqlQueryExpressionImpl;
import com.intellij.sql.psi.impl.SqlReferenceListImpl;
import com.intellij.sql.psi.impl.SqlReturningClauseImpl;
import com.intellij.sql.psi.impl.SqlRevokeStatementImpl;
import com.intellij.sql.psi.impl.SqlStringLiteralExpressionImpl;
import com.intellij.sql.psi.impl.SqlSynonymDefinitionImpl;
import com.intellij.sql.util.SqlTokenRegistry;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Makes the PSI element of each node of an SQL tree: the class registered for the node's type, or
 * a plain composite element. A dialect's factory starts from the default registrations and adds or
 * replaces its own.
 */
public class SqlElementFactory {
  /** The element class of each node type, by its constructor that takes the node. */
  public static class Info {
    private final Map<IElementType, Class<? extends PsiElement>> myClasses = new HashMap<>();
    private final Map<IElementType, Constructor<? extends PsiElement>> myConstructors = new HashMap<>();

    Constructor<? extends PsiElement> get(IElementType type) {
      return myConstructors.get(type);
    }
  }

  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      getDefaultRegistrations(ourMap);
    }
  }

  /** The registrations every dialect starts from. */
  public static void getDefaultRegistrations(@NotNull Info info) {
    registerImplementation(info, SqlCompositeElementTypes.SQL_QUERY_EXPRESSION, SqlQueryExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_REFERENCE_LIST, SqlReferenceListImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_RETURNING_CLAUSE, SqlReturningClauseImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_REVOKE_STATEMENT, SqlRevokeStatementImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_STRING_LITERAL, SqlStringLiteralExpressionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlSynonymDefinitionImpl.class);
    registerImplementation(info, SqlCompositeElementTypes.SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
  }

  /** Nodes of the type get elements of the class, made by its constructor that takes the node. */
  public static void registerImplementation(@NotNull Info info, @NotNull IElementType type, @NotNull Class<? extends PsiElement> elementClass) {
    try {
      info.myConstructors.put(type, elementClass.getConstructor(ASTNode.class));
      info.myClasses.put(type, elementClass);
    }
    catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(elementClass + " has no constructor taking a node", e);
    }
  }

  /** The registrations of this factory. */
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  @NotNull
  public PsiElement createCompositeElement(@NotNull ASTNode node) {
    Constructor<? extends PsiElement> constructor = getStaticInfo().get(node.getElementType());
    if (constructor == null) return new SqlCompositeElementImpl(node);
    try {
      return constructor.newInstance(node);
    }
    catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
      throw new IllegalStateException("cannot make the element of " + node.getElementType(), e);
    }
  }

  /** The element of a stub: made by the constructor of its registered class that takes the stub. */
  @NotNull
  public PsiElement createStubElement(@NotNull StubElement stub) {
    Class<? extends PsiElement> elementClass = getStaticInfo().myClasses.get(stub.getStubType());
    if (elementClass != null) {
      for (Constructor<?> constructor : elementClass.getConstructors()) {
        Class<?>[] parameters = constructor.getParameterTypes();
        if (parameters.length == 1 && parameters[0].isInstance(stub)) {
          try {
            return (PsiElement)constructor.newInstance(stub);
          }
          catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("cannot make the element of " + stub.getStubType(), e);
          }
        }
      }
    }
    throw new IllegalArgumentException("no element class takes the stub of " + stub.getStubType());
  }

  /**
   * The node type that a dialect's grammar knows by the name: the type registered under the name
   * itself when the dialect has one, else the type every dialect shares for it, named with "SQL_"
   * in place of the dialect's prefix ("SQLITE_SELECT_STATEMENT" is "SQL_SELECT_STATEMENT").
   */
  @NotNull
  public static IElementType getCompositeType(@NonNls @NotNull String name, @NonNls @NotNull String prefix) {
    SqlCompositeElementTypes.SQL_FILE.getLanguage();
    IElementType own = SqlTokenRegistry.findCompositeType(name);
    if (own != null || !name.startsWith(prefix)) return own != null ? own : SqlTokenRegistry.getCompositeType(name);
    return SqlTokenRegistry.getCompositeType("SQL_" + name.substring(prefix.length()));
  }
}

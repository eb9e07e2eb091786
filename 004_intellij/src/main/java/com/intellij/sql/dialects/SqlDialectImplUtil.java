/*
 * Finds and reads help and token resources that are packaged next to dialect classes, collects
 * keyword names from function definitions, and works out which schemas or databases a SQL file
 * imports implicitly. For import resolution, buildImports caches a list of ImportInfo chains for
 * each file. getNearestImportInfo picks the latest chain of a given element type that placeBefore
 * puts ahead of a position. checkFileImports then walks that chain and matches names against a
 * database element.
 */
package com.intellij.sql.dialects;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseConnectionInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbDataSourceElementImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementInfo;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.util.IdentifierCase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.sql.SqlMessages;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition;
import com.intellij.sql.psi.SqlFile;
import com.intellij.sql.psi.SqlReferenceExpression;
import com.intellij.sql.psi.SqlStatement;
import com.intellij.sql.psi.SqlUseDatabaseStatement;
import com.intellij.sql.psi.impl.SqlImplUtil;
import com.intellij.sql.psi.impl.SqlReferenceImpl;
import com.intellij.util.PairConsumer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;

import gnu.trove.THashSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SqlDialectImplUtil {
  public static Logger LOG = Logger.getInstance("com.intellij.sql.dialects.DialectSupport");

  private SqlDialectImplUtil() {
  }

  @NotNull
  public static String getDialectHelpResource(final Class dialectClass, final @NonNls String name) throws IOException {
    String resourceName = null;
    InputStream zipIs = null;
    for (Class c = dialectClass; c != null; c = c.getSuperclass()) {
      final String specificResourceName = "help/" + getSqlDialectName(c) + "-help.zip";
      final ClassLoader loader = c.getClassLoader();
      zipIs = loader == null ? null : loader.getResourceAsStream(specificResourceName);
      // The first iteration records its own name, and later misses keep it, so a failure reports
      // the name derived from the dialect class itself. A hit records the name that was actually
      // found.
      resourceName = zipIs == null && resourceName != null ? resourceName : specificResourceName;
      if (zipIs != null) break;
    }
    if (zipIs == null) {
      throw new IOException(SqlMessages.message("help.file.0.not.found", resourceName));
    }

    final String text;
    try {
      // loadFileFromZip closes the zip stream, and with it zipIs, whether it returns or throws.
      text = loadFileFromZip(zipIs, name);
    }
    catch (IOException e) {
      LOG.warn(e);
      throw new IOException(SqlMessages.message("help.file.0.not.found", name) + "\n" + e.getMessage(), e);
    }

    if (text != null) {
      return text;
    }
    // The zip exists but has no entry with that name, so the message shows it as "zip!/entry".
    throw new IOException(SqlMessages.message("help.file.0.not.found", resourceName + "!/" + name));
  }

  @Nullable
  public static String loadFileFromZip(final InputStream stream, @NonNls final String fileName) throws IOException {
    if (stream == null) return null;
    ZipInputStream zip = null;
    try {
      zip = new ZipInputStream(stream);
      ZipEntry zipEntry = zip.getNextEntry();
      while (zipEntry != null) {
        if (zipEntry.getName().equalsIgnoreCase(fileName)) {
          return new String(FileUtil.adaptiveLoadText(new InputStreamReader(zip)));
        }
        zipEntry = zip.getNextEntry();
      }
      return null;
    }
    finally {
      if (zip != null) zip.close();
    }
  }

  /**
   * Adds the keywords of every prototype of every definition into the caller's set and returns
   * that same set, so calls can accumulate into one set.
   */
  public static Set<String> getAllKeywordsFromDefinition(Collection<SqlFunctionDefinition> definitions, Set<String> keywords) {
    for (SqlFunctionDefinition definition : definitions) {
      for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
        getAllKeywordsFromDefinition(prototype, keywords);
      }
    }
    return keywords;
  }

  /**
   * Recurses into nested parameter blocks, so keywords inside optional or grouped parts at any
   * depth are collected too.
   */
  public static void getAllKeywordsFromDefinition(SqlFunctionDefinition.ParameterBlock block, final Set<String> keywords) {
    for (SqlFunctionDefinition.Parameter parameter : block.getParams()) {
      if (parameter instanceof SqlFunctionDefinition.Keyword) {
        keywords.add(((SqlFunctionDefinition.Keyword)parameter).getName());
      }
      else if (parameter instanceof SqlFunctionDefinition.ParameterBlock) {
        getAllKeywordsFromDefinition((SqlFunctionDefinition.ParameterBlock)parameter, keywords);
      }
    }
  }

  private static String getSqlDialectName(final Class dialectClass) {
    final String className = dialectClass.getName();
    final int endIndex = className.indexOf("Dialect");
    // Takes the simple class name up to "Dialect" and lowercases it with a fixed locale, so
    // a.b.OracleDialect gives "oracle". A name without "Dialect" is used whole.
    return className.substring(className.lastIndexOf('.') + 1, endIndex > -1 ? endIndex : className.length()).toLowerCase(Locale.ENGLISH);
  }

  /**
   * Returns true if any name in the nearest preceding import chain of the element's type matches
   * the element. Identifier case comes from the dialect and, for a DbElement, from its data
   * source.
   */
  public static boolean checkFileImports(final SqlFile sqlFile, final DbElementInfo dbElement, @Nullable final PsiElement place) {
    final SqlLanguageDialectEx dialect = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
    DbDataSourceElement dataSource = dbElement instanceof DbElement ? ((DbElement)dbElement).getDataSource() : null;
    IdentifierCase identifierCase = SqlImplUtil.getIdentifierCase(dialect, ContainerUtil.createMaybeSingletonList(dataSource));
    // A null place makes placeBefore true for every entry, so the last import of that type in the
    // list is chosen.
    ImportInfo imp = getNearestImportInfo(place, buildImports(sqlFile), dbElement.getType());
    while (imp != null) {
      if (SqlReferenceImpl.checkName(dbElement, null, imp.name, imp.isPlain, dialect, identifierCase)) {
        return true;
      }
      imp = imp.next;
    }

    return false;
  }

  @Nullable
  public static ImportInfo getNearestImportInfo(PsiElement place, List<ImportInfo> infos, final DbElementType type) {
    // Walks backward so that the latest USE statement before the place wins. Provider entries sit
    // at the front of the list and have no element, so they are chosen only when no USE statement
    // of that type comes earlier.
    for (ImportInfo info : ContainerUtil.reverse(infos)) {
      if (info.type != type) continue;
      if (placeBefore(info.element, place)) return info;
    }
    return null;
  }

  // Compares positions through the stub trees when both stubs are present, otherwise by text offset.
  public static boolean placeBefore(PsiElement first, PsiElement second) {
    // A missing side counts as "before". This is how position-less provider imports always
    // qualify.
    if (first == null || second == null) return true;
    if (first instanceof StubBasedPsiElement && second instanceof StubBasedPsiElement) {
      final StubElement s1 = ((StubBasedPsiElement)first).getStub();
      final StubElement s2 = ((StubBasedPsiElement)second).getStub();
      if (s1 != null && s2 != null) {
        // parents1 holds s1 followed by its ancestors up to the root, with s1 at index 0.
        final ArrayList<StubElement> parents1 = new ArrayList<>();
        for (StubElement e = s1; e != null; e = e.getParentStub()) {
          parents1.add(e);
        }

        StubElement<?> e = s2;
        StubElement<?> prevE = null;
        // Climbs from s2 until it reaches a node on s1's ancestor path, which is the nearest
        // common ancestor.
        while (e != null) {
          // s1 is s2 itself or an ancestor of s2, so the enclosing element counts as before.
          if (e == s1) {
            return true;
          }

          final int idx = parents1.indexOf(e);
          if (idx == -1) {
            prevE = e;
            e = e.getParentStub();
            continue;
          }

          // prevE is null when s2 itself lies on s1's path, meaning s2 contains s1; that case also
          // answers true.
          if (idx == 0 || prevE == null) {
            return true;
          }

          // prev1 and prevE are the children of the common ancestor that lead to s1 and s2.
          // Whichever appears first among its child stubs decides the order.
          final StubElement prev1 = parents1.get(idx - 1);
          for (StubElement element : e.getChildrenStubs()) {
            if (element == prev1) {
              return true;
            }
            if (element == prevE) {
              return false;
            }
          }

          // The common ancestor must list both branch children, so reaching this point means the
          // stub tree is inconsistent.
          throw new AssertionError();
        }
      }
    }
    // Equal start offsets give false.
    return first.getTextRange().getStartOffset() < second.getTextRange().getStartOffset();
  }

  /**
   * Node of a singly linked chain. A USE statement with several references becomes one chain in
   * source order, and every node shares that statement as its element. Provider imports are single
   * nodes with a null element and plain names.
   */
  public static class ImportInfo {
    public final PsiElement element;
    public final String name;
    public final boolean isPlain;
    public final DbElementType type;
    public final ImportInfo next;

    private ImportInfo(@Nullable PsiElement element, String name, boolean plain, DbElementType type, @Nullable ImportInfo next) {
      this.element = element;
      this.name = name;
      this.isPlain = plain;
      this.type = type;
      this.next = next;
    }
  }

  /**
   * Reports the connection's stored user name as an imported schema; nothing is reported when no
   * user name is stored.
   */
  public static final PairConsumer<DatabaseConnectionInfo, PairConsumer<String, DbElementType>> USER_NAME_SCHEMA_PROVIDER =
    new PairConsumer<DatabaseConnectionInfo, PairConsumer<String, DbElementType>>() {
      @Override
      public void consume(DatabaseConnectionInfo info, PairConsumer<String, DbElementType> consumer) {
        final Pair<String, String> credentials = DatabaseCredentials.getInstance().getCredentialsNoUI((DataSourceInfo)info);
        if (StringUtil.isNotEmpty(credentials.first)) {
          consumer.consume(credentials.first, DbElementType.SCHEMA);
        }
      }
    };

  private static final Key<CachedValue<List<ImportInfo>>> IMPORT_INFOS_KEY = Key.create("IMPORT_INFOS_KEY");

  @NotNull
  public static List<ImportInfo> buildImports(final SqlFile sqlFile) {
    CachedValue<List<ImportInfo>> value = sqlFile.getUserData(IMPORT_INFOS_KEY);
    if (value == null) {
      sqlFile.putUserData(IMPORT_INFOS_KEY, value = CachedValuesManager.getManager(sqlFile.getProject())
        .createCachedValue(new CachedValueProvider<List<ImportInfo>>() {
          @Override
          public Result<List<ImportInfo>> compute() {
            final ArrayList<ImportInfo> result = new ArrayList<>();
            final SqlLanguageDialectEx language = (SqlLanguageDialectEx)sqlFile.getSqlLanguage();
            final DatabaseDialect dialect = language.getDatabaseDialect();

            final PairConsumer<DatabaseConnectionInfo, PairConsumer<String, DbElementType>>
              importProvider = language.getImportProvider();

            if (importProvider != null) {
              final PairConsumer<String, DbElementType> consumer = new PairConsumer<String, DbElementType>() {
                @Override
                public void consume(String name, DbElementType type) {
                  result.add(new ImportInfo(null, name, true, type, null));
                }
              };
              for (DbDataSourceElement element : SqlDataSourceMappings.getInstance(sqlFile.getProject()).getDataSources(sqlFile)) {
                // Only data sources whose database dialect matches the file's dialect contribute
                // provider imports.
                if (element.getDelegate() instanceof DatabaseConnectionInfo &&
                    ((DbDataSourceElementImpl)element).getDatabaseDialect() == dialect) {
                  DatabaseConnectionInfo info = (DatabaseConnectionInfo)element.getDelegate();
                  importProvider.consume(info, consumer);
                }
              }
            }
            for (final SqlStatement statement : sqlFile.getDdl()) {
              if (!(statement instanceof SqlUseDatabaseStatement)) continue;
              final SqlUseDatabaseStatement useStatement = (SqlUseDatabaseStatement)statement;
              ImportInfo info = null;

              // Iterating backward while prepending leaves the first reference at the head. For
              // USE a, b, node b is built first, then a with next = b.
              for (SqlReferenceExpression ref : ContainerUtil.iterateBackward(useStatement.getUseReferences())) {
                final boolean isPlain = SqlImplUtil.hasSimpleIdentifier(ref, dialect);
                info = new ImportInfo(statement, ref.getName(), isPlain, ref.getReferenceElementType().getTargetType(), info);
              }
              // A USE statement with no references adds nothing.
              ContainerUtil.addIfNotNull(result, info);
            }

            return new Result<>(result, sqlFile, DbPsiFacade.getInstance(sqlFile.getProject()));
          }
        }, false));
    }
    List<ImportInfo> imports = value.getValue();
    if (imports == null) {
      throw new IllegalStateException("@NotNull method " + "com/intellij/sql/dialects/SqlDialectImplUtil" + "." + "buildImports" +
                                      " must not return null");
    }
    return imports;
  }

  public static Set<String> loadSystemVars(SqlLanguageDialect dialect) {
    return loadTokens(dialect, "systemVars.txt");
  }

  /**
   * Splits the resource text on whitespace into a set that ignores case, so "NOW" and "now" are
   * one token. A missing resource gives an empty set, and a read failure is logged and also gives
   * the empty set.
   */
  public static Set<String> loadTokens(SqlLanguageDialect dialect, String fileName) {
    THashSet<String> result = new THashSet<>(CaseInsensitiveStringHashingStrategy.INSTANCE);
    try {
      String tokens = loadDialectResource(dialect.getClass(), fileName);
      if (StringUtil.isNotEmpty(tokens)) {
        Collections.addAll(result, tokens.split("(?m)\\s+"));
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  public static String loadDialectResource(Class dialectClass, String name) throws IOException {
    String dialectName = dialectClass.getName();
    // Maps the class's package to a resource directory: a.b.MysqlDialect with "systemVars.txt"
    // becomes "a/b/systemVars.txt". Only the class's own loader is asked; superclasses are not
    // searched, unlike the help lookup.
    String packageName = dialectName.substring(0, dialectName.lastIndexOf('.') + 1).replace('.', '/');
    String xmlResource = packageName + name;

    InputStream xmlIs = dialectClass.getClassLoader().getResourceAsStream(xmlResource);
    // A missing resource yields an empty string rather than an exception.
    return xmlIs == null ? "" : FileUtil.loadTextAndClose(new InputStreamReader(xmlIs));
  }
}

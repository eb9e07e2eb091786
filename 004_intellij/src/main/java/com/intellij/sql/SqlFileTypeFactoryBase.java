/*
 * Registers the SQL file type for the sql and ddl extensions, then checks that the core SQL
 * dialects are present. The check scans parser-definition extensions from the database plugin
 * whose class is under com.intellij.sql. It collects the language id of each parser's file node
 * type and logs an error if MySQL, Oracle, PostgreSQL, SQLite or GenericSQL is missing.
 */
package com.intellij.sql;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.sql.dialects.SqlDialectImplUtil;
import com.intellij.sql.psi.SqlFileType;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class SqlFileTypeFactoryBase extends FileTypeFactory {
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(SqlFileType.INSTANCE, "sql;ddl");
    initSqlDialects();
  }

  private static void initSqlDialects() {
    // The descriptor found here is compared by identity with each extension's descriptor, so only
    // extensions of this exact plugin are counted.
    IdeaPluginDescriptor plugin = PluginManager.getPlugin(PluginId.findId(new String[]{"com.intellij.database", "com.intellij"}));
    ExtensionPointName<LanguageExtensionPoint<ParserDefinition>> name = new ExtensionPointName<LanguageExtensionPoint<ParserDefinition>>("com.intellij.lang.parserDefinition");
    LanguageExtensionPoint<ParserDefinition>[] extensions = Extensions.getExtensions(name);
    Set<String> dialectIds = new HashSet<String>();
    for (LanguageExtensionPoint<ParserDefinition> extension : extensions) {
      // Skips extensions that come from another plugin, have no implementation class name, or have
      // a class outside the com.intellij.sql prefix.
      if (extension.getPluginDescriptor() != plugin || extension.implementationClass == null || !StringUtil.startsWith(extension.implementationClass, "com.intellij.sql")) {
        continue;
      }
      try {
        // Creating a parser definition can fail. The error is logged and the scan goes on, so one
        // bad extension does not stop the others from being counted.
        ParserDefinition parserDefinition = extension.getInstance();
        Language language = parserDefinition.getFileNodeType().getLanguage();
        dialectIds.add(language.getID());
      }
      catch (Exception e) {
        SqlDialectImplUtil.LOG.error(e);
      }
    }
    // The check only logs; the file type registered above stays in place either way.
    if (!dialectIds.containsAll(Arrays.asList("MySQL", "Oracle", "PostgreSQL", "SQLite", "GenericSQL"))) {
      SqlDialectImplUtil.LOG.error("Required SQL dialects not found among: " + dialectIds);
    }
  }
}

/*
 * Represents one database object (a function, procedure, module, table or other typed element) as
 * an in-memory virtual file that is never a directory. The file is identified by a project id, a
 * data source id, an encoded qualified name and a type name. Nothing about the object is cached:
 * each lookup goes through DbPsiFacade to the data source and then to the element, so results
 * follow the current model. Text written through getOutputStream or setContent is kept in
 * myContent and served back by contentsToByteArray, and closing the stream also triggers a
 * reparse. Static helpers build a path from a DbElement by escaping catalog, schema and name and
 * joining them with dots, and decodeQName reverses that for display.
 */
package com.intellij.database.vfs;

import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbDataSourceElementImpl;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.ide.presentation.Presentation;
import com.intellij.ide.presentation.PresentationProvider;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.PlainTextFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFilePathWrapper;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.openapi.vfs.newvfs.events.VFilePropertyChangeEvent;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.psi.SqlDialectsUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.FileContentUtilCore;
import com.intellij.util.ObjectUtils;

import icons.DatabaseIcons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(provider = DatabaseElementVirtualFileImpl.ElementPresentation.class)
public class DatabaseElementVirtualFileImpl extends VirtualFile implements VirtualFilePathWrapper {
  /**
   * Key passed to the file system's getProject; it is the first path segment after the protocol
   * separator, which getPath(Project, ...) fills with the project's location hash.
   */
  private final String myProjectId;
  private final String myDataSourceId;
  private final String myTypeName;
  /**
   * Encoded qualified name "catalog.schema.name" with each part escaped, so its dots only separate
   * parts; setName changes it and therefore also changes getPath.
   */
  private String myName;
  private boolean myValid = true;
  private boolean myWritable = true;
  private volatile boolean myBusy;
  /**
   * Null until content is set or written; contentsToByteArray treats null as empty.
   */
  private volatile String myContent;

  protected DatabaseElementVirtualFileImpl(String projectId, String dataSourceId, String name, String type) {
    myProjectId = projectId;
    myDataSourceId = dataSourceId;
    myName = name;
    myTypeName = type;
  }

  @NotNull
  public Project getProject() {
    return DatabaseVirtualFileSystem.getProjectSafe(myProjectId);
  }

  @NotNull
  @Override
  public String getPath() {
    return DatabaseVirtualFileSystem.getPath(myProjectId, myDataSourceId, myName, myTypeName);
  }

  /**
   * For tables the title comes from the resolved table's TableType, falling back to the raw type
   * name when the table or its type can't be found; the result is capitalized either way.
   */
  public String getPresentableTypeName() {
    String string = myTypeName;
    if (DbElementType.TABLE.getName().equals(myTypeName)) {
      DbTableElement table = findTable();
      TableType tableType = table == null ? null : table.getTableType();
      string = tableType == null ? myTypeName : tableType.getTitle();
    }
    return StringUtil.capitalize(string);
  }

  @Override
  @NotNull
  public String getName() {
    // Empty parts are dropped, so an element with no catalog, encoded as ".public.t", is shown as
    // "public.t"; escaped dots inside a part survive the split and unescape restores them.
    return StringUtil.join(decodeQName(myName, true), ".");
  }

  public String getDataSourceId() {
    return myDataSourceId;
  }

  @Nullable
  public DbDataSourceElement findDataSource() {
    return DbPsiFacade.getInstance(getProject()).findDataSource(myDataSourceId);
  }

  @Nullable
  public DbTableElement findTable() {
    DbElement element = findElement();
    return element instanceof DbTableElement ? (DbTableElement)element : null;
  }

  /**
   * Only these four type names map to a DbElementType; any other name yields null, which
   * findElement still passes on to the data source lookup.
   */
  @Nullable
  public DbElementType getElementType() {
    for (final DbElementType type : new DbElementType[]{DbElementType.FUNCTION, DbElementType.PROCEDURE, DbElementType.MODULE, DbElementType.TABLE}) {
      if (type.getName().equals(myTypeName)) return type;
    }
    return null;
  }

  @Nullable
  public DbElement findElement() {
    DbDataSourceElement dataSource = findDataSource();
    if (dataSource == null) return null;
    // The data source is resolved anew on each call and cast to DbDataSourceElementImpl to look up
    // the element by its encoded name and type.
    return ((DbDataSourceElementImpl)dataSource).findElement(myName, getElementType());
  }

  @NotNull
  @Override
  public FileType getFileType() {
    // When a definition is available, the SQL language's file type is used, or plain text if that
    // language has none; otherwise the base class decides.
    if (DatabaseEditorHelper.isDefinitionAvailable(this)) {
      return ObjectUtils.notNull(SqlDialectsUtil.getSqlLanguage().getAssociatedFileType(), PlainTextFileType.INSTANCE);
    }
    return super.getFileType();
  }

  @NotNull
  @Override
  public DatabaseVirtualFileSystem getFileSystem() {
    return DatabaseVirtualFileSystem.getDatabaseFileSystem();
  }

  public void setName(String name) {
    myName = name;
  }

  @Override
  public boolean isWritable() {
    return myWritable;
  }

  /**
   * Turning writability on only succeeds if the data source can be found and reports itself
   * writable; turning it off never queries it. Only when the effective value changes is a
   * PROP_WRITABLE property-change event sent synchronously to VFS_CHANGES listeners, first as
   * before and then as after.
   */
  public void setWritable(boolean value) {
    boolean old = myWritable;
    DbDataSourceElement dataSource = !value ? null : findDataSource();
    myWritable = dataSource != null && dataSource.isWritable();
    if (old != myWritable) {
      BulkFileListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES);
      List<VFileEvent> events =
        Collections.singletonList(new VFilePropertyChangeEvent(this, this, VirtualFile.PROP_WRITABLE, old, myWritable, false));
      publisher.before(events);
      publisher.after(events);
    }
  }

  /**
   * Sets the flag without firing an event; the file system calls it right after constructing a
   * file.
   */
  public final void setWritableInner(boolean value) {
    myWritable = value;
  }

  @Override
  public boolean isDirectory() {
    return false;
  }

  @Override
  public VirtualFile getParent() {
    return null;
  }

  @Override
  public VirtualFile[] getChildren() {
    return EMPTY_ARRAY;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return null;
  }

  @NotNull
  @Override
  public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
    // For text file types, the returned buffer, on close, decodes the written bytes with the
    // file's charset into myContent and asks for this file to be reparsed; binary types get an
    // IOException.
    if (!getFileType().isBinary()) {
      return new ByteArrayOutputStream() {
        @Override
        public void close() throws IOException {
          myContent = new String(buf, 0, count, getCharset());
          FileContentUtilCore.reparseFiles(new VirtualFile[]{DatabaseElementVirtualFileImpl.this});
        }
      };
    }
    throw new IOException("Unsupported operation");
  }

  public void setContent(@NotNull String content) {
    myContent = content;
  }

  public String getContent() {
    return myContent;
  }

  public boolean isBusy() {
    return myBusy;
  }

  public void setBusy(boolean busy) {
    myBusy = busy;
  }

  @NotNull
  @Override
  public byte[] contentsToByteArray() throws IOException {
    // Encodes with the same charset the output stream decodes with, so text written and read back
    // matches; null content gives an empty array.
    return myContent == null ? ArrayUtil.EMPTY_BYTE_ARRAY : myContent.getBytes(getCharset());
  }

  /**
   * Stamps and length stay at zero and refresh does nothing, since the content exists only in
   * memory.
   */
  @Override
  public long getModificationStamp() {
    return 0;
  }

  @Override
  public long getTimeStamp() {
    return 0;
  }

  @Override
  public long getLength() {
    return 0;
  }

  @Override
  public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) {
  }

  public void setValid(boolean valid) {
    myValid = valid;
  }

  @Override
  public boolean isValid() {
    // True only while the project id still resolves to a project that is not disposed and setValid
    // has not cleared the flag.
    Project project = DatabaseVirtualFileSystem.getDatabaseFileSystem().getProject(myProjectId);
    return project != null && !project.isDisposed() && myValid;
  }

  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(DbElement element) {
    // Invalid elements give null; otherwise the path is built from the element and resolved
    // through the file system's findFileByPath.
    if (!element.isValid()) return null;
    return (DatabaseElementVirtualFileImpl)DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(getPath(element));
  }

  @Nullable
  public static DatabaseElementVirtualFileImpl findFile(Project project, DbElement parent, DbElementType type) {
    // Builds the path from the parent's catalog, schema and name combined with the given type, so
    // the file found is the one of that type at the parent's qualified name; a parent not backed
    // by DatabaseElementInfo gives null.
    Object delegate = parent.getDelegate();
    if (delegate instanceof DatabaseElementInfo) {
      String typeName = type.getName();
      String path = getPath(project, parent.getDataSource(), (DatabaseElementInfo)delegate, typeName);
      return (DatabaseElementVirtualFileImpl)DatabaseVirtualFileSystem.getDatabaseFileSystem().findFileByPath(path);
    }
    return null;
  }

  public static String getPath(Project project, DataSourceInfo dataSource, DatabaseElementInfo element, String typeName) {
    return DatabaseVirtualFileSystem.getPath(project, dataSource.getUniqueId(), encodeQName(element), typeName);
  }

  private static String getPath(DbElement element) {
    Object delegate = element.getDelegate();
    if (delegate instanceof DatabaseElementInfo) {
      // Elements backed by DatabaseElementInfo take their name parts from it; others walk up the
      // PSI tree for the enclosing schema and catalog and use "" for whichever is absent, so both
      // branches produce the same dotted form.
      return getPath(element.getProject(), element.getDataSource(), (DatabaseElementInfo)element.getDelegate(), element.getType().getName());
    }
    else {
      DbSchemaElement schema = PsiTreeUtil.getParentOfType(element, DbSchemaElement.class);
      DbCatalogElement catalog = PsiTreeUtil.getParentOfType(element, DbCatalogElement.class);
      String encodeQName = encodeQName(catalog == null ? "" : catalog.getName(), schema == null ? "" : schema.getName(), element.getName());
      return DatabaseVirtualFileSystem.getPath(element.getProject(), element.getDataSource().getUniqueId(), encodeQName, element.getTypeName());
    }
  }

  private static String encodeQName(DatabaseElementInfo info) {
    return escape(info.getCatalog()) + '.' + escape(info.getSchema()) + '.' + escape(info.getName());
  }

  private static String encodeQName(String catalog, String schema, String name) {
    return escape(catalog) + '.' + escape(schema) + '.' + escape(name);
  }

  /**
   * Splits on "." and unescapes each part; with public_ true, empty parts are dropped and with
   * false they are kept, so ".s.t" gives ["s", "t"] or ["", "s", "t"].
   */
  public static String[] decodeQName(String nameWithCatalogAndCount, boolean public_) {
    String[] split = ArrayUtil.toStringArray(StringUtil.split(nameWithCatalogAndCount, ".", true, public_));
    for (int i = 0, length = split.length; i < length; i++) {
      split[i] = unescape(split[i]);
    }
    return split;
  }

  public static String escape(String name) {
    // Examples: "a.b/c" becomes "a&dot;b&slash;c", and "x&dot;" becomes "x&amp;dot;". Because "&"
    // is escaped as well, unescape restores the original text.
    return name == null ? "" : StringUtil.replace(name, new String[]{"/", "&", "."}, new String[]{"&slash;", "&amp;", "&dot;"});
  }

  /**
   * Reverses escape; null becomes "" here as well.
   */
  private static String unescape(String name) {
    return name == null ? "" : StringUtil.replace(name, new String[]{"&slash;", "&amp;", "&dot;"}, new String[]{"/", "&", "."});
  }

  /**
   * The dialect comes from the resolved element's data source; when the element can't be found, a
   * null data source is passed to DbImplUtil.
   */
  public Language getLanguage() {
    DbElement element = findElement();
    DbDataSourceElement ds = element != null ? element.getDataSource() : null;
    return DbImplUtil.getSqlDialect(getProject(), ds);
  }

  @Override
  @NotNull
  public String getPresentablePath() {
    return getPresentableUrl();
  }

  @Override
  public boolean enforcePresentableName() {
    return false;
  }

  /**
   * Icons are chosen from the raw type name: functions and procedures share one icon and modules
   * get another. Tables use the resolved table's own icon, with the generic table icon as
   * fallback, and any other type gets null.
   */
  public static class ElementPresentation extends PresentationProvider<DatabaseElementVirtualFileImpl> {

    @Override
    public Icon getIcon(DatabaseElementVirtualFileImpl element) {
      String type = element.myTypeName;
      if (DbElementType.FUNCTION.getName().equals(type) || DbElementType.PROCEDURE.getName().equals(type)) return DatabaseIcons.Func;
      if (DbElementType.MODULE.getName().equals(type)) return DatabaseIcons.ProcGroup;
      if (DbElementType.TABLE.getName().equals(type)) {
        DbTableElement table = element.findTable();
        Icon icon = table == null ? null : table.getIcon();
        return icon == null ? DatabaseIcons.Table : icon;
      }
      return null;
    }
  }
}

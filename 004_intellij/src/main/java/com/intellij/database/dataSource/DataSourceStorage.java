/*
 * Keeps an in-memory list of data sources, chained to an optional parent storage, and persists it
 * in three places: a component state element holding the main settings, a separate local element
 * handed to DataSourceStorageLocal, and a schema file (dataSources.ids) on disk. readState
 * rebuilds the list from the state element and local state, then fills in schema details from disk
 * on a pooled thread. writeState writes the schema file only when the modification count differs
 * from the count at the last save. It then writes the state element, including the CRC32 of the
 * written file. Listeners hear add, remove and change events, and a child storage relays its
 * parent's events as its own.
 */
package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ExportableComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.RoamingType;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.LibraryTablesRegistrar;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.changes.ChangeListManager;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.util.EventDispatcher;
import com.intellij.util.ObjectUtils;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.io.SafeFileOutputStream;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.xml.NanoXmlUtil;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.json.JettisonMappedXmlDriver;
import com.thoughtworks.xstream.io.json.JsonWriter;
import com.thoughtworks.xstream.io.xml.JDomReader;
import com.thoughtworks.xstream.io.xml.JDomWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XppReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lookups, removals, updates and modification counts fall through to myParentStorage when this
 * storage has one. The storage without a parent marks every data source it reads as global.
 */
public class DataSourceStorage implements Disposable {
  private static final Logger LOG = Logger.getInstance("com.intellij.database.dataSource.DataSourceStorage");

  @NonNls static final String STORAGE_ENTRY_NAME = "dataSources";
  @NonNls static final String STATE_FILE = STORAGE_ENTRY_NAME + ".xml";
  @NonNls static final String APP_STORAGE_FILE = STORAGE_ENTRY_NAME + ".ids";
  @NonNls static final String COMPONENT_NAME = "dataSourceStorage";
  @NonNls static final String COMPRESSED_ATTR_NAME = "compressed";
  @NonNls static final String FORMAT_ATTR_NAME = "format";
  @NonNls static final String HASH_ATTR_NAME = "hash";

  /**
   * Read before the plain "source" attribute in readDataSources, so when an element has both, this
   * one wins.
   */
  @NonNls private final static String DATA_SOURCE_SOURCE_NAME = "DataSourceSourceName";

  /**
   * Null for the root storage (App).
   */
  private final DataSourceStorage myParentStorage;
  /**
   * Chosen from the format attribute in readState, written back by writeStateInner, and used by
   * writeToDisk to pick XML or JSON and whether to zip the output.
   */
  private enum Format { XML, JSON, COMPRESSED_XML, COMPRESSED_JSON }

  /**
   * A copy-on-write list, so the loops that serialize it iterate a snapshot while the
   * pooled-thread load or UI edits change it.
   */
  private final List<DataSource> myDataSources = ContainerUtil.createLockFreeCopyOnWriteList();
  private final EventDispatcher<DataSourceListener> myDispatcher = EventDispatcher.create(DataSourceListener.class);
  private volatile long myModificationCount;
  /**
   * Starts at -1 so that, with a count of 0, the first writeState still sees a difference and
   * writes the schema file. It never exceeds myModificationCount.
   */
  private volatile long myLastSaveModificationCount = -1;
  /**
   * Serializes reading the state, the background schema load and writeToDisk, so a save cannot run
   * while the disk load is filling in data sources.
   */
  private final Object myIOLock = new Object();

  private Format myFormat = Format.XML;
  /**
   * CRC32 of the bytes last written to the schema file, or 0 when nothing was written. It is read
   * from and written to the hash attribute of the state element.
   */
  private long myHash;

  public static DataSourceStorage getStorage() {
    return ServiceManager.getService(App.class);
  }

  @State(name = COMPONENT_NAME, storages = @Storage(file = "$APP_CONFIG$/" + STATE_FILE, roamingType = RoamingType.DISABLED))
  public static class App extends DataSourceStorage implements PersistentStateComponent<Element>, ExportableComponent {
    /**
     * Passes a null parent, so this instance is the root of any storage chain.
     */
    public App(VirtualFileManager fileManager, LibraryTablesRegistrar libraryTablesRegistrar) {
      super(null);
    }

    @NotNull
    @Override
    public File[] getExportFiles() {
      return new File[]{PathManager.getOptionsFile(STORAGE_ENTRY_NAME)};
    }

    @NotNull
    @Override
    public String getPresentableName() {
      return "Database: IDE data sources";
    }
  }

  /**
   * The relay listener is registered with this storage as its disposable parent, so disposing this
   * storage detaches it from the parent.
   */
  public DataSourceStorage(DataSourceStorage parentStorage) {
    myParentStorage = parentStorage;
    if (parentStorage != null) {
      myParentStorage.addDataSourceListener(new DataSourceListener() {
        @Override
        public void dataSourceAdded(@NotNull DataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceAdded(dataSource);
        }

        @Override
        public void dataSourceRemoved(@NotNull DataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceRemoved(dataSource);
        }

        @Override
        public void dataSourceChanged(DataSource dataSource) {
          myDispatcher.getMulticaster().dataSourceChanged(dataSource);
        }
      }, this);
    }
  }

  @Nullable
  private static String getStoragePath(@Nullable Project project) {
    String path;
    if (project == null) {
      path = PathManager.getOptionsPath() + "/" + APP_STORAGE_FILE;
    }
    else {
      VirtualFile baseDir = project.getBaseDir();
      if (baseDir == null) return null;

      File ideaFolder = new File(FileUtil.toSystemDependentName(baseDir.getPath()), ".idea");
      if (ideaFolder.isDirectory()) {
        path = ideaFolder.getPath() + "/" + APP_STORAGE_FILE;
      }
      else {
        VirtualFile projectFile = project.getProjectFile();
        if (projectFile == null) return null;
        path = FileUtil.getNameWithoutExtension(projectFile.getPath()) + "." + "ids";
      }
    }
    return FileUtil.toSystemIndependentName(path);
  }

  public Element getState() {
    Element element = new Element(COMPONENT_NAME);
    writeState(null, element);
    return element;
  }

  public void loadState(Element state) {
    readState(null, state);
  }

  /**
   * Collects only the LOCAL_CONFIG part of each data source into a fresh element and stores it in
   * DataSourceStorageLocal for this project.
   */
  public void writeLocalState(@Nullable Project project) {
    Element element = new Element("dataSourceStorageLocal");
    JDomWriter serializer = new JDomWriter(element);
    for (DataSource dataSource : myDataSources) {
      dataSource.serialize(project, serializer, DataSource.SaveMode.LOCAL_CONFIG);
    }
    DataSourceStorageLocal.getInstance(project).loadState(element);
  }

  /**
   * A null element means no local state was saved. Local data sources without a username then get
   * in-memory secret storage. Otherwise the local entries are applied onto already loaded sources;
   * the list readDataSources returns is dropped, so only entries whose uuid matches a loaded
   * source have any effect.
   */
  public void readLocalState(@Nullable Project project, @Nullable Element element) {
    if (element == null) {
      for (DataSource dataSource : myDataSources) {
        if (!(dataSource instanceof LocalDataSource)) continue;
        LocalDataSource localDataSource = (LocalDataSource)dataSource;
        if (StringUtil.isEmpty(localDataSource.getUsername())) {
          localDataSource.setSecretStorage(DatabaseCredentials.StorageType.MEMORY);
        }
      }
    }
    else {
      readDataSources(project, new JDomReader(element), DataSource.SaveMode.LOCAL_CONFIG);
    }
  }

  /**
   * Order matters here. The config entries must be read before the local state and the schema
   * file, because those later steps only update data sources whose uuid is already in
   * myDataSources.
   */
  void readState(final Project project, Element element) {
    if (project != null && project.isDefault()) return;
    Format prevFormat = myFormat;
    String formatAttr = element.getAttributeValue(FORMAT_ATTR_NAME);
    if (formatAttr != null) {
      try {
        // A format attribute "compressed_json" becomes COMPRESSED_JSON; any unknown text falls
        // back to XML.
        myFormat = Format.valueOf(formatAttr.toUpperCase(Locale.ENGLISH));
      }
      catch (IllegalArgumentException ignore) {
        myFormat = Format.XML;
      }
    } else { // old storage
      String oldCompressedAttr = element.getAttributeValue(COMPRESSED_ATTR_NAME);
      myFormat = Boolean.parseBoolean(oldCompressedAttr) ? Format.COMPRESSED_XML : Format.XML;
    }
    // Only counts as a change when data sources were already loaded. For example, moving from XML
    // to JSON with two sources loaded sets it to true, so the background load below leaves the
    // counts unequal and the next save rewrites the file in the new format.
    final boolean formatChanged = !myDataSources.isEmpty() && myFormat != prevFormat;

    String hashString = element.getAttributeValue(HASH_ATTR_NAME);
    myHash = hashString == null ? 0 : Long.parseLong(hashString);

    incModificationCount();
    myDataSources.clear();
    synchronized (myIOLock) {
      myDataSources.addAll(readDataSources(project, new JDomReader(element), DataSource.SaveMode.CONFIG));
      readLocalState(project, DataSourceStorageLocal.getInstance(project).getState());
    }
    // A null argument tells listeners that the whole set may have changed.
    myDispatcher.getMulticaster().dataSourceChanged(null);

    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      @Override
      public void run() {
        synchronized (myIOLock) {
          if (project != null && project.isDisposed()) return;
          try {
            // A null result means no schema file could be read. myLastSaveModificationCount never
            // exceeds myModificationCount, so the decrement makes them differ, and the next
            // writeState rewrites the file that the recorded hash says should exist.
            if (loadFromDisk(project, getStoragePath(project), DataSource.SaveMode.SCHEMA) == null) {
              if (myHash != 0) {
                myLastSaveModificationCount--;
              }
              return;
            }

            incModificationCount();
            if (!formatChanged) {
              // The file just read matches memory, so equal counts keep the next writeState from
              // rewriting it.
              myLastSaveModificationCount = myModificationCount;
            }
          }
          catch (ProcessCanceledException e) {
            // Marks the state as saved, so a cancelled load does not cause the schema file to be
            // rewritten at the next save.
            myLastSaveModificationCount = myModificationCount;
            return;
          }
        }

        // Listeners are notified on the UI thread after the lock is released.
        UIUtil.invokeLaterIfNeeded(new Runnable() {
          @Override
          public void run() {
            myDispatcher.getMulticaster().dataSourceChanged(null);
          }
        });
      }
    });
  }

  /**
   * writeToDisk must run before writeStateInner, because it sets myHash and writeStateInner stores
   * that value. A failed or skipped write leaves the counts unequal, so the next call tries again.
   */
  void writeState(final Project project, final Element element) {
    if (project != null && project.isDefault()) return;
    String storagePath = getStoragePath(project);
    if (storagePath != null && myLastSaveModificationCount != myModificationCount) {
      VirtualFile virtualFile = project == null ? null : VirtualFileManager.getInstance().findFileByUrl(VfsUtil.pathToUrl(storagePath));
      // For a project file, ReadonlyStatusHandler is asked to make the file writable, and the disk
      // write is skipped if it stays read-only.
      boolean readOnly = virtualFile != null && ReadonlyStatusHandler.getInstance(project).ensureFilesWritable(virtualFile).hasReadonlyFiles();
      if (!readOnly) {
        synchronized (myIOLock) {
          // The count is checked again under the lock because the background load may have set
          // myLastSaveModificationCount in the meantime.
          if (myLastSaveModificationCount != myModificationCount && writeToDisk(project, storagePath, DataSource.SaveMode.SCHEMA)) {
            myLastSaveModificationCount = myModificationCount;
          }
        }
      }
    }
    writeStateInner(project, element);
  }

  /**
   * Builds the state element without touching the schema file.
   */
  public Element getStateInner(@Nullable Project project) {
    Element element = new Element(COMPONENT_NAME);
    writeStateInner(project, element);
    return element;
  }

  private void writeStateInner(Project project, Element element) {
    // The format attribute is left out only for an empty XML storage. readState then takes the
    // legacy path, finds no compressed attribute and picks XML again, so the round trip holds.
    if (!myDataSources.isEmpty() || myFormat != Format.XML) {
      element.setAttribute(FORMAT_ATTR_NAME, myFormat.name().toLowerCase(Locale.ENGLISH));
    }
    if (!myDataSources.isEmpty()) {
      // Only project storages record the hash, so the root storage always reads a hash of 0.
      if (project != null) {
        VirtualFile baseDir = project.getBaseDir();
        VirtualFile idsFile = baseDir == null ? null : baseDir.findFileByRelativePath(Project.DIRECTORY_STORE_FOLDER + "/" + APP_STORAGE_FILE);
        // The hash is left out when the VCS ignores the schema file.
        boolean skip = idsFile != null && ChangeListManager.getInstance(project).isIgnoredFile(idsFile);
        if (!skip) {
          element.setAttribute(HASH_ATTR_NAME, String.valueOf(myHash));
        }
      }
      JDomWriter serializer = new JDomWriter(element);
      for (DataSource dataSource : myDataSources) {
        dataSource.serialize(project, serializer, DataSource.SaveMode.CONFIG);
      }
    }
    // Runs even when the list is empty, so the local component is always reset to the current set.
    writeLocalState(project);
  }

  @Nullable
  private static DataSource createExtDataSource(final Project project, final String sourceName, final String name) {
    DataSourceProviderFactory[] dataSourceProviderFactories = Extensions.getExtensions(DataSourceProviderFactory.EP_NAME);
    for (DataSourceProviderFactory dataSourceProviderFactory : dataSourceProviderFactories) {
      DataSourceProvider dataSourceProvider = dataSourceProviderFactory.getDataSourceProvider(name);
      if (dataSourceProvider != null) {
        DataSource dataSource = dataSourceProvider.createNewDataInstance(project, sourceName);
        if (dataSource != null) return dataSource;
      }
    }
    return null;
  }

  public List<DataSource> getDataSources() {
    return getDataSources(new ArrayList<DataSource>());
  }

  /**
   * Own entries come before the parent's, so first-match lookups prefer this storage over its
   * parent.
   */
  public <T extends Collection<DataSource>> T getDataSources(T result) {
    result.addAll(myDataSources);
    if (myParentStorage != null) myParentStorage.getDataSources(result);
    return result;
  }

  /**
   * The id check searches the whole chain, including the parent. A clash is only logged, and the
   * add still goes ahead. A global data source is routed up to the parent; otherwise it is
   * initialized here, counted and announced.
   */
  public void addDataSource(final DataSource dataSource) {
    DataSource existing = dataSource.getUniqueId() == null ? null : getDataSourceById(dataSource.getUniqueId());
    if (existing != null) {
      LOG.error(String.format(
        "Unable to add %s datasource '%s' (%s@%d): '%s' (%s@%d) has the same id: %s",
        myParentStorage == null ? "global" : "project",
        dataSource.getName(),
        dataSource.getClass().getSimpleName(),
        dataSource.hashCode(),
        existing.getName(),
        existing.getClass().getSimpleName(),
        existing.hashCode(),
        dataSource.getUniqueId()));
    }
    if (dataSource.isGlobal() && myParentStorage != null) {
      myParentStorage.addDataSource(dataSource);
    }
    else {
      dataSource.init();
      myDataSources.add(dataSource);
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceAdded(dataSource);
    }
  }

  @Nullable
  public DataSource getDataSourceByName(String name) {
    for (DataSource dataSource : getDataSources()) {
      LOG.assertTrue(dataSource.getName() != null);
      if (dataSource.getName().equalsIgnoreCase(name)) {
        return dataSource;
      }
    }
    return null;
  }

  @Nullable
  public DataSource getDataSourceById(String id) {
    return getDataSourcesByIdInner(id, getDataSources());
  }

  /**
   * Every data source must have a uuid. A null id matches nothing, because equals(null) is false.
   */
  private static DataSource getDataSourcesByIdInner(String id, List<DataSource> dataSources) {
    for (DataSource dataSource : dataSources) {
      LOG.assertTrue(dataSource.getUniqueId() != null);
      if (dataSource.getUniqueId().equals(id)) {
        return dataSource;
      }
    }
    return null;
  }

  /**
   * Tries this storage first, then the parent chain. No event fires if the data source is found
   * nowhere.
   */
  public void removeDataSource(DataSource dataSource) {
    if (myDataSources.remove(dataSource)) {
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceRemoved(dataSource);
    }
    else {
      if (myParentStorage != null) myParentStorage.removeDataSource(dataSource);
    }
  }

  public void addDataSourceListener(DataSourceListener listener) {
    myDispatcher.addListener(listener);
  }

  public void addDataSourceListener(DataSourceListener listener, Disposable parent) {
    myDispatcher.addListener(listener, parent);
  }

  public void removeDataSourceListener(DataSourceListener listener) {
    myDispatcher.removeListener(listener);
  }

  /**
   * When this storage has a parent and the global flag equals isMy, the source sits in the wrong
   * storage. Example: a project source just marked global has isGlobal() and isMy both true, so it
   * is removed here and addDataSource sends it to the parent. A non-global source held by the
   * parent moves down the same way.
   */
  public void updateDataSource(DataSource dataSource) {
    boolean isMy = myDataSources.contains(dataSource);
    if (myParentStorage != null && dataSource.isGlobal() == isMy) {
      removeDataSource(dataSource);
      addDataSource(dataSource);
    }
    else if (isMy) {
      incModificationCount();
      myDispatcher.getMulticaster().dataSourceChanged(dataSource);
    }
    else if (myParentStorage != null) {
      myParentStorage.updateDataSource(dataSource);
    }
  }

  private void incModificationCount() {
    myModificationCount++;
  }

  /**
   * Adds the parent's count, so a change in either storage changes the result. For example, own 3
   * plus parent 5 gives 8.
   */
  public long getModificationCount() {
    if (myParentStorage != null) {
      return myModificationCount + myParentStorage.getModificationCount();
    }
    return myModificationCount;
  }

  @Override
  public void dispose() {
  }

  /**
   * Feeds every byte through a CRC32 in all three write overloads. Because it sits under any
   * ZipOutputStream, the hash covers the compressed bytes as they land in the file.
   */
  private static class MyStream extends SafeFileOutputStream {
    private final CRC32 myCrc = new CRC32();

    public MyStream(File original) throws FileNotFoundException {
      super(original);
    }

    @Override
    public void write(byte[] b) throws IOException {
      super.write(b);
      myCrc.update(b);
    }

    @Override
    public void write(int b) throws IOException {
      super.write(b);
      myCrc.update(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
      super.write(b, off, len);
      myCrc.update(b, off, len);
    }

    public long getHash() {
      return myCrc.getValue();
    }
  }

  /**
   * Reads each child of the current node and handles only "data-source" elements. Existing sources
   * are matched by uuid in this storage only, not the parent, and are updated in place but not
   * returned. New sources are built only when mode.includeConfig() holds. A missing or LOCAL
   * source gives a LocalDataSource, and an unknown extension source is skipped.
   */
  private List<DataSource> readDataSources(Project project, HierarchicalStreamReader xmlReader, DataSource.SaveMode mode) {
    ArrayList<DataSource> result = new ArrayList<DataSource>();
    while (xmlReader.hasMoreChildren()) {
      xmlReader.moveDown();
      String source = ObjectUtils.chooseNotNull(xmlReader.getAttribute(DATA_SOURCE_SOURCE_NAME), xmlReader.getAttribute("source"));
      if ("data-source".equals(xmlReader.getNodeName())) {
        String uuid = xmlReader.getAttribute("uuid");
        DataSource existingDataSource = uuid == null ? null : getDataSourcesByIdInner(uuid, myDataSources);
        if (existingDataSource == null && !mode.includeConfig()) {
          // nothing to do
        }
        else {
          DataSource dataSource;
          if (existingDataSource != null) {
            dataSource = existingDataSource;
          }
          else if (source == null || "LOCAL".equals(source)) {
            dataSource = new LocalDataSource();
          }
          else {
            dataSource = createExtDataSource(project, source, source);
          }
          if (dataSource != null) {
            dataSource.deserialize(project, xmlReader, mode);
            // Marks the source global exactly when this storage is the root.
            dataSource.setGlobal(myParentStorage == null);
            dataSource.init();
            if (dataSource != existingDataSource && dataSource instanceof LocalDataSource) {
              LocalDataSource localDataSource = (LocalDataSource)dataSource; // auto-create driver
              if (localDataSource.getDatabaseDriver() == null) {
                localDataSource.autoCreateDriver();
              }
            }
            if (existingDataSource != dataSource) {
              result.add(dataSource);
            }
          }
        }
      }
      // Runs for every child, including skipped ones, so the reader returns to the parent level
      // before the next hasMoreChildren.
      xmlReader.moveUp();
    }
    return result;
  }

  /**
   * Returns true on success and also when the list is empty; in that case the file is deleted and
   * myHash stays 0. On failure, a notification is shown, false is returned and myHash stays 0.
   */
  public boolean writeToDisk(@Nullable Project project, @NotNull String storagePath, DataSource.SaveMode mode) {
    myHash = 0;

    File original = new File(PathUtil.toPresentableUrl(storagePath));
    if (myDataSources.isEmpty()) {
      if (original.exists()) original.delete();
      return true;
    }

    if (!original.exists()) {
      //noinspection ResultOfMethodCallIgnored
      original.getParentFile().mkdirs();
    }

    HierarchicalStreamWriter writer = null;
    String errorMessage = null;
    DataSourceStorage.MyStream safeStream = null;
    try {
      safeStream = new MyStream(original);
      boolean compressed = myFormat == Format.COMPRESSED_XML || myFormat == Format.COMPRESSED_JSON;
      boolean isXml = myFormat == Format.XML || myFormat == Format.COMPRESSED_XML;
      OutputStream os = compressed ? new ZipOutputStream(safeStream) : safeStream;
      if (os instanceof ZipOutputStream) {
        // The entry name (dataSources.xml or dataSources.json) is what loadFromDisk looks for
        // inside the archive.
        ZipEntry entry = new ZipEntry(STORAGE_ENTRY_NAME + (isXml ? ".xml" : ".json"));
        ((ZipOutputStream)os).putNextEntry(entry);
      }

      PrintWriter printWriter = new PrintWriter(new OutputStreamWriter(os, "UTF-8"));
      if (isXml) {
        writer = new PrettyPrintWriter(printWriter);
        // The header is printed before any node is started, so it comes first in the output.
        printWriter.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      }
      else {
        writer = new JsonWriter(printWriter, new JsonWriter.Format(new char[]{' '}, new char[]{'\n'}, 2)) {
          // all values are written as strings
          @Override
          protected void addValue(String value, Type type) {
            super.addValue(value, Type.STRING);
          }
        };
      }
      // The root element is named "component", the name loadDataSources requires when reading.
      writer.startNode("component");
      writer.addAttribute("name", DataSourceStorage.COMPONENT_NAME);
      for (DataSource dataSource : myDataSources) {
        dataSource.serialize(project, writer, mode);
      }
      writer.endNode();
      writer.close();
    }
    catch (XStreamException e) {
      errorMessage = e.getMessage();
    }
    catch (IOException e) {
      errorMessage = e.getMessage();
    }
    finally {
      if (writer != null) {
        try {
          writer.close();
        }
        catch (Exception e) {
          errorMessage = e.getMessage();
        }
      }
    }

    if (errorMessage != null) {
      LOG.warn(errorMessage);
      DataSourceUiUtil.showNotification(project, "", "Failed to save data sources:<br>" + errorMessage, true);
      return false;
    }
    else {
      // Read after the writer is closed, so the CRC covers the full file, including any zip
      // trailer.
      myHash = safeStream.getHash();
      return true;
    }
  }

  @Nullable
  public List<DataSource> loadFromDisk(Project project, String storagePath, DataSource.SaveMode mode) {
    File file = storagePath == null ? null : new File(PathUtil.toPresentableUrl(storagePath));
    if (file == null || !file.exists() || file.isDirectory()) return null;
    ZipInputStream zis = null;
    try {
      zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
      boolean isReallyZip = false;
      // For a file that is not a zip archive, getNextEntry returns null, so the loop is skipped
      // and the plain-file branch below runs.
      ZipEntry zipEntry = zis.getNextEntry();
      while (zipEntry != null) {
        InputStreamReader streamReader = new InputStreamReader(zis, "UTF-8");
        if (Comparing.equal(zipEntry.getName(), STORAGE_ENTRY_NAME + ".xml")) {
          return loadDataSources(project, new XppReader(streamReader), mode);
        }
        if (Comparing.equal(zipEntry.getName(), STORAGE_ENTRY_NAME + ".json")) {
          return loadDataSources(project, new JettisonMappedXmlDriver().createReader(streamReader), mode);
        }
        isReallyZip = true;
        zipEntry = zis.getNextEntry();
      }
      // Only a real zip without a dataSources entry ends here. This is logged, but no backup is
      // made.
      if (isReallyZip) {
        LOG.warn("No datasource entries found in: " + file);
        return null;
      }

      // not a zip archive: plain XML or JSON
      boolean xml = true;
      Reader formatPicker = new InputStreamReader(new FileInputStream(file), "UTF-8");
      try {
        // A non-empty root tag name means XML; anything else is read as JSON.
        xml = StringUtil.isNotEmpty(NanoXmlUtil.parseHeader(formatPicker).getRootTagLocalName());
      }
      finally {
        formatPicker.close();
      }

      Reader fileReader = new InputStreamReader(new FileInputStream(file), "UTF-8");
      if (xml) {
        return loadDataSources(project, new XppReader(fileReader), mode);
      }
      else {
        return loadDataSources(project, new JettisonMappedXmlDriver().createReader(fileReader), mode);
      }
    }
    catch (ProcessCanceledException e) {
      throw e;
    }
    catch (Exception e) {
      String message = e.getMessage();
      // A message longer than 1024 characters is cut to its first 1024 plus "...", keeping the
      // original stack trace.
      if (message != null && message.length() > 1024) {
        RuntimeException truncated = new RuntimeException(message.substring(0, 1024) + "...");
        truncated.setStackTrace(e.getStackTrace());
        e = truncated;
      }
      LOG.warn(e);
      // A file that fails to load is copied aside, and the original is left in place.
      backupCorruptedVersion(file);
      return null;
    }
    finally {
      if (zis != null) {
        try {
          zis.close();
        }
        catch (IOException ignore) {
        }
      }
    }
  }

  /**
   * Copies the file next to itself and posts an error notification. A failed copy is only logged.
   */
  private static void backupCorruptedVersion(File file) {
    if (file.exists()) {
      try {
        // For dataSources.ids the copy is named like dataSources.corrupted.20240131-093015.ids; HH
        // is the 24-hour clock, so morning and evening times of the same day get different names.
        String backupName = FileUtil.getNameWithoutExtension(file) + ".corrupted." +
                            new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date(System.currentTimeMillis())) +
                            "." + FileUtilRt.getExtension(file.getName());
        File backup = new File(file.getParentFile(), backupName);
        FileUtil.copy(file, backup);
        String message = file.getAbsolutePath() + " is corrupted. Backup copy " + backup.getName() + " is created.";
        Notification notification = new Notification("System Messages", "Failed to load data sources", message, NotificationType.ERROR);
        Notifications.Bus.notify(notification);
      }
      catch (IOException e) {
        LOG.warn(e);
      }
    }
  }

  /**
   * A root that is not "component" gives an empty list rather than null, so readState treats the
   * file as loaded. The reader is closed in every case.
   */
  private List<DataSource> loadDataSources(Project project, HierarchicalStreamReader reader, DataSource.SaveMode mode) {
    try {
      if ("component".equals(reader.getNodeName())) {
        return readDataSources(project, reader, mode);
      }
      return Collections.emptyList();
    }
    finally {
      if (reader != null) {
        reader.close();
      }
    }
  }
}

package com.intellij.database.access;

import com.intellij.database.dataSource.DataSourceManager;
import com.intellij.database.dataSource.DataSourceStorage;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.info.DataSourceInfo;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The user names and passwords of the data sources. A password is kept for the session with the data source object
 * it was given for (a settings page's copy of a data source has its own); one of a data source of the project (or of
 * the IDE) whose secret storage is not MEMORY is also remembered in the application's settings (the host's password
 * safe), by the data source's id.
 */
@State(name = "DatabaseCredentials", storages = @Storage(file = "$APP_CONFIG$/databaseCredentials.xml"))
public class DatabaseCredentials implements PersistentStateComponent<Element> {
  /** Where a data source's password is kept: for the session only, in the password safe, or with the data source. */
  public enum StorageType { MEMORY, MASTER_KEY, EMBEDDED }

  private final Map<DataSourceInfo, Pair<String, String>> myCredentials = Collections.synchronizedMap(new WeakHashMap<>());
  private final Map<String, String> myRemembered = new ConcurrentHashMap<>();
  private final Map<DataSourceInfo, Pair<String, String>> mySshCredentials = Collections.synchronizedMap(new WeakHashMap<>());

  public static DatabaseCredentials getInstance() {
    return ServiceManager.getService(DatabaseCredentials.class);
  }

  /** The user and password known for the data source, without asking the user; null when none are known. */
  @Nullable
  public Pair<String, String> getCredentialsNoUI(@NotNull DataSourceInfo info) {
    String id = info.getUniqueId();
    if (id == null) return null;
    Pair<String, String> session = myCredentials.get(info);
    if (session != null) return session;
    String password = myRemembered.get(id);
    String user = info instanceof LocalDataSource ? ((LocalDataSource)info).getUsername() : null;
    return password == null && user == null ? null : Pair.create(user, password);
  }

  /** The user and password of the data source, each null when not known. */
  @NotNull
  public Pair<String, String> getCredentials(@Nullable Project project, @NotNull DataSourceInfo info) {
    Pair<String, String> credentials = getCredentialsNoUI(info);
    return credentials != null ? credentials : Pair.create(null, null);
  }

  /** The user goes to the data source's settings; the password is kept as its secret storage says. */
  public void setCredentials(@Nullable Project project, @NotNull DataSourceInfo info, @Nullable String user, @Nullable String password) {
    if (info instanceof LocalDataSource) ((LocalDataSource)info).setUsername(user);
    myCredentials.put(info, Pair.create(user, password));
    if (isKept(project, info)) persistCredentials(project, info);
  }

  /** Whether the data source is one of the project's or the IDE's (not a copy a settings page edits). */
  private static boolean isKept(@Nullable Project project, @NotNull DataSourceInfo info) {
    if (project != null && !project.isDisposed() && DataSourceManager.getInstance(project).getDataSources().contains(info)) return true;
    DataSourceStorage storage = DataSourceStorage.getStorage();
    return storage != null && storage.getDataSources().contains(info);
  }

  /** Remembers the data source's password in the password safe unless its storage is MEMORY. */
  public void persistCredentials(@Nullable Project project, @NotNull DataSourceInfo info) {
    Pair<String, String> credentials = myCredentials.get(info);
    if (credentials == null || credentials.second == null) return;
    if (info instanceof LocalDataSource && ((LocalDataSource)info).getSecretStorage() == StorageType.MEMORY) return;
    myRemembered.put(info.getUniqueId(), credentials.second);
  }

  public void copyCredentials(@Nullable Project project, @Nullable DataSourceInfo from, @NotNull DataSourceInfo to) {
    if (from == null) return;
    Pair<String, String> credentials = getCredentialsNoUI(from);
    if (credentials != null) setCredentials(project, to, credentials.first, credentials.second);
  }

  /** Forgets the password kept in the storage (the password safe keeps those of the project's and IDE's data sources). */
  public void removeCredentials(@Nullable Project project, @NotNull DataSourceInfo info, @NotNull StorageType storageType) {
    if (storageType == StorageType.MEMORY) myCredentials.remove(info);
    else if (isKept(project, info)) myRemembered.remove(info.getUniqueId());
  }

  /** The user and password of the data source's SSH host for the session, each null when not known. */
  @NotNull
  public Pair<String, String> getSshCredentials(@Nullable Project project, @NotNull DataSourceInfo info) {
    Pair<String, String> credentials = mySshCredentials.get(info);
    return credentials != null ? credentials : Pair.create(null, null);
  }

  public void setSshCredentials(@Nullable Project project, @NotNull DataSourceInfo info, @Nullable String user, @Nullable String password) {
    mySshCredentials.put(info, Pair.create(user, password));
  }

  @Override
  public Element getState() {
    Element state = new Element("DatabaseCredentials");
    for (Map.Entry<String, String> entry : new TreeMap<>(myRemembered).entrySet()) {
      state.addContent(new Element("password").setAttribute("data-source", entry.getKey())
                         .setAttribute("value", Base64.getEncoder().encodeToString(entry.getValue().getBytes(StandardCharsets.UTF_8))));
    }
    return state;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myRemembered.clear();
    for (Object o : state.getChildren("password")) {
      Element e = (Element)o;
      myRemembered.put(e.getAttributeValue("data-source"), new String(Base64.getDecoder().decode(e.getAttributeValue("value")), StandardCharsets.UTF_8));
    }
  }
}

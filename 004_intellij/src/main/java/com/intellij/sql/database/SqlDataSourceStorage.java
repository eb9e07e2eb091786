/*
 * Saves and restores the project's SqlDataSourceImpl list as a JDOM tree for the platform's state
 * storage. getState writes one data-source element per source, with an id, optional name and
 * parent attributes, and one url child per file URL shortened through collapse. loadState does the
 * reverse through expand, after it drops every current source's file pointers and clears the list.
 * Each loaded source goes through addDataSource, so sources read from storage get init and file
 * pointers the same way as ones added at runtime.
 */
package com.intellij.sql.database;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's data sources made of SQL files (DDL data sources), kept with the project: each with its id, name,
 * parent data source and the URLs of its files, those in the project's folder written from $PROJECT_DIR$ so that the
 * project may move. A data source added here watches its files; one removed stops watching them.
 */
@State(
  name = "SqlDataSourceStorage",
  storages = {
    @Storage(
      file = StoragePathMacros.PROJECT_FILE
    ),
    @Storage(
      file = StoragePathMacros.PROJECT_CONFIG_DIR + "/sqlDataSources.xml",
      scheme = StorageScheme.DIRECTORY_BASED
    )
  }
)
public class SqlDataSourceStorage implements PersistentStateComponent<Element> {
  private static final String DATA_SOURCE = "data-source";
  private static final String URL = "url";
  private static final String PROJECT_DIR = "$PROJECT_DIR$";

  private final Project myProject;
  // A copy-on-write list, so the loops in getState and loadState walk a snapshot and are not
  // disturbed by an add or remove made at the same time.
  private final List<SqlDataSourceImpl> myDataSources = ContainerUtil.createLockFreeCopyOnWriteList();

  public SqlDataSourceStorage(@NotNull Project project) {
    myProject = project;
  }

  /** The data sources, in the order they were added. */
  @NotNull
  public List<SqlDataSourceImpl> getDataSources() {
    // The list is copied before it is wrapped, so the caller holds a fixed snapshot that later
    // adds and removes do not change and that cannot change the list itself.
    return Collections.unmodifiableList(new ArrayList<SqlDataSourceImpl>(myDataSources));
  }

  public void addDataSource(@NotNull SqlDataSourceImpl dataSource) {
    // Setup runs before the add, so the list never holds a source whose file pointers are not yet
    // created.
    dataSource.init();
    dataSource.initFilePointers();
    myDataSources.add(dataSource);
  }

  public void removeDataSource(@NotNull SqlDataSourceImpl dataSource) {
    myDataSources.remove(dataSource);
    // Dropping the pointers after removal releases the watch on the source's files; without this
    // they would still be watched.
    dataSource.dropFilePointers();
  }

  @Nullable
  @Override
  public Element getState() {
    Element state = new Element("state");
    for (SqlDataSourceImpl dataSource : myDataSources) {
      SqlDataSourceImpl.State data = dataSource.getState();
      Element element = new Element(DATA_SOURCE);
      element.setAttribute("id", data.id);
      // Name and parent are written only when set; a missing attribute reads back as null in
      // loadState, so the round trip gives the same values.
      if (data.name != null) element.setAttribute("name", data.name);
      if (data.parent != null) element.setAttribute("parent", data.parent);
      for (String url : data.urls) {
        element.addContent(new Element(URL).setAttribute("value", collapse(url)));
      }
      state.addContent(element);
    }
    return state;
  }

  @Override
  public void loadState(Element state) {
    // The old sources' pointers are dropped before the list is cleared, because after the clear
    // nothing could reach them to release them.
    for (SqlDataSourceImpl dataSource : myDataSources) dataSource.dropFilePointers();
    myDataSources.clear();
    for (Object child : state.getChildren(DATA_SOURCE)) {
      Element element = (Element)child;
      SqlDataSourceImpl.State data = new SqlDataSourceImpl.State();
      data.id = element.getAttributeValue("id");
      data.name = element.getAttributeValue("name");
      data.parent = element.getAttributeValue("parent");
      List<String> urls = new ArrayList<String>();
      for (Object url : element.getChildren(URL)) {
        String value = ((Element)url).getAttributeValue("value");
        // A url element without a value attribute is skipped rather than stored as null.
        if (value != null) urls.add(expand(value));
      }
      data.urls = urls.toArray(new String[urls.size()]);
      // The source is built with its name and a null third argument, then filled from the read
      // state, and registered only after that, which creates its file pointers.
      SqlDataSourceImpl dataSource = new SqlDataSourceImpl(data.name, myProject, null);
      dataSource.loadState(data);
      addDataSource(dataSource);
    }
  }

  /** The URL with the project's folder written as $PROJECT_DIR$. */
  private String collapse(String url) {
    String base = myProject.getBasePath();
    String prefix = "file://" + base;
    if (base != null && (url.equals(prefix) || url.startsWith(prefix + "/"))) return "file://" + PROJECT_DIR + url.substring(prefix.length());
    return url;
  }

  private String expand(String url) {
    String base = myProject.getBasePath();
    String prefix = "file://" + PROJECT_DIR;
    if (base != null && url.startsWith(prefix)) return "file://" + base + url.substring(prefix.length());
    return url;
  }
}

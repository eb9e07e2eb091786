// Part of the host stand-in: the PropertiesComponent of the application (other.xml of its config folder) and of a project
// (.idea/workspace.xml), kept as <property name="..." value="..."/> elements.
package host;

import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.TreeMap;

public abstract class PropertiesComponentImpl extends PropertiesComponent implements PersistentStateComponent<Element> {
  private final Map<String, String> myValues = new TreeMap<>();

  @Override
  public synchronized @Nullable String getValue(@NotNull String name) {
    return myValues.get(name);
  }

  @Override
  public synchronized void setValue(@NotNull String name, @Nullable String value) {
    if (value == null) myValues.remove(name);
    else myValues.put(name, value);
  }

  @Override
  public synchronized void unsetValue(@NotNull String name) {
    myValues.remove(name);
  }

  @Override
  public synchronized Element getState() {
    Element state = new Element("state");
    myValues.forEach((name, value) -> state.addContent(new Element("property").setAttribute("name", name).setAttribute("value", value)));
    return state;
  }

  @Override
  public synchronized void loadState(Element state) {
    myValues.clear();
    for (Object o : state.getChildren("property")) {
      Element property = (Element)o;
      String name = property.getAttributeValue("name");
      String value = property.getAttributeValue("value");
      if (name != null && value != null) myValues.put(name, value);
    }
  }

  @State(name = "PropertiesComponent", storages = @Storage("other.xml"))
  public static final class App extends PropertiesComponentImpl {
  }

  @State(name = "PropertiesComponent", storages = @Storage(StoragePathMacros.WORKSPACE_FILE))
  public static final class Proj extends PropertiesComponentImpl {
  }
}

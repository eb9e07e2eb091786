// Part of the host stand-in: the services, components, message bus and user data of the application or a project.
package host;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
  private final Map<Class<?>, Object> myServices = new HashMap<>();
  private final MessageBus myMessageBus = new MessageBus();
  private volatile boolean myDisposed;

  /** The project handed to the constructors of this manager's services, or null for the application. */
  protected abstract @Nullable Project getProjectForServices();

  @Override
  public <T> T getService(@NotNull Class<T> serviceClass) {
    synchronized (myServices) {
      Object service = myServices.get(serviceClass);
      if (service == null) {
        boolean project = getProjectForServices() != null;
        PluginRegistry.Registration r = PluginRegistry.getInstance().getService(serviceClass, project);
        Class<?> implementation;
        if (r != null) implementation = Instantiator.loadClass(r.className);
        else if (isLightService(serviceClass, project)) implementation = serviceClass;
        else return null;
        service = Instantiator.create(implementation, getProjectForServices());
        myServices.put(serviceClass, service);
        StateStore.getInstance(this).initComponent(service);
      }
      return serviceClass.cast(service);
    }
  }

  @Override
  public <T> @Nullable T getServiceIfCreated(@NotNull Class<T> serviceClass) {
    synchronized (myServices) {
      return serviceClass.cast(myServices.get(serviceClass));
    }
  }

  @Override
  public <T> T getComponent(@NotNull Class<T> componentClass) {
    PluginRegistry.Registration r = PluginRegistry.getInstance().getComponent(componentClass, getProjectForServices() != null);
    if (r == null) return getService(componentClass);
    synchronized (myServices) {
      Object component = myServices.get(componentClass);
      if (component == null) {
        component = Instantiator.create(Instantiator.loadClass(r.className), getProjectForServices());
        myServices.put(componentClass, component);
        StateStore.getInstance(this).initComponent(component);
      }
      return componentClass.cast(component);
    }
  }

  @Override
  public <T> java.util.@NotNull List<T> getComponents(@NotNull Class<T> baseClass) {
    java.util.List<T> result = new java.util.ArrayList<>();
    for (PluginRegistry.Registration r : PluginRegistry.getInstance().getComponents(getProjectForServices() != null)) {
      if (baseClass.isAssignableFrom(Instantiator.loadClass(r.className))) {
        result.add(baseClass.cast(getComponent(Instantiator.loadClass(r.interfaceName))));
      }
    }
    return result;
  }

  /** A class marked with the host's @Service annotation is a service without a registration. */
  private static boolean isLightService(Class<?> serviceClass, boolean project) {
    // The project argument goes unused, so a class marked @Service becomes a service of whichever
    // manager asks for it, the application's or a project's; the platform makes a light service
    // only at the levels its annotation names.
    for (Annotation annotation : serviceClass.getAnnotations()) {
      if (annotation.annotationType().getName().equals("com.intellij.openapi.components.Service")) return true;
    }
    return false;
  }

  /** The services and components created so far. */
  public java.util.List<Object> getCreatedServices() {
    synchronized (myServices) {
      return new java.util.ArrayList<>(myServices.values());
    }
  }

  @Override
  public @NotNull MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    Object[] services;
    synchronized (myServices) {
      services = myServices.values().toArray();
    }
    for (Object service : services) {
      if (service instanceof com.intellij.openapi.Disposable) Disposer.dispose((com.intellij.openapi.Disposable)service);
    }
  }
}

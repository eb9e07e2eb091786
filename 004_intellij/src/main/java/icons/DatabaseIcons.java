package icons;

/**
 * The icons of the database tools.
 */
public interface DatabaseIcons {
}

/*
 * Unchecked exception that carries a message; callers need not declare it.
 */
package component;

public class DependencyException extends RuntimeException {
  public DependencyException(String msg) {
    super(msg);
  }
}

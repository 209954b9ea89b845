/*
 * Holds ten int constants under fixed names and nothing else. Compile-time constants are copied
 * into any class that reads them, so changing a value means rebuilding those classes.
 */
package app.resourceids;

public final class AttrIdsBlockA {
  public static final int abstractId = 2131296592;

  public static final int caseId = 2131296829;

  public static final int classId = 2131296706;

  public static final int defaultId = 2131296820;

  public static final int finallyId = 2131296423;

  public static final int gotoId = 2131296821;

  public static final int returnId = 2131296669;

  public static final int superId = 2131296686;

  public static final int throwsId = 2131296870;

  public static final int volatileId = 2131296553;
}

package app.random;

import java.util.Random;

/**
 * A source of random values; subclasses supply the generator.
 */
public abstract class AbstractRandomSource {
  public abstract Random random();
}

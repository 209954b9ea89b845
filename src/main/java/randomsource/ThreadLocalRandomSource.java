/*
 * Hands each calling thread its own ThreadLocalRandom as the Random.
 */
package randomsource;

import app.random.AbstractRandomSource;
import component.Preconditions;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

/**
 * RandomSource implementation backed by {@link ThreadLocalRandom}.
 */
public final class ThreadLocalRandomSource extends AbstractRandomSource {
  @Override
  public Random random() {
    // Fetched on every call; the returned instance belongs to the calling thread alone.
    ThreadLocalRandom random = ThreadLocalRandom.current();
    Preconditions.checkNotNull(random, "current()");
    return random;
  }
}

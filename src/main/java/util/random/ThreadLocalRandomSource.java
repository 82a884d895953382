/*
 * Supplies the calling thread's ThreadLocalRandom as the random source, so each thread gets its
 * own generator.
 */
package util.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import randomness.AbstractRandomSource;

public final class ThreadLocalRandomSource extends AbstractRandomSource {

    @Override
    public final Random newRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        return current;
    }

}

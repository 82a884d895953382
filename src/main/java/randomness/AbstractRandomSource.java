package randomness;

import java.util.Random;

/**
 * A source that hands out a java.util.Random to draw from.
 */
public abstract class AbstractRandomSource {

    public abstract Random newRandom();
}

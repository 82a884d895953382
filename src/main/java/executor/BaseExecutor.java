package executor;

/**
 * Common base of the main-thread helpers; kind tells the subclasses apart.
 */
public abstract class BaseExecutor {
    public final int kind;

    public BaseExecutor(int kind) {
        this.kind = kind;
    }
}

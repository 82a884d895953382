package units;

/**
 * Length units by the codes ObjectFragment uses (3 astronomical unit, 5 kilometre, otherwise the
 * metre) and the kind of text each is shown with (2 astronomical units, 4 kilometres).
 */
public final class UnitKinds {
    public static final int ASTRONOMICAL_UNIT = 3;
    public static final int KILOMETER = 5;

    private UnitKinds() {
    }

    public static double metersPer(int unit) {
        switch (unit) {
            case ASTRONOMICAL_UNIT:
                return 1.495978707e11;
            case KILOMETER:
                return 1000.0;
            default:
                return 1.0;
        }
    }

    public static int kindOf(int unit) {
        switch (unit) {
            case ASTRONOMICAL_UNIT:
                return 2;
            case KILOMETER:
                return 4;
            default:
                return 0;
        }
    }
}

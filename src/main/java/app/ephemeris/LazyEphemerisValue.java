/*
 * Computes one value of an EphemerisData on demand, chosen by kind. Kind 0 is a polynomial in
 * Julian centuries, kind 1 is a lunar longitude and latitude pair summed from a periodic table,
 * and kinds 2 and up are rotation matrices. Several matrix kinds multiply other lazy matrices of
 * the same EphemerisData, so asking for one value can evaluate others first through their getValue
 * calls.
 */
package app.ephemeris;

import app.sky.AstroUtils;
import app.util.functional.Provider;
import geometry.Angle;
import geometry.Matrix3;
import geometry.ReferenceFrame;
import kotlin.jvm.internal.Lambda;
import support.Pair;

// A lazily-evaluated ephemeris value.
public final class LazyEphemerisValue extends Lambda implements Provider<Object> {
    public final int kind;
    // The parameters used in this calculation.
    public final EphemerisData parameters;

    public LazyEphemerisValue(EphemerisData ephemerisData, int i) {
        super(0);
        this.kind = i;
        this.parameters = ephemerisData;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Double.valueOf(EphemerisData.primaryPoly.evaluate(parameters.julianCenturies));

            // Each of the first 13 rows of lunarTerms must hold at least nine numbers: multipliers
            // for m, d, f, l0 and m1, then a longitude amplitude and its rate per century, then a
            // latitude amplitude and its rate per century.
            case 1:
                double c = parameters.julianCenturies;
                double l0 = EphemerisData.meanLongitudePoly.evaluate(c);
                double d = EphemerisData.elongationPoly.evaluate(c);
                double m = EphemerisData.sunAnomalyPoly.evaluate(c);
                double f = EphemerisData.argLatitudePoly.evaluate(c);
                double m1 = EphemerisData.moonAnomalyPoly.evaluate(c);
                double longitudeSum = 0.0;
                double latitudeSum = 0.0;

                for (int i = 0; i < 13; ++i) {
                    double[] term = EphemerisData.lunarTerms[i];
                    double tM = term[0];
                    double tD = term[1];
                    double tF = term[2];
                    double tL0 = term[3];
                    double tM1 = term[4];
                    double tL = term[5];
                    double tL1 = term[6];
                    double tR = term[7];
                    double tR1 = term[8];
                    // Longitude terms use the sine of the weighted angle sum and latitude terms
                    // use its cosine, and each amplitude grows linearly in c. For example, a row
                    // with tL = 2 and tL1 = 0.5 at c = 2 adds 3 times the sine.
                    double sine = tM * m + tD * d + tF * f + tL0 * l0 + tM1 * m1;
                    longitudeSum += (tL + tL1 * c) * Math.sin(sine);
                    latitudeSum += (tR + tR1 * c) * Math.cos(sine);
                }
                // Both sums are multiplied by scale. The pair holds the longitude sum first and
                // the latitude sum second.
                return new Pair(new Angle(longitudeSum * EphemerisData.scale).radians, new Angle(EphemerisData.scale * latitudeSum).radians);

            case 2:
            default:
                // Kind 2 and any unlisted kind go to compute, which switches on kind again.
                return compute();
        }
    }

    public final Matrix3 compute() {
        switch (kind) {
            case 2:
                return AstroUtils.rotationMatrixFromAxis(parameters.meanObliquity(), ReferenceFrame.X);

            case 3: {
                double c = parameters.rotationCenturies;
                double xA = EphemerisData.rotXA.evaluate(c);
                double xB = EphemerisData.rotXB.evaluate(c);
                double yA = EphemerisData.rotYA.evaluate(c);
                double yB = EphemerisData.rotYB.evaluate(c);
                double zA = EphemerisData.rotZA.evaluate(c);
                double zB = EphemerisData.rotZB.evaluate(c);
                // The first two matrix rows mix each A and B polynomial with the cosine and sine
                // of an angle proportional to c. The third row takes three further polynomials
                // directly.
                double t = 0.24381748353 * c;
                double cosine = Math.cos(t);
                double sine = Math.sin(t);
                return new Matrix3(
                        xB * cosine + xA * sine,
                        yB * cosine + yA * sine,
                        zB * cosine + zA * sine,
                        xB * sine - xA * cosine,
                        yB * sine - yA * cosine,
                        zB * sine - zA * cosine,
                        EphemerisData.rotXC.evaluate(c),
                        EphemerisData.rotYC.evaluate(c),
                        EphemerisData.rotZC.evaluate(c)
                );
            }

            // Kinds 4 to 6 each left-multiply frameTransform by a different held rotation, and
            // they evaluate both lazy matrices if these are not yet computed.
            case 4:
                return ((Matrix3) parameters.rotationFirst.getValue()).multiply((Matrix3) parameters.frameTransform.getValue());

            case 5:
                return ((Matrix3) parameters.rotationSecond.getValue()).multiply((Matrix3) parameters.frameTransform.getValue());

            case 6:
                return ((Matrix3) parameters.rotationFourth.getValue()).multiply((Matrix3) parameters.frameTransform.getValue());

            case 7:
                return AstroUtils.rotationMatrixFromAxis(((Number) ((Pair) parameters.nutation.getValue()).first).doubleValue(), ReferenceFrame.Z);

            case 8:
                return ((Matrix3) parameters.rotationThird.getValue()).multiply((Matrix3) parameters.rotationSecond.getValue());

            case 9:
                // Kind 9 rotates about X by the negated mean obliquity. Any other kind that
                // reaches compute, such as 10, uses the true obliquity.
                return AstroUtils.rotationMatrixFromAxis(-parameters.meanObliquity(), ReferenceFrame.X);

            default:
                return AstroUtils.rotationMatrixFromAxis(parameters.trueObliquity(), ReferenceFrame.X);
        }
    }
}

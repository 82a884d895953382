package sky.catalog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The star catalogue: the Yale Bright Star Catalogue stars of stars.csv, stored by ascending
 * magnitude (equal magnitudes by HR number), so index 3 is alpha Centauri.
 */
public final class SkyConstants extends StarCatalog {
    public static final SkyConstants INSTANCE = new SkyConstants();

    /**
     * Line n of stars.csv holds HR n: RA and Dec (J2000, degrees), proper motion in RA times cos
     * Dec and in Dec (mas/yr), V magnitude, spectral class, distance (ly, 0 when unknown),
     * designation and name. An empty line is a number with no star data; slots left over after
     * the last star keep no position and a magnitude too faint to be drawn.
     */
    public SkyConstants() {
        super();
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                SkyConstants.class.getResourceAsStream("stars.csv"), StandardCharsets.UTF_8))) {
            String line;
            int hr = 0;
            while ((line = reader.readLine()) != null) {
                hr++;
                if (!line.isEmpty()) {
                    String[] fields = (line + ",," + hr).split(",", -1);
                    rows.add(fields);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        rows.sort((a, b) -> a[4].equals(b[4]) ? Integer.compare(hrOf(a), hrOf(b))
                : Double.compare(Double.parseDouble(a[4]), Double.parseDouble(b[4])));
        // Milliarcseconds to radians.
        double mas = Math.PI / 180.0 / 3600000.0;
        for (int i = 0; i < count; i++) {
            if (i >= rows.size()) {
                setStar(i, 0f, 0f, 0f, 0f, 0f, 0f);
                magnitudes[i] = 30f;
                spectralClasses[i] = 'A';
                continue;
            }
            String[] star = rows.get(i);
            float latitude = (float) Math.toRadians(Double.parseDouble(star[1]));
            setStar(i, Float.parseFloat(star[6]), (float) Math.toRadians(Double.parseDouble(star[0])), latitude, 0f,
                    (float) (Integer.parseInt(star[2]) * mas), (float) (Integer.parseInt(star[3]) * mas));
            magnitudes[i] = Float.parseFloat(star[4]);
            spectralClasses[i] = star[5].charAt(0);
            types[i] = star[7].isEmpty() ? null : star[7];
            names[i] = star[8].isEmpty() ? null : star[8];
            ids[i] = hrOf(star);
        }
        computePositions();
    }

    // The HR number appended as the last field.
    private static int hrOf(String[] fields) {
        return Integer.parseInt(fields[fields.length - 1]);
    }
}

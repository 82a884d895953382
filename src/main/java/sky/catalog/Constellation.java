/*
 * Each constellation figure is an enum constant. Its constructor derives, from the polylines, a
 * list view, the distinct star indices and the span of those indices. The constructor runs once
 * per constant while the class initialises, so every derived field is fixed before outside code
 * reads it. ALL and DEFAULT are set after the constants. Separate inner arrays are separate
 * strokes: nothing joins the last entry of one array to the first entry of the next.
 */
package sky.catalog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import ranges.IntRange;

/**
 * The 88 constellations. Each figure is a set of polylines through stars of SkyConstants, given by
 * catalogue index (the stars sorted by magnitude); the lines follow the usual western figures.
 */
public enum Constellation {
    /**
     * Both polylines start at 58, so they branch from one star. starIndices becomes [58, 237, 59,
     * 65, 776, 460, 329] and starRange becomes 58..776.
     */
    ANDROMEDA("Andromeda", 1, new int[][]{{58, 237, 59, 65}, {58, 776, 460, 329}}),
    ANTLIA("Antlia", 2, new int[][]{{1046, 722, 1279, 955}}),
    APUS("Apus", 2, new int[][]{{440, 1151, 464, 677}}),
    AQUARIUS("Aquarius", 3, new int[][]{{169, 1153, 947, 417, 870, 169, 176, 1326, 356, 466, 176, 640, 734}, {356, 562,
            389, 670, 689, 519, 365, 239, 570, 389}}),
    AQUILA("Aquila", 1, new int[][]{{551, 282, 260, 183, 125, 11, 380, 231, 472, 260}, {550, 183}}),
    ARA("Ara", 2, new int[][]{{152, 355, 151, 246, 339, 407, 208, 152}}),
    ARIES("Aries", 3, new int[][]{{474, 112, 52, 340}}),
    /**
     * The polyline ends on its first star, 5, which adds the closing segment. 5 still appears only
     * once in starIndices.
     */
    AURIGA("Auriga", 1, new int[][]{{5, 193, 218, 368, 119, 29, 114, 44, 5}}),
    BOOTES("Boötes", 1, new int[][]{{117, 2, 325, 195, 295, 287, 88, 2, 415}}),
    CAELUM("Caelum", 2, new int[][]{{874, 1725}}),
    CAMELOPARDALIS("Camelopardalis", 1, new int[][]{{654, 1032, 704, 553, 865}}),
    CANCER("Cancer", 3, new int[][]{{705, 508, 1116, 554}, {508, 310}}),
    /**
     * This is a single segment. starRange is 686..3299 whatever the drawing order, since the
     * constructor takes the minimum and maximum.
     */
    CANES_VENATICI("Canes Venatici", 1, new int[][]{{3299, 686}}),
    CANIS_MAJOR("Canis Major", 2, new int[][]{{50, 0, 191, 40, 293, 23}, {40, 96}}),
    CANIS_MINOR("Canis Minor", 1, new int[][]{{7, 164}}),
    CAPRICORNUS("Capricornus", 3, new int[][]{{1269, 618, 613, 934, 409, 948, 960, 155, 371, 725, 590, 328}}),
    CARINA("Carina", 2, new int[][]{{1, 286, 42, 71, 244, 128, 241, 30}}),
    CASSIOPEIA("Cassiopeia", 1, new int[][]{{256, 116, 68, 77, 81}}),
    /**
     * 272 lies in the first three strokes and closes the loop of the third. It is still listed
     * once in starIndices.
     */
    CENTAURUS("Centaurus", 2, new int[][]{{57, 272, 86, 210}, {272, 486, 132}, {272, 289, 103, 82, 69, 272}, {69, 489,
            107, 524}}),
    CEPHEUS("Cepheus", 1, new int[][]{{97, 268, 300, 225, 229, 97}}),
    CETUS("Cetus", 2, new int[][]{{390, 334, 285, 319, 55, 292, 390, 8183, 584, 288, 1423, 738, 711, 1174, 101, 288}}),
    CHAMAELEON("Chamaeleon", 2, new int[][]{{564, 603, 685, 888, 564}}),
    CIRCINUS("Circinus", 2, new int[][]{{219, 580}}),
    COLUMBA("Columba", 2, new int[][]{{453, 815, 810, 206, 113, 462}, {206, 513}}),
    COMA_BERENICES("Coma Berenices", 1, new int[][]{{764, 673, 797}}),
    CORONA_AUSTRALIS("Corona Australis", 2, new int[][]{{1375, 678, 606, 598, 1020, 1223}}),
    CORONA_BOREALIS("Corona Borealis", 1, new int[][]{{625, 358, 72, 430, 1038, 626, 1616}}),
    CORVUS("Corvus", 2, new int[][]{{549, 192, 108, 175, 115, 192}}),
    CRATER("Crater", 2, new int[][]{{2018, 1182, 573, 898, 588, 321, 573}, {1166, 1334, 321}}),
    /**
     * These are two separate strokes, 26–13 and 19–139, with no segment between 13 and 19.
     * starIndices is [26, 13, 19, 139] and starRange is 13..139.
     */
    CRUX("Crux", 2, new int[][]{{26, 13}, {19, 139}}),
    /**
     * The two strokes cross at 76, which both arrays contain.
     */
    CYGNUS("Cygnus", 1, new int[][]{{1909, 483, 76, 20}, {224, 99, 76, 157, 399}}),
    DELPHINUS("Delphinus", 1, new int[][]{{557, 351, 408, 1989, 869, 351}}),
    DORADO("Dorado", 2, new int[][]{{703, 243, 395, 779}}),
    DRACO("Draco", 1, new int[][]{{387, 78, 140, 1463, 387, 200, 450, 891, 317, 1018, 216, 127, 544, 242, 360, 455,
            435}}),
    EQUULEUS("Equuleus", 1, new int[][]{{1171, 914, 2006}}),
    /**
     * This is one long open stroke. It ends at 8, its smallest index, so starRange is 8..1213.
     */
    ERIDANUS("Eridanus", 2, new int[][]{{694, 135, 808, 540, 500, 559, 177, 863, 303, 381, 479, 684, 902, 585, 372, 702,
            660, 1087, 1060, 926, 428, 520, 314, 639, 741, 1014, 701, 162, 599, 1213, 683, 320, 367, 8}}),
    FORNAX("Fornax", 2, new int[][]{{421, 882, 1143}}),
    GEMINI("Gemini", 3, new int[][]{{245, 158, 198, 844, 634, 24, 672, 17, 323, 299, 541, 46, 258}, {299, 327}}),
    GRUS("Grus", 2, new int[][]{{607, 297, 62, 527, 614, 915, 188}, {727, 478, 62, 32}}),
    HERCULES("Hercules", 1, new int[][]{{391, 136, 143, 291, 213, 494, 143}, {494, 209, 278, 373, 448}, {213, 630, 465},
            {213, 437}, {291, 651, 493, 676, 1049}}),
    HOROLOGIUM("Horologium", 2, new int[][]{{451, 2578, 2325, 2108, 1892, 1606}}),
    HYDRA("Hydra", 2, new int[][]{{233, 181, 731, 311, 203, 438, 342, 1045, 602, 51, 484, 481, 202, 744, 885, 623, 262,
            202}}),
    HYDRUS("Hydrus", 2, new int[][]{{144, 236, 608, 583, 156}}),
    INDUS("Indus", 2, new int[][]{{205, 837, 842}, {837, 361}}),
    LACERTA("Lacerta", 1, new int[][]{{861, 400, 1003}, {1002, 972, 628}}),
    LEO("Leo", 3, new int[][]{{254, 67, 104, 254, 22, 290, 53, 281, 476, 179}}),
    LEO_MINOR("Leo Minor", 1, new int[][]{{930, 650, 419}}),
    LEPUS("Lepus", 2, new int[][]{{240, 106, 396, 331, 142, 106}, {142, 221}}),
    LIBRA("Libra", 3, new int[][]{{359, 338, 234, 133, 110, 492, 234}}),
    LUPUS("Lupus", 2, new int[][]{{662, 277, 141, 261, 3635, 273, 85, 118, 226, 141}, {226, 326, 525}}),
    LYNX("Lynx", 1, new int[][]{{211, 434, 695, 1055, 794, 875}}),
    /**
     * The first stroke returns to 3768, closing a loop that leaves out its start, 775. {1040, 4}
     * then branches off at 4.
     */
    LYRA("Lyra", 1, new int[][]{{775, 4, 3768, 667, 235, 306, 3768}, {1040, 4}}),
    MENSA("Mensa", 2, new int[][]{{1812, 2039, 2787, 2330}}),
    MICROSCOPIUM("Microscopium", 2, new int[][]{{1325, 1186, 1140, 1465}}),
    MONOCEROS("Monoceros", 2, new int[][]{{812, 506, 629, 919, 829, 906}, {629, 397, 532}}),
    MUSCA("Musca", 2, new int[][]{{350, 1229, 574, 121, 194, 1296, 343, 447, 121}}),
    NORMA("Norma", 2, new int[][]{{900, 545, 1110}}),
    OCTANS("Octans", 2, new int[][]{{753, 1872, 619, 753}}),
    OPHIUCHUS("Ophiuchus", 2, new int[][]{{723, 238, 637, 834, 94, 102, 227, 126, 436, 222, 63, 134, 394, 94}, {394,
            251}}),
    /**
     * Later strokes start on stars of earlier ones (9, 884, 28), which is where the figure's
     * branches meet.
     */
    ORION("Orion", 1, new int[][]{{9, 264, 28, 80, 6, 60, 33, 9}, {9, 610, 884, 852, 1089}, {884, 2085}, {28, 220},
            {1088, 792, 220, 362, 375, 904}}),
    PAVO("Pavo", 2, new int[][]{{658, 279, 318, 344, 546, 526, 279, 48}}),
    PEGASUS("Pegasus", 1, new int[][]{{95, 58, 147, 100, 95, 173, 410, 627}, {95, 302, 528, 789, 591}, {100, 652, 275,
            308, 90}}),
    PERSEUS("Perseus", 1, new int[][]{{539, 401, 170, 37, 418, 64, 248, 659}, {37, 189, 167, 529, 150, 441}}),
    PHOENIX("Phoenix", 2, new int[][]{{498, 270, 247, 92, 473, 1164, 5483, 1930}, {473, 804}, {247, 505}}),
    PICTOR("Pictor", 2, new int[][]{{230, 941, 452}}),
    PISCES("Pisces", 3, new int[][]{{953, 1211, 1126, 345, 700, 432, 881, 710, 872, 558, 620, 719, 1757, 374, 1571, 937,
            1572, 620}}),
    PISCIS_AUSTRINUS("Piscis Austrinus", 2, new int[][]{{18, 645, 2741, 1703, 802, 949, 735, 901, 653, 18}}),
    PUPPIS("Puppis", 2, new int[][]{{148, 255, 422, 1107, 123, 214, 174, 661, 596, 70, 148}}),
    PYXIS("Pyxis", 2, new int[][]{{523, 363, 548}}),
    RETICULUM("Reticulum", 2, new int[][]{{442, 253, 873, 1590, 1006, 917, 442}}),
    SAGITTA("Sagitta", 1, new int[][]{{301, 364, 835}, {364, 836}}),
    SAGITTARIUS("Sagittarius", 3, new int[][]{{201, 38, 180, 124, 146, 449}, {146, 217, 56, 252, 109, 217}, {109, 38,
            124}, {252, 1042, 990, 867, 2344, 819, 612, 517}, {612, 516}}),
    SCORPIUS("Scorpius", 3, new int[][]{{471, 166, 83, 1475, 538}, {83, 168, 16, 145, 84, 187, 348, 250, 43, 182, 91,
            27}}),
    SCULPTOR("Sculptor", 2, new int[][]{{737, 1043, 851, 824}}),
    SCUTUM("Scutum", 2, new int[][]{{665, 459, 1124}, {459, 1136}}),
    SERPENS("Serpens", 1, new int[][]{{312, 378, 111, 424, 354, 593, 457, 354}, {1618, 228, 251, 688, 313, 768}}),
    SEXTANS("Sextans", 2, new int[][]{{1793, 920, 1817}}),
    TAURUS("Taurus", 3, new int[][]{{341, 271, 352, 403, 309, 153}, {309, 714, 29}, {352, 269, 14, 178}}),
    TELESCOPIUM("Telescopium", 2, new int[][]{{968, 296, 597}}),
    TRIANGULUM("Triangulum", 1, new int[][]{{184, 276, 552, 184}}),
    TRIANGULUM_AUSTRALE("Triangulum Australe", 2, new int[][]{{45, 149, 605, 159}}),
    TUCANA("Tucana", 2, new int[][]{{160, 535, 671, 973}, {671, 939}}),
    URSA_MAJOR("Ursa Major", 1, new int[][]{{41, 74, 36, 249, 93, 87, 39, 249}, {93, 370, 294}, {370, 185, 199, 283},
            {87, 413, 997, 910, 215, 207, 324}, {39, 353, 259, 413}}),
    URSA_MINOR("Ursa Minor", 1, new int[][]{{732, 1567, 186, 61, 732, 656, 799, 49}}),
    VELA("Vela", 2, new int[][]{{47, 98, 305, 120, 446, 1692, 454, 337, 73, 565, 601}}),
    VIRGO("Virgo", 3, new int[][]{{560, 332, 482, 129, 821, 15, 263, 267, 129}, {267, 154}, {15, 578, 470}, {263, 675,
            386}}),
    VOLANS("Volans", 2, new int[][]{{536, 405, 795, 501}, {3530, 501, 522}}),
    /**
     * As the last constant, this comes last in values() and in ALL.
     */
    VULPECULA("Vulpecula", 1, new int[][]{{2775, 880, 1477}});

    /**
     * A modifiable ArrayList copy of values(), so changing it leaves values() untouched. It is
     * declared raw, so readers must cast its elements to Constellation.
     */
    public static final ArrayList ALL = new ArrayList(Arrays.asList(values()));
    /**
     * Static fields are initialised after the constants, so this already holds ANDROMEDA when read
     * from outside the enum.
     */
    public static final Constellation DEFAULT = ANDROMEDA;

    // Latin name.
    public final String label;
    // 1 north, 2 south, 3 zodiac (ZodiacKind ordinal + 1).
    public final int region;
    // Polylines of catalogue indices; consecutive entries are joined.
    public final int[][] lines;
    /**
     * The same polylines as a fixed-size List view over lines. It shares the inner arrays, so a
     * change to one shows in both, and add or remove throws.
     */
    public final List<int[]> links;
    // The distinct stars of the figure, in the order the lines first reach them.
    public final List<Integer> starIndices;
    // Lowest and highest catalogue index of the figure.
    public final IntRange starRange;

    /**
     * Keeps lines as given and derives links, starIndices and starRange from it.
     */
    Constellation(String label, int region, int[][] lines) {
        this.label = label;
        this.region = region;
        this.lines = lines;
        this.links = Arrays.asList(lines);
        // The LinkedHashSet drops repeated indices but keeps first-seen order. For ARA, the
        // closing repeat of 152 is dropped, giving [152, 355, 151, 246, 339, 407, 208].
        LinkedHashSet<Integer> stars = new LinkedHashSet<>();
        for (int[] line : lines) {
            for (int index : line) {
                stars.add(index);
            }
        }
        // Copied into an ArrayList for indexed access; the result is an ordinary list, not a view
        // of the set.
        this.starIndices = new ArrayList<>(stars);
        // Starting from the extremes lets the first index replace both bounds. If there were no
        // indices, first would stay above last and the range would be empty.
        int first = Integer.MAX_VALUE;
        int last = Integer.MIN_VALUE;
        for (int index : stars) {
            first = Math.min(first, index);
            last = Math.max(last, index);
        }
        // For ARA the loop gives 151 and 407, so starRange is 151..407 and iterates every index in
        // between, not only the figure's stars.
        this.starRange = new IntRange(first, last);
    }

    /**
     * The label, as for DeepSkyObject: the search screen returns it and findObjectByName reads it.
     */
    @Override
    public String toString() {
        return this.label;
    }
}

/*
 * Collects stateless helpers for a sky view: maps from constellations, deep-sky objects, planets
 * and integer star keys to display names read from string resources; a name search that tries
 * planets, then deep-sky objects, then constellations, then catalog stars; and small angle,
 * colour, vector, matrix and quaternion routines. getAllPlanetsMap builds one ephemeris provider
 * per Body through createPlanetProvider. For ordinal 4 that method hands over EARTH_SERIES, whose
 * getSeries wraps the vsop87Terms table. The class also implements several callback and factory
 * interfaces, and the static instances are what callers pass where those interfaces are expected.
 * Both location-client methods pick a newer or older service message from the version of a named
 * feature, and rethrow failures unchecked through sneakyThrow. The only shared mutable state they
 * touch is the client's listener map, which is read and changed under its own lock.
 */
package app.sky;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Geocoder;
import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import android.os.ResultReceiver;

import adapters.BindingAdapters;

import api.ApiRequest;
import api.FeatureList;

import assetpacks.AssetSyncListener;
import assetpacks.Logger;

import assetservice.AssetModuleService;
import assetservice.AssetModuleServiceProxy;
import assetservice.BinderInterfaceFactory;

import binder.ServiceCall;

import callbacks.LocationCallbacks;

import sky.catalog.Constellation;
import sky.catalog.DeepSkyObject;
import sky.catalog.SkyConstants;
import sky.catalog.StarCatalog;

import collections.CollectionSizes;
import kotlin.collections.IntIterator;
import collections.MapUtils;

import com.cylano.astrolapp.R;

import app.ephemeris.Body;
import app.ephemeris.ConstantEphemeris;
import app.ephemeris.Ephemeris;
import ephemeris.EphemerisMap;
import app.ephemeris.EphemerisSource;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.drawing.GradientFill;
import app.drawing.SolidColorFill;

import geometry.Angle;
import math.Angle2;
import geometry.Matrix3;
import geometry.Quaternion;
import geometry.ReferenceFrame;
import geometry.Vector3;

import listeners.ListenerState;
import listeners.RemoteCall;

import location.CallbackMessage;
import location.CallbackStub;
import location.LocationClient;
import location.LocationRequestHolder;
import location.LocationService;
import location.ParcelUtils;
import location.RemoveMessage;
import location.RequestMessage;
import location.ResultMessage;

import mapping.IntMapper;

import astronomy.model.ObjectPosition;

import ephemeris.PeriodicSeries;

import ephemeris.EarthLongitudeVsop;
import planets.JupiterSeries;
import ephemeris.LunarConstants;
import planets.MarsSeries;
import ephemeris.PeriodicTermTable;
import planets.SaturnSeries;
import ephemeris.SeriesSource;
import ephemeris.SeriesTable;
import planets.UranusSeries;

import ranges.IntProgression;
import ranges.ProgressionIterator;
import ranges.IntRange;

import requests.LocationRequest;

import support.Pair;

import tasks.TaskListener;

import text.DirectionEstimator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.MapsKt;
import kotlin.math.MathKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A final class whose instances have no fields, so each interface method works only on its
 * arguments and static data. The static constants below are the shared instances handed to
 * callers, and any two of them behave the same.
 */
public final class AstroUtils implements TaskListener, RemoteCall, DirectionEstimator, SeriesSource, LocationCallbacks,
        AssetSyncListener, IntMapper, BinderInterfaceFactory, GradientFill {
    /**
     * Static fields initialise in textual order, so these constructors run before vsop87Terms is
     * assigned. That is harmless only because the no-argument constructor reads no static state;
     * adding such a read would see a null table.
     */
    public static final AstroUtils LAST_LOCATION_CALL = new AstroUtils();
    public static final AstroUtils FIRST_STRONG = new AstroUtils();
    public static final AstroUtils ASSET_SERVICE_FACTORY = new AstroUtils();
    public static final AstroUtils SYNC_FAILURE_LISTENER = new AstroUtils();
    public static final AstroUtils IDENTITY_MAPPER = new AstroUtils();
    public static final AstroUtils EMPTY_FILL = new AstroUtils();
    /**
     * Passed by createPlanetProvider for ordinal 4 as the series source of an EphemerisSource. The
     * table its getSeries wraps has three top-level groups holding five, two and five series, and
     * each series is a list of three-number terms.
     */
    public static final AstroUtils EARTH_SERIES = new AstroUtils();
    // Earth series: longitude, latitude and radius terms as {amplitude, phase, frequency}.
    public static final double[][][][] vsop87Terms = {{{{1.75347045673, 0.0, 0.0},
            {0.03341656456, 4.66925680417, 6283.0758499914}, {0.00034894275, 4.62610241759, 12566.1516999828},
            {3.417571e-05, 2.82886579606, 3.523118349}, {3.497056e-05, 2.74411800971, 5753.3848848968},
            {3.135896e-05, 3.62767041758, 77713.7714681205}, {2.676218e-05, 4.41808351397, 7860.4193924392},
            {2.342687e-05, 6.13516237631, 3930.2096962196}, {1.273166e-05, 2.03709655772, 529.6909650946},
            {1.324292e-05, 0.74246356352, 11506.7697697936}, {9.01855e-06, 2.04505443513, 26.2983197998},
            {1.199167e-05, 1.10962944315, 1577.3435424478}, {8.57223e-06, 3.50849156957, 398.1490034082},
            {7.79786e-06, 1.17882652114, 5223.6939198022}, {9.9025e-06, 5.23268129594, 5884.9268465832},
            {7.53141e-06, 2.53339053818, 5507.5532386674}, {5.05264e-06, 4.58292563052, 18849.2275499742},
            {4.92379e-06, 4.20506639861, 775.522611324}, {3.56655e-06, 2.91954116867, 0.0673103028},
            {2.84125e-06, 1.89869034186, 796.2980068164}, {2.4281e-06, 0.34481140906, 5486.777843175},
            {3.17087e-06, 5.84901952218, 11790.6290886588}, {2.71039e-06, 0.31488607649, 10977.078804699},
            {2.0616e-06, 4.80646606059, 2544.3144198834}, {2.05385e-06, 1.86947813692, 5573.1428014331},
            {2.02261e-06, 2.45767795458, 6069.7767545534}, {1.26184e-06, 1.0830263021, 20.7753954924},
            {1.55516e-06, 0.83306073807, 213.299095438}, {1.15132e-06, 0.64544911683, 0.9803210682},
            {1.02851e-06, 0.63599846727, 4694.0029547076}, {1.01724e-06, 4.26679821365, 7.1135470008},
            {9.9206e-07, 6.20992940258, 2146.1654164752}, {1.32212e-06, 3.41118275555, 2942.4634232916},
            {9.7607e-07, 0.6810127227, 155.4203994342}, {8.5128e-07, 1.29870743025, 6275.9623029906},
            {7.4651e-07, 1.75508916159, 5088.6288397668}, {1.01895e-06, 0.97569221824, 15720.8387848784},
            {8.4711e-07, 3.67080093025, 71430.69561812909}, {7.3547e-07, 4.67926565481, 801.8209311238},
            {7.3874e-07, 3.50319443167, 3154.6870848956}, {7.8756e-07, 3.03698313141, 12036.4607348882},
            {7.9637e-07, 1.807913307, 17260.1546546904}, {8.5803e-07, 5.98322631256, 161000.6857376741},
            {5.6963e-07, 2.78430398043, 6286.5989683404}, {6.1148e-07, 1.81839811024, 7084.8967811152},
            {6.9627e-07, 0.83297596966, 9437.762934887}, {5.6116e-07, 4.38694880779, 14143.4952424306},
            {6.2449e-07, 3.97763880587, 8827.3902698748}, {5.1145e-07, 0.28306864501, 5856.4776591154},
            {5.5577e-07, 3.47006009062, 6279.5527316424}, {4.1036e-07, 5.36817351402, 8429.2412664666},
            {5.1605e-07, 1.33282746983, 1748.016413067}, {5.1992e-07, 0.18914945834, 12139.5535091068},
            {4.9e-07, 0.48735065033, 1194.4470102246}, {3.92e-07, 6.16832995016, 10447.3878396044},
            {3.5566e-07, 1.77597314691, 6812.766815086}, {3.677e-07, 6.04133859347, 10213.285546211},
            {3.6596e-07, 2.56955238628, 1059.3819301892}, {3.3291e-07, 0.59309499459, 17789.845619785},
            {3.5954e-07, 1.70876111898, 2352.8661537718}, {4.0938e-07, 2.39850881707, 19651.048481098},
            {3.0047e-07, 2.73975123935, 1349.8674096588}, {3.0412e-07, 0.44294464135, 83996.84731811189},
            {2.3663e-07, 0.48473567763, 8031.0922630584}, {2.3574e-07, 2.06527720049, 3340.6124266998},
            {2.1089e-07, 4.14825464101, 951.7184062506}, {2.4738e-07, 0.21484762138, 3.5904286518},
            {2.5352e-07, 3.16470953405, 4690.4798363586}},
            {{6283.31966747491, 0.0, 0.0}, {0.00206058863, 2.67823455584, 6283.0758499914},
            {4.30343e-05, 2.63512650414, 12566.1516999828}, {4.25264e-06, 1.59046980729, 3.523118349},
            {1.08977e-06, 2.96618001993, 1577.3435424478}, {9.3478e-07, 2.59212835365, 18849.2275499742},
            {1.19261e-06, 5.79557487799, 26.2983197998}, {7.2122e-07, 1.13846158196, 529.6909650946},
            {6.7768e-07, 1.87472304791, 398.1490034082}, {6.7327e-07, 4.40918235168, 5507.5532386674},
            {5.9027e-07, 2.8879703846, 5223.6939198022}, {5.5976e-07, 2.17471680261, 155.4203994342},
            {4.5407e-07, 0.39803079805, 796.2980068164}, {3.6369e-07, 0.46624739835, 775.522611324},
            {2.8958e-07, 2.64707383882, 7.1135470008}, {1.9097e-07, 1.84628332577, 5486.777843175},
            {2.0844e-07, 5.34138275149, 0.9803210682}, {1.8508e-07, 4.96855124577, 213.299095438},
            {1.6233e-07, 0.03216483047, 2544.3144198834}, {1.7293e-07, 2.99116864949, 6275.9623029906},
            {1.5832e-07, 1.43049285325, 2146.1654164752}, {1.4615e-07, 1.20532366323, 10977.078804699},
            {1.1877e-07, 3.25804815607, 5088.6288397668}, {1.1514e-07, 2.07502418155, 4694.0029547076},
            {9.721e-08, 4.23925472239, 1349.8674096588}, {9.969e-08, 1.30262991097, 6286.5989683404},
            {9.452e-08, 2.69957062864, 242.728603974}, {1.2461e-07, 2.83432285512, 1748.016413067},
            {1.1808e-07, 5.2737979048, 1194.4470102246}, {8.577e-08, 5.64475868067, 951.7184062506},
            {1.0641e-07, 0.76614199202, 553.5694028424}, {7.576e-08, 5.30062664886, 2352.8661537718},
            {5.834e-08, 1.76649917904, 1059.3819301892}, {6.385e-08, 2.65033984967, 9437.762934887}},
            {{0.0005291887, 0.0, 0.0}, {8.719837e-05, 1.07209665242, 6283.0758499914},
            {3.09125e-06, 0.86728818832, 12566.1516999828}, {2.7339e-07, 0.05297871691, 3.523118349},
            {1.6334e-07, 5.18826691036, 26.2983197998}, {1.5752e-07, 3.6845788943, 155.4203994342},
            {9.541e-08, 0.75742297675, 18849.2275499742}, {8.937e-08, 2.05705419118, 77713.7714681205},
            {6.952e-08, 0.8267330541, 775.522611324}, {5.064e-08, 4.66284525271, 1577.3435424478},
            {4.061e-08, 1.03057162962, 7.1135470008}, {3.463e-08, 5.14074632811, 796.2980068164},
            {3.169e-08, 6.05291851171, 5507.5532386674}, {3.02e-08, 1.19246506441, 242.728603974},
            {2.886e-08, 6.11652627155, 529.6909650946}, {3.81e-08, 3.4405080349, 5573.1428014331},
            {2.714e-08, 0.30637881025, 398.1490034082}, {2.371e-08, 4.38118838167, 5223.6939198022},
            {2.538e-08, 2.27992810679, 553.5694028424}, {2.079e-08, 3.75435330484, 0.9803210682}},
            {{2.89226e-06, 5.84384198723, 6283.0758499914}, {3.4955e-07, 0.0, 0.0},
            {1.6819e-07, 5.48766912348, 12566.1516999828}, {2.962e-08, 5.19577265202, 155.4203994342},
            {1.288e-08, 4.72200252235, 3.523118349}, {6.35e-09, 5.96925937141, 242.728603974},
            {7.14e-09, 5.30045809128, 18849.2275499742}},
            {{1.14084e-06, 3.14159265359, 0.0}, {7.717e-08, 4.13446589358, 6283.0758499914},
            {7.65e-09, 3.83803776214, 12566.1516999828}}},
            {{{2.7962e-06, 3.19870156017, 84334.66158130829}, {1.01643e-06, 5.42248619256, 5507.5532386674},
            {8.0445e-07, 3.88013204458, 5223.6939198022}, {4.3806e-07, 3.70444689758, 2352.8661537718},
            {3.1933e-07, 4.00026369781, 1577.3435424478}},
            {{9.03e-08, 3.8972906189, 5507.5532386674}, {6.177e-08, 1.73038850355, 5223.6939198022}}},
            {{{1.00013988799, 0.0, 0.0}, {0.01670699626, 3.09846350771, 6283.0758499914},
            {0.00013956023, 3.0552460962, 12566.1516999828}, {3.08372e-05, 5.19846674381, 77713.7714681205},
            {1.628461e-05, 1.17387749012, 5753.3848848968}, {1.575568e-05, 2.84685245825, 7860.4193924392},
            {9.24799e-06, 5.45292234084, 11506.7697697936}, {5.42444e-06, 4.56409149777, 3930.2096962196},
            {4.7211e-06, 3.66100022149, 5884.9268465832}, {3.2878e-06, 5.89983646482, 5223.6939198022},
            {3.45983e-06, 0.96368617687, 5507.5532386674}, {3.06784e-06, 0.29867139512, 5573.1428014331},
            {1.74844e-06, 3.01193636534, 18849.2275499742}, {2.43189e-06, 4.27349536153, 11790.6290886588},
            {2.11829e-06, 5.84714540314, 1577.3435424478}, {1.85752e-06, 5.02194447178, 10977.078804699},
            {1.09835e-06, 5.05510636285, 5486.777843175}, {9.8316e-07, 0.88681311277, 6069.7767545534},
            {8.6499e-07, 5.68959778254, 15720.8387848784}, {8.5825e-07, 1.27083733351, 161000.6857376741},
            {6.2916e-07, 0.92177108832, 529.6909650946}, {5.7056e-07, 2.01374292014, 83996.84731811189},
            {6.4903e-07, 0.27250613787, 17260.1546546904}, {4.9384e-07, 3.24501240359, 2544.3144198834},
            {5.5736e-07, 5.24159798933, 71430.69561812909}, {4.2515e-07, 6.01110242003, 6275.9623029906},
            {4.6963e-07, 2.57805070386, 775.522611324}, {3.8968e-07, 5.36071738169, 4694.0029547076},
            {4.4661e-07, 5.53715807302, 9437.762934887}, {3.566e-07, 1.67468058995, 12036.4607348882},
            {3.1921e-07, 0.18368229781, 5088.6288397668}, {3.1846e-07, 1.77775642085, 398.1490034082},
            {3.3193e-07, 0.24370300098, 7084.8967811152}, {3.8245e-07, 2.39255343974, 8827.3902698748},
            {2.8464e-07, 1.21344868176, 6286.5989683404}, {3.749e-07, 0.82952922332, 19651.048481098},
            {3.6957e-07, 4.90107591914, 12139.5535091068}, {3.4537e-07, 1.84270693282, 2942.4634232916},
            {2.6275e-07, 4.58896850401, 10447.3878396044}, {2.4596e-07, 3.78660875483, 8429.2412664666},
            {2.3587e-07, 0.26866117066, 796.2980068164}, {2.7793e-07, 1.89934330904, 6279.5527316424}},
            {{0.00103018608, 1.10748969588, 6283.0758499914}, {1.721238e-05, 1.06442301418, 12566.1516999828},
            {7.02215e-06, 3.14159265359, 0.0}, {3.2346e-07, 1.02169059149, 18849.2275499742},
            {3.0799e-07, 2.84353804832, 5507.5532386674}, {2.4971e-07, 1.31906709482, 5223.6939198022},
            {1.8485e-07, 1.42429748614, 1577.3435424478}, {1.0078e-07, 5.91378194648, 10977.078804699},
            {8.634e-08, 0.27146150602, 5486.777843175}, {8.654e-08, 1.42046854427, 6275.9623029906}},
            {{4.359385e-05, 5.78455133738, 6283.0758499914}, {1.23633e-06, 5.57934722157, 12566.1516999828},
            {1.2341e-07, 3.14159265359, 0.0}, {8.792e-08, 3.62777733395, 77713.7714681205},
            {5.689e-08, 1.86958905084, 5573.1428014331}, {3.301e-08, 5.47027913302, 18849.2275499742}},
            {{1.44595e-06, 4.27319435148, 6283.0758499914}, {6.729e-08, 3.91697608662, 12566.1516999828}},
            {{3.858e-08, 2.56384387339, 6283.0758499914}}}};
    /**
     * Further interchangeable instances. Their onStart, onStop and onResult bodies are empty, so
     * any call through those methods returns without effect.
     */
    public static final AstroUtils LOCATION_CALLBACKS = new AstroUtils();
    public static final AstroUtils UPDATES_REMOVER = new AstroUtils();
    public static final AstroUtils TASK_LISTENER = new AstroUtils();
    public static final AstroUtils SHARED = new AstroUtils();
    // Transparent, so it draws nothing: the shape of what is out of view.
    public static final SolidColorFill zeroInstance = new SolidColorFill(0);
    /**
     * Marks a support.Lazy whose value is not computed yet; compared by identity.
     */
    public static final Object UNINITIALIZED = new Object();

    public AstroUtils() {}

    /**
     * The int argument is ignored, so the instance equals one built with no arguments.
     */
    public AstroUtils(int value) {}

    /**
     * Neither the array nor the animator is read or stored, so the animator is left untouched.
     */
    public AstroUtils(int[] values, ValueAnimator animator) {}

    /**
     * Maps each constellation in Constellation.ALL to its own label field, in the iteration order
     * of ALL because a LinkedHashMap keeps insertion order. getLocalizedNames returns this map
     * when the Latin-name flag is set.
     */
    public static LinkedHashMap buildObjectNameMap() {
        Iterable constellations = Constellation.ALL;
        // Presizes the map from the collection's size through MapsKt.mapCapacity. The floor of 16
        // keeps small inputs at the default HashMap capacity; sizing only avoids rehashing and has
        // no effect on content.
        int capacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(constellations));
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap answer = new LinkedHashMap(capacity);
        for (Iterator iterator = constellations.iterator(); iterator.hasNext();) {
            Object element = iterator.next();
            Constellation constellation = (Constellation) element;
            // The key is the element itself and the cast is used only to read its label, so a
            // non-Constellation element in ALL throws ClassCastException here.
            answer.put(element, constellation.label);
        }
        return answer;
    }

    /**
     * Reads the boolean resource primary_latin, which resource qualifiers can vary per locale or
     * configuration. Returns either the labels stored on the constellations or the translated
     * strings from getConstellationNames, so the two branches can differ in which constellations
     * appear.
     */
    public static Map getLocalizedNames(Resources resources) {
        return resources.getBoolean(R.bool.primary_latin) ? buildObjectNameMap() : getConstellationNames(resources);
    }

    /**
     * Pairs each listed constellation with a string resource read eagerly at call time, so the
     * result reflects the configuration of the Resources passed in and must be rebuilt after a
     * locale change. A constellation not in this list has no entry, while buildObjectNameMap
     * covers all of Constellation.ALL.
     */
    public static Map getConstellationNames(Resources resources) {
        Pair[] args = new Pair[] {
            new Pair(Constellation.AQUARIUS, resources.getString(R.string.aqr)),
            new Pair(Constellation.AQUILA, resources.getString(R.string.aql)),
            new Pair(Constellation.ARA, resources.getString(R.string.ara)),
            new Pair(Constellation.ARIES, resources.getString(R.string.ari)), new Pair(Constellation.CANCER, resources.getString(R.string.cnc)), new Pair(Constellation.CAPRICORNUS, resources.getString(R.string.cap)), new Pair(Constellation.CRATER, resources.getString(R.string.crt)), new Pair(Constellation.DELPHINUS, resources.getString(R.string.del)), new Pair(Constellation.DRACO, resources.getString(R.string.dra)), new Pair(Constellation.EQUULEUS, resources.getString(R.string.equ)), new Pair(Constellation.ERIDANUS, resources.getString(R.string.eri)), new Pair(Constellation.HERCULES, resources.getString(R.string.her)), new Pair(Constellation.GEMINI, resources.getString(R.string.gem)), new Pair(Constellation.LEO, resources.getString(R.string.leo)), new Pair(Constellation.LIBRA, resources.getString(R.string.lib)), new Pair(Constellation.PISCES, resources.getString(R.string.psc)), new Pair(Constellation.TAURUS, resources.getString(R.string.tau)), new Pair(Constellation.SCORPIUS, resources.getString(R.string.sco)), new Pair(Constellation.SAGITTARIUS, resources.getString(R.string.sgr)), new Pair(Constellation.VIRGO, resources.getString(R.string.vir)), new Pair(Constellation.ANDROMEDA, resources.getString(R.string.and)), new Pair(Constellation.AURIGA, resources.getString(R.string.aur)), new Pair(Constellation.BOOTES, resources.getString(R.string.boo)), new Pair(Constellation.CANIS_MAJOR, resources.getString(R.string.cma)), new Pair(Constellation.CANIS_MINOR, resources.getString(R.string.cmi)), new Pair(Constellation.CASSIOPEIA, resources.getString(R.string.cas)), new Pair(Constellation.CENTAURUS, resources.getString(R.string.cen)), new Pair(Constellation.CEPHEUS, resources.getString(R.string.cep)), new Pair(Constellation.CETUS, resources.getString(R.string.cet)), new Pair(Constellation.CORONA_AUSTRALIS, resources.getString(R.string.cra)), new Pair(Constellation.CORONA_BOREALIS, resources.getString(R.string.crb)), new Pair(Constellation.CORVUS, resources.getString(R.string.crv)), new Pair(Constellation.CYGNUS, resources.getString(R.string.cyg)), new Pair(Constellation.HYDRA, resources.getString(R.string.hya)), new Pair(Constellation.LEPUS, resources.getString(R.string.lep)), new Pair(Constellation.LUPUS, resources.getString(R.string.lup)), new Pair(Constellation.LYRA, resources.getString(R.string.lyr)), new Pair(Constellation.OPHIUCHUS, resources.getString(R.string.oph)), new Pair(Constellation.ORION, resources.getString(R.string.ori)), new Pair(Constellation.PEGASUS, resources.getString(R.string.peg)), new Pair(Constellation.PERSEUS, resources.getString(R.string.per)), new Pair(Constellation.PISCIS_AUSTRINUS, resources.getString(R.string.psa)), new Pair(Constellation.SAGITTA, resources.getString(R.string.sge)), new Pair(Constellation.SERPENS, resources.getString(R.string.ser)), new Pair(Constellation.URSA_MAJOR, resources.getString(R.string.uma)), new Pair(Constellation.URSA_MINOR, resources.getString(R.string.umi)), new Pair(Constellation.TRIANGULUM, resources.getString(R.string.tri)), new Pair(Constellation.PUPPIS, resources.getString(R.string.pup)), new Pair(Constellation.SCULPTOR, resources.getString(R.string.scl)), new Pair(Constellation.CHAMAELEON, resources.getString(R.string.cha)), new Pair(Constellation.FORNAX, resources.getString(R.string.fornax)), new Pair(Constellation.LACERTA, resources.getString(R.string.lac)), new Pair(Constellation.MONOCEROS, resources.getString(R.string.mon)), new Pair(Constellation.MUSCA, resources.getString(R.string.mus)), new Pair(Constellation.VOLANS, resources.getString(R.string.vol)), new Pair(Constellation.VULPECULA, resources.getString(R.string.vul)), new Pair(Constellation.CAMELOPARDALIS, resources.getString(R.string.cam)), new Pair(Constellation.CAELUM, resources.getString(R.string.cae)), new Pair(Constellation.COMA_BERENICES, resources.getString(R.string.com)), new Pair(Constellation.INDUS, resources.getString(R.string.ind)), new Pair(Constellation.CANES_VENATICI, resources.getString(R.string.cvn)), new Pair(Constellation.CARINA, resources.getString(R.string.car)), new Pair(Constellation.HYDRUS, resources.getString(R.string.hyi)), new Pair(Constellation.LEO_MINOR, resources.getString(R.string.lmi)), new Pair(Constellation.GRUS, resources.getString(R.string.gru)), new Pair(Constellation.CRUX, resources.getString(R.string.cru)), new Pair(Constellation.LYNX, resources.getString(R.string.lyn)), new Pair(Constellation.ANTLIA, resources.getString(R.string.ant)), new Pair(Constellation.PICTOR, resources.getString(R.string.pic)), new Pair(Constellation.MICROSCOPIUM, resources.getString(R.string.mic)), new Pair(Constellation.RETICULUM, resources.getString(R.string.ret)), new Pair(Constellation.OCTANS, resources.getString(R.string.oct)), new Pair(Constellation.APUS, resources.getString(R.string.aps)), new Pair(Constellation.HOROLOGIUM, resources.getString(R.string.hor)), new Pair(Constellation.PAVO, resources.getString(R.string.pav)), new Pair(Constellation.PHOENIX, resources.getString(R.string.phe)), new Pair(Constellation.PYXIS, resources.getString(R.string.pyx)), new Pair(Constellation.SCUTUM, resources.getString(R.string.sct)), new Pair(Constellation.DORADO, resources.getString(R.string.dor)), new Pair(Constellation.VELA, resources.getString(R.string.vel)), new Pair(Constellation.SEXTANS, resources.getString(R.string.sex)), new Pair(Constellation.TRIANGULUM_AUSTRALE, resources.getString(R.string.tra)), new Pair(Constellation.MENSA, resources.getString(R.string.men)), new Pair(Constellation.COLUMBA, resources.getString(R.string.col)), new Pair(Constellation.TELESCOPIUM, resources.getString(R.string.tel)), new Pair(Constellation.TUCANA, resources.getString(R.string.tuc)), new Pair(Constellation.NORMA, resources.getString(R.string.nor)), new Pair(Constellation.CIRCINUS, resources.getString(R.string.cir))
        };
        // MapUtils.mapOf turns the pairs into the returned map. No filtering is done, so a blank
        // translation comes back as a blank name, unlike in getStarNames.
        return MapUtils.mapOf(args);
    }

    /**
     * Builds the deep-sky name map, then copies across only entries whose name has at least one
     * character that is neither whitespace nor a space character. Setting a translation to an
     * empty or all-space string therefore drops that object from the result. The copy is filled in
     * the iteration order of the intermediate map.
     */
    public static LinkedHashMap getStarNames(Resources resources) {
        Pair[] args = new Pair[] {
            new Pair(DeepSkyObject.M1, resources.getString(R.string.M1)),
            new Pair(DeepSkyObject.M6, resources.getString(R.string.M6)),
            new Pair(DeepSkyObject.M7, resources.getString(R.string.M7)),
            new Pair(DeepSkyObject.M8, resources.getString(R.string.M8)),
            new Pair(DeepSkyObject.M11, resources.getString(R.string.M11)),
            new Pair(DeepSkyObject.M13, resources.getString(R.string.M13)),
            new Pair(DeepSkyObject.M16, resources.getString(R.string.M16)),
            new Pair(DeepSkyObject.M17, resources.getString(R.string.M17)),
            new Pair(DeepSkyObject.M20, resources.getString(R.string.M20)),
            new Pair(DeepSkyObject.M22, resources.getString(R.string.M22)),
            new Pair(DeepSkyObject.M24, resources.getString(R.string.M24)),
            new Pair(DeepSkyObject.M27, resources.getString(R.string.M27)), new Pair(DeepSkyObject.M29, resources.getString(R.string.M29)), new Pair(DeepSkyObject.M31, resources.getString(R.string.M31)),
            new Pair(DeepSkyObject.M33, resources.getString(R.string.M33)),
            new Pair(DeepSkyObject.M42, resources.getString(R.string.M42)),
            new Pair(DeepSkyObject.M43, resources.getString(R.string.M43)),
            new Pair(DeepSkyObject.M44, resources.getString(R.string.M44)),
            new Pair(DeepSkyObject.M45, resources.getString(R.string.M45)),
            new Pair(DeepSkyObject.M51, resources.getString(R.string.M51)),
            new Pair(DeepSkyObject.M57, resources.getString(R.string.M57)),
            new Pair(DeepSkyObject.M63, resources.getString(R.string.M63)),
            new Pair(DeepSkyObject.M64, resources.getString(R.string.M64)),
            new Pair(DeepSkyObject.M65, resources.getString(R.string.M65)),
            new Pair(DeepSkyObject.M66, resources.getString(R.string.M66)),
            new Pair(DeepSkyObject.M76, resources.getString(R.string.M76)),
            new Pair(DeepSkyObject.M81, resources.getString(R.string.M81)),
            new Pair(DeepSkyObject.M82, resources.getString(R.string.M82)),
            new Pair(DeepSkyObject.M83, resources.getString(R.string.M83)),
            new Pair(DeepSkyObject.M87, resources.getString(R.string.M87)),
            new Pair(DeepSkyObject.M97, resources.getString(R.string.M97)), new Pair(DeepSkyObject.M101, resources.getString(R.string.M101)),
            new Pair(DeepSkyObject.M102, resources.getString(R.string.M102)),
            new Pair(DeepSkyObject.M104, resources.getString(R.string.M104))
        };
        // Intermediate map holding every name, blank ones included; only the filtered copy is
        // returned.
        Map original = MapUtils.mapOf(args);
        // A LinkedHashMap so the filtered result keeps the order in which entries are visited
        // below.
        LinkedHashMap destination = new LinkedHashMap();
        for (Iterator iterator = original.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            CharSequence value = (CharSequence) entry.getValue();
            // Keep only entries whose name is not blank.
            boolean isBlank = true;
            // An empty name skips the scan and stays blank. Otherwise indices 0 to length − 1 are
            // walked in order and the scan stops at the first non-blank character, so a name like
            // "  M" takes three reads before it is kept.
            if (value.length() != 0) {
                IntProgression indices = new IntRange(0, value.length() - 1);
                if (!(indices instanceof Collection) || !((Collection) indices).isEmpty()) {
                    Iterator indexIterator = indices.iterator();
                    while (((ProgressionIterator) indexIterator).hasNext) {
                        char ch = value.charAt(((IntIterator) indexIterator).nextInt());
                        // A character counts as blank if either test holds. isWhitespace covers
                        // tabs and line breaks but excludes no-break spaces, which isSpaceChar
                        // catches, so a name made only of U+00A0 is also dropped.
                        if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch)) {
                            isBlank = false;
                            break;
                        }
                    }
                }
            }
            // Kept entries reuse the original key and value objects unchanged.
            if (!isBlank) {
                destination.put(entry.getKey(), entry.getValue());
            }
        }
        return destination;
    }

    /**
     * Maps each listed Body to its translated name. getAllPlanetsMap is keyed by the same enum
     * constants, so a Body absent from this list would have a provider but no name.
     */
    public static Map getPlanetNames(Resources resources) {
        Pair[] args = new Pair[] {
            new Pair(Body.EARTH, resources.getString(R.string.earth_name)),
            new Pair(Body.SUN, resources.getString(R.string.sun_name)),
            new Pair(Body.MOON, resources.getString(R.string.moon_name)),
            new Pair(Body.MERCURY, resources.getString(R.string.mercury_name)),
            new Pair(Body.VENUS, resources.getString(R.string.venus_name)),
            new Pair(Body.MARS, resources.getString(R.string.mars_name)),
            new Pair(Body.JUPITER, resources.getString(R.string.jupiter_name)),
            new Pair(Body.SATURN, resources.getString(R.string.saturn_name)),
            new Pair(Body.URANUS, resources.getString(R.string.uranus_name)),
            new Pair(Body.NEPTUNE, resources.getString(R.string.neptune_name)),
            new Pair(Body.PLUTO, resources.getString(R.string.pluto_name))
        };
        return MapUtils.mapOf(args);
    }

    /**
     * Keys are plain integers, not catalog objects, and the listed keys are sparse: 20, 29 and 32,
     * for example, have no entry, so a lookup by those keys finds nothing rather than an empty
     * name. Each resource is read once per call, so the map follows the configuration of the
     * Resources argument.
     */
    public static Map getIauStarNames(Resources resources) {
        Pair[] args = new Pair[] { BindingAdapters.to(0, resources.getString(R.string.iau_name_0)), BindingAdapters.to(1, resources.getString(R.string.iau_name_1)), BindingAdapters.to(2, resources.getString(R.string.iau_name_2)), BindingAdapters.to(3, resources.getString(R.string.iau_name_3)), BindingAdapters.to(4, resources.getString(R.string.iau_name_4)), BindingAdapters.to(5, resources.getString(R.string.iau_name_5)), BindingAdapters.to(6, resources.getString(R.string.iau_name_6)), BindingAdapters.to(7, resources.getString(R.string.iau_name_7)), BindingAdapters.to(8, resources.getString(R.string.iau_name_8)), BindingAdapters.to(9, resources.getString(R.string.iau_name_9)), BindingAdapters.to(10, resources.getString(R.string.iau_name_10)), BindingAdapters.to(11, resources.getString(R.string.iau_name_11)), BindingAdapters.to(12, resources.getString(R.string.iau_name_12)), BindingAdapters.to(13, resources.getString(R.string.iau_name_13)), BindingAdapters.to(14, resources.getString(R.string.iau_name_14)), BindingAdapters.to(15, resources.getString(R.string.iau_name_15)), BindingAdapters.to(16, resources.getString(R.string.iau_name_16)), BindingAdapters.to(17, resources.getString(R.string.iau_name_17)), BindingAdapters.to(18, resources.getString(R.string.iau_name_18)), BindingAdapters.to(19, resources.getString(R.string.iau_name_19)), BindingAdapters.to(21, resources.getString(R.string.iau_name_21)), BindingAdapters.to(22, resources.getString(R.string.iau_name_22)), BindingAdapters.to(23, resources.getString(R.string.iau_name_23)), BindingAdapters.to(24, resources.getString(R.string.iau_name_24)), BindingAdapters.to(25, resources.getString(R.string.iau_name_25)), BindingAdapters.to(26, resources.getString(R.string.iau_name_26)), BindingAdapters.to(27, resources.getString(R.string.iau_name_27)), BindingAdapters.to(28, resources.getString(R.string.iau_name_28)), BindingAdapters.to(30, resources.getString(R.string.iau_name_30)), BindingAdapters.to(31, resources.getString(R.string.iau_name_31)), BindingAdapters.to(33, resources.getString(R.string.iau_name_33)), BindingAdapters.to(34, resources.getString(R.string.iau_name_34)), BindingAdapters.to(35, resources.getString(R.string.iau_name_35)), BindingAdapters.to(36, resources.getString(R.string.iau_name_36)), BindingAdapters.to(37, resources.getString(R.string.iau_name_37)), BindingAdapters.to(38, resources.getString(R.string.iau_name_38)),
            BindingAdapters.to(39, resources.getString(R.string.iau_name_39)), BindingAdapters.to(40, resources.getString(R.string.iau_name_40)), BindingAdapters.to(41, resources.getString(R.string.iau_name_41)), BindingAdapters.to(42, resources.getString(R.string.iau_name_42)), BindingAdapters.to(43, resources.getString(R.string.iau_name_43)), BindingAdapters.to(44, resources.getString(R.string.iau_name_44)), BindingAdapters.to(45, resources.getString(R.string.iau_name_45)), BindingAdapters.to(46, resources.getString(R.string.iau_name_46)), BindingAdapters.to(47, resources.getString(R.string.iau_name_47)), BindingAdapters.to(48, resources.getString(R.string.iau_name_48)), BindingAdapters.to(50, resources.getString(R.string.iau_name_50)), BindingAdapters.to(51, resources.getString(R.string.iau_name_51)), BindingAdapters.to(52, resources.getString(R.string.iau_name_52)), BindingAdapters.to(53, resources.getString(R.string.iau_name_53)), BindingAdapters.to(54, resources.getString(R.string.iau_name_54)), BindingAdapters.to(55, resources.getString(R.string.iau_name_55)), BindingAdapters.to(56, resources.getString(R.string.iau_name_56)), BindingAdapters.to(57, resources.getString(R.string.iau_name_57)), BindingAdapters.to(58, resources.getString(R.string.iau_name_58)), BindingAdapters.to(59, resources.getString(R.string.iau_name_59)), BindingAdapters.to(60, resources.getString(R.string.iau_name_60)), BindingAdapters.to(61, resources.getString(R.string.iau_name_61)), BindingAdapters.to(62, resources.getString(R.string.iau_name_62)), BindingAdapters.to(64, resources.getString(R.string.iau_name_64)), BindingAdapters.to(65, resources.getString(R.string.iau_name_65)), BindingAdapters.to(66, resources.getString(R.string.iau_name_66)), BindingAdapters.to(67, resources.getString(R.string.iau_name_67)), BindingAdapters.to(68, resources.getString(R.string.iau_name_68)), BindingAdapters.to(69, resources.getString(R.string.iau_name_69)), BindingAdapters.to(70, resources.getString(R.string.iau_name_70)), BindingAdapters.to(71, resources.getString(R.string.iau_name_71)), BindingAdapters.to(72, resources.getString(R.string.iau_name_72)), BindingAdapters.to(73, resources.getString(R.string.iau_name_73)), BindingAdapters.to(74, resources.getString(R.string.iau_name_74)), BindingAdapters.to(75, resources.getString(R.string.iau_name_75)), BindingAdapters.to(79, resources.getString(R.string.iau_name_79)), BindingAdapters.to(80, resources.getString(R.string.iau_name_80)), BindingAdapters.to(81, resources.getString(R.string.iau_name_81)), BindingAdapters.to(82, resources.getString(R.string.iau_name_82)), BindingAdapters.to(84, resources.getString(R.string.iau_name_84)), BindingAdapters.to(85, resources.getString(R.string.iau_name_85)), BindingAdapters.to(86, resources.getString(R.string.iau_name_86)), BindingAdapters.to(87, resources.getString(R.string.iau_name_87)), BindingAdapters.to(88, resources.getString(R.string.iau_name_88)), BindingAdapters.to(89, resources.getString(R.string.iau_name_89)), BindingAdapters.to(91, resources.getString(R.string.iau_name_91)), BindingAdapters.to(92, resources.getString(R.string.iau_name_92)), BindingAdapters.to(93, resources.getString(R.string.iau_name_93)), BindingAdapters.to(95, resources.getString(R.string.iau_name_95)), BindingAdapters.to(97, resources.getString(R.string.iau_name_97)), BindingAdapters.to(98, resources.getString(R.string.iau_name_98)), BindingAdapters.to(100, resources.getString(R.string.iau_name_100)), BindingAdapters.to(101, resources.getString(R.string.iau_name_101)), BindingAdapters.to(102, resources.getString(R.string.iau_name_102)), BindingAdapters.to(103, resources.getString(R.string.iau_name_103)), BindingAdapters.to(104, resources.getString(R.string.iau_name_104)), BindingAdapters.to(105, resources.getString(R.string.iau_name_105)), BindingAdapters.to(106, resources.getString(R.string.iau_name_106)), BindingAdapters.to(108, resources.getString(R.string.iau_name_108)), BindingAdapters.to(109, resources.getString(R.string.iau_name_109)), BindingAdapters.to(110, resources.getString(R.string.iau_name_110)), BindingAdapters.to(112, resources.getString(R.string.iau_name_112)), BindingAdapters.to(115, resources.getString(R.string.iau_name_115)), BindingAdapters.to(117, resources.getString(R.string.iau_name_117)), BindingAdapters.to(118, resources.getString(R.string.iau_name_118)), BindingAdapters.to(119, resources.getString(R.string.iau_name_119)), BindingAdapters.to(120, resources.getString(R.string.iau_name_120)), BindingAdapters.to(121, resources.getString(R.string.iau_name_121)), BindingAdapters.to(123, resources.getString(R.string.iau_name_123)), BindingAdapters.to(125, resources.getString(R.string.iau_name_125)), BindingAdapters.to(126, resources.getString(R.string.iau_name_126)), BindingAdapters.to(127, resources.getString(R.string.iau_name_127)), BindingAdapters.to(129, resources.getString(R.string.iau_name_129)), BindingAdapters.to(130, resources.getString(R.string.iau_name_130)), BindingAdapters.to(133, resources.getString(R.string.iau_name_133)), BindingAdapters.to(135, resources.getString(R.string.iau_name_135)), BindingAdapters.to(137, resources.getString(R.string.iau_name_137)), BindingAdapters.to(138, resources.getString(R.string.iau_name_138)), BindingAdapters.to(139, resources.getString(R.string.iau_name_139)), BindingAdapters.to(145, resources.getString(R.string.iau_name_145)), BindingAdapters.to(147, resources.getString(R.string.iau_name_147)), BindingAdapters.to(148, resources.getString(R.string.iau_name_148)), BindingAdapters.to(152, resources.getString(R.string.iau_name_152)), BindingAdapters.to(153, resources.getString(R.string.iau_name_153)), BindingAdapters.to(154, resources.getString(R.string.iau_name_154)), BindingAdapters.to(155, resources.getString(R.string.iau_name_155)), BindingAdapters.to(156, resources.getString(R.string.iau_name_156)), BindingAdapters.to(157, resources.getString(R.string.iau_name_157)), BindingAdapters.to(160, resources.getString(R.string.iau_name_160)), BindingAdapters.to(161, resources.getString(R.string.iau_name_161)), BindingAdapters.to(162, resources.getString(R.string.iau_name_162)), BindingAdapters.to(164, resources.getString(R.string.iau_name_164)), BindingAdapters.to(165, resources.getString(R.string.iau_name_165)), BindingAdapters.to(167, resources.getString(R.string.iau_name_167)), BindingAdapters.to(168, resources.getString(R.string.iau_name_168)), BindingAdapters.to(171, resources.getString(R.string.iau_name_171)), BindingAdapters.to(177, resources.getString(R.string.iau_name_177)), BindingAdapters.to(178, resources.getString(R.string.iau_name_178)), BindingAdapters.to(180, resources.getString(R.string.iau_name_180)), BindingAdapters.to(182, resources.getString(R.string.iau_name_182)), BindingAdapters.to(184, resources.getString(R.string.iau_name_184)), BindingAdapters.to(186, resources.getString(R.string.iau_name_186)), BindingAdapters.to(187, resources.getString(R.string.iau_name_187)), BindingAdapters.to(188, resources.getString(R.string.iau_name_188)), BindingAdapters.to(189, resources.getString(R.string.iau_name_189)), BindingAdapters.to(190, resources.getString(R.string.iau_name_190)), BindingAdapters.to(195, resources.getString(R.string.iau_name_195)), BindingAdapters.to(201, resources.getString(R.string.iau_name_201)), BindingAdapters.to(202, resources.getString(R.string.iau_name_202)), BindingAdapters.to(204, resources.getString(R.string.iau_name_204)), BindingAdapters.to(207, resources.getString(R.string.iau_name_207)), BindingAdapters.to(209, resources.getString(R.string.iau_name_209)), BindingAdapters.to(214, resources.getString(R.string.iau_name_214)), BindingAdapters.to(215, resources.getString(R.string.iau_name_215)), BindingAdapters.to(218, resources.getString(R.string.iau_name_218)), BindingAdapters.to(219, resources.getString(R.string.iau_name_219)), BindingAdapters.to(221, resources.getString(R.string.iau_name_221)), BindingAdapters.to(222, resources.getString(R.string.iau_name_222)), BindingAdapters.to(230, resources.getString(R.string.iau_name_230)), BindingAdapters.to(231, resources.getString(R.string.iau_name_231)), BindingAdapters.to(232, resources.getString(R.string.iau_name_232)), BindingAdapters.to(233, resources.getString(R.string.iau_name_233)), BindingAdapters.to(236, resources.getString(R.string.iau_name_236)), BindingAdapters.to(242, resources.getString(R.string.iau_name_242)), BindingAdapters.to(248, resources.getString(R.string.iau_name_248)), BindingAdapters.to(249, resources.getString(R.string.iau_name_249)), BindingAdapters.to(253, resources.getString(R.string.iau_name_253)), BindingAdapters.to(255, resources.getString(R.string.iau_name_255)), BindingAdapters.to(257, resources.getString(R.string.iau_name_257)), BindingAdapters.to(259, resources.getString(R.string.iau_name_259)), BindingAdapters.to(261, resources.getString(R.string.iau_name_261)), BindingAdapters.to(268, resources.getString(R.string.iau_name_268)), BindingAdapters.to(270, resources.getString(R.string.iau_name_270)), BindingAdapters.to(273, resources.getString(R.string.iau_name_273)), BindingAdapters.to(274, resources.getString(R.string.iau_name_274)), BindingAdapters.to(275, resources.getString(R.string.iau_name_275)), BindingAdapters.to(277, resources.getString(R.string.iau_name_277)), BindingAdapters.to(281, resources.getString(R.string.iau_name_281)), BindingAdapters.to(282, resources.getString(R.string.iau_name_282)), BindingAdapters.to(283, resources.getString(R.string.iau_name_283)), BindingAdapters.to(286, resources.getString(R.string.iau_name_286)), BindingAdapters.to(290, resources.getString(R.string.iau_name_290)), BindingAdapters.to(293, resources.getString(R.string.iau_name_293)),
            BindingAdapters.to(294, resources.getString(R.string.iau_name_294)), BindingAdapters.to(297, resources.getString(R.string.iau_name_297)), BindingAdapters.to(299, resources.getString(R.string.iau_name_299)), BindingAdapters.to(311, resources.getString(R.string.iau_name_311)), BindingAdapters.to(313, resources.getString(R.string.iau_name_313)), BindingAdapters.to(315, resources.getString(R.string.iau_name_315)), BindingAdapters.to(319, resources.getString(R.string.iau_name_319)), BindingAdapters.to(325, resources.getString(R.string.iau_name_325)), BindingAdapters.to(329, resources.getString(R.string.iau_name_329)), BindingAdapters.to(337, resources.getString(R.string.iau_name_337)), BindingAdapters.to(338, resources.getString(R.string.iau_name_338)), BindingAdapters.to(339, resources.getString(R.string.iau_name_339)), BindingAdapters.to(341, resources.getString(R.string.iau_name_341)), BindingAdapters.to(342, resources.getString(R.string.iau_name_342)), BindingAdapters.to(343, resources.getString(R.string.iau_name_343)), BindingAdapters.to(345, resources.getString(R.string.iau_name_345)), BindingAdapters.to(353, resources.getString(R.string.iau_name_353)), BindingAdapters.to(354, resources.getString(R.string.iau_name_354)), BindingAdapters.to(360, resources.getString(R.string.iau_name_360)), BindingAdapters.to(363, resources.getString(R.string.iau_name_363)), BindingAdapters.to(365, resources.getString(R.string.iau_name_365)), BindingAdapters.to(371, resources.getString(R.string.iau_name_371)), BindingAdapters.to(372, resources.getString(R.string.iau_name_372)), BindingAdapters.to(378, resources.getString(R.string.iau_name_378)), BindingAdapters.to(382, resources.getString(R.string.iau_name_382)), BindingAdapters.to(384, resources.getString(R.string.iau_name_384)), BindingAdapters.to(385, resources.getString(R.string.iau_name_385)), BindingAdapters.to(394, resources.getString(R.string.iau_name_394)), BindingAdapters.to(395, resources.getString(R.string.iau_name_395)), BindingAdapters.to(399, resources.getString(R.string.iau_name_399)), BindingAdapters.to(403, resources.getString(R.string.iau_name_403)), BindingAdapters.to(412, resources.getString(R.string.iau_name_412)), BindingAdapters.to(415, resources.getString(R.string.iau_name_415)), BindingAdapters.to(418, resources.getString(R.string.iau_name_418)), BindingAdapters.to(419, resources.getString(R.string.iau_name_419)), BindingAdapters.to(428, resources.getString(R.string.iau_name_428)), BindingAdapters.to(431, resources.getString(R.string.iau_name_431)), BindingAdapters.to(444, resources.getString(R.string.iau_name_444)), BindingAdapters.to(446, resources.getString(R.string.iau_name_446)), BindingAdapters.to(447, resources.getString(R.string.iau_name_447)), BindingAdapters.to(448, resources.getString(R.string.iau_name_448)), BindingAdapters.to(457, resources.getString(R.string.iau_name_457)), BindingAdapters.to(460, resources.getString(R.string.iau_name_460)), BindingAdapters.to(461, resources.getString(R.string.iau_name_461)), BindingAdapters.to(463, resources.getString(R.string.iau_name_463)), BindingAdapters.to(475, resources.getString(R.string.iau_name_475)), BindingAdapters.to(476, resources.getString(R.string.iau_name_476)),
            BindingAdapters.to(478, resources.getString(R.string.iau_name_478)),
            BindingAdapters.to(483, resources.getString(R.string.iau_name_483)), BindingAdapters.to(493, resources.getString(R.string.iau_name_493)), BindingAdapters.to(505, resources.getString(R.string.iau_name_505)), BindingAdapters.to(520, resources.getString(R.string.iau_name_520)), BindingAdapters.to(522, resources.getString(R.string.iau_name_522)), BindingAdapters.to(524, resources.getString(R.string.iau_name_524)), BindingAdapters.to(530, resources.getString(R.string.iau_name_530)), BindingAdapters.to(540, resources.getString(R.string.iau_name_540)), BindingAdapters.to(541, resources.getString(R.string.iau_name_541)), BindingAdapters.to(543, resources.getString(R.string.iau_name_543)), BindingAdapters.to(566, resources.getString(R.string.iau_name_566)), BindingAdapters.to(568, resources.getString(R.string.iau_name_568)), BindingAdapters.to(571, resources.getString(R.string.iau_name_571)), BindingAdapters.to(584, resources.getString(R.string.iau_name_584)), BindingAdapters.to(590, resources.getString(R.string.iau_name_590)), BindingAdapters.to(591, resources.getString(R.string.iau_name_591)), BindingAdapters.to(615, resources.getString(R.string.iau_name_615)), BindingAdapters.to(619, resources.getString(R.string.iau_name_619)), BindingAdapters.to(621, resources.getString(R.string.iau_name_621)), BindingAdapters.to(623, resources.getString(R.string.iau_name_623)), BindingAdapters.to(664, resources.getString(R.string.iau_name_664)), BindingAdapters.to(665, resources.getString(R.string.iau_name_665)), BindingAdapters.to(668, resources.getString(R.string.iau_name_668)), BindingAdapters.to(671, resources.getString(R.string.iau_name_671)), BindingAdapters.to(707, resources.getString(R.string.iau_name_707)), BindingAdapters.to(709, resources.getString(R.string.iau_name_709)), BindingAdapters.to(713, resources.getString(R.string.iau_name_713)), BindingAdapters.to(719, resources.getString(R.string.iau_name_719)), BindingAdapters.to(721, resources.getString(R.string.iau_name_721)), BindingAdapters.to(732, resources.getString(R.string.iau_name_732)), BindingAdapters.to(749, resources.getString(R.string.iau_name_749)), BindingAdapters.to(769, resources.getString(R.string.iau_name_769)), BindingAdapters.to(782, resources.getString(R.string.iau_name_782)), BindingAdapters.to(794, resources.getString(R.string.iau_name_794)), BindingAdapters.to(804, resources.getString(R.string.iau_name_804)), BindingAdapters.to(810, resources.getString(R.string.iau_name_810)), BindingAdapters.to(812, resources.getString(R.string.iau_name_812)), BindingAdapters.to(827, resources.getString(R.string.iau_name_827)), BindingAdapters.to(840, resources.getString(R.string.iau_name_840)), BindingAdapters.to(842, resources.getString(R.string.iau_name_842)), BindingAdapters.to(905, resources.getString(R.string.iau_name_905)), BindingAdapters.to(921, resources.getString(R.string.iau_name_921)), BindingAdapters.to(971, resources.getString(R.string.iau_name_971)), BindingAdapters.to(981, resources.getString(R.string.iau_name_981)), BindingAdapters.to(1009, resources.getString(R.string.iau_name_1009)), BindingAdapters.to(1028, resources.getString(R.string.iau_name_1028)), BindingAdapters.to(1029, resources.getString(R.string.iau_name_1029)), BindingAdapters.to(1075, resources.getString(R.string.iau_name_1075)), BindingAdapters.to(1093, resources.getString(R.string.iau_name_1093)), BindingAdapters.to(1100, resources.getString(R.string.iau_name_1100)), BindingAdapters.to(1128, resources.getString(R.string.iau_name_1128)), BindingAdapters.to(1141, resources.getString(R.string.iau_name_1141)), BindingAdapters.to(1182, resources.getString(R.string.iau_name_1182)), BindingAdapters.to(1185, resources.getString(R.string.iau_name_1185)), BindingAdapters.to(1207, resources.getString(R.string.iau_name_1207)),
            BindingAdapters.to(1254, resources.getString(R.string.iau_name_1254)), BindingAdapters.to(1305, resources.getString(R.string.iau_name_1305)), BindingAdapters.to(1331, resources.getString(R.string.iau_name_1331)), BindingAdapters.to(1394, resources.getString(R.string.iau_name_1394)), BindingAdapters.to(1427, resources.getString(R.string.iau_name_1427)), BindingAdapters.to(1620, resources.getString(R.string.iau_name_1620)), BindingAdapters.to(1691, resources.getString(R.string.iau_name_1691)), BindingAdapters.to(1722, resources.getString(R.string.iau_name_1722)), BindingAdapters.to(1796, resources.getString(R.string.iau_name_1796)), BindingAdapters.to(1948, resources.getString(R.string.iau_name_1948)), BindingAdapters.to(2096, resources.getString(R.string.iau_name_2096)), BindingAdapters.to(2106, resources.getString(R.string.iau_name_2106)), BindingAdapters.to(2134, resources.getString(R.string.iau_name_2134)), BindingAdapters.to(2146, resources.getString(R.string.iau_name_2146)), BindingAdapters.to(2588, resources.getString(R.string.iau_name_2588)), BindingAdapters.to(2646, resources.getString(R.string.iau_name_2646)), BindingAdapters.to(2719, resources.getString(R.string.iau_name_2719)), BindingAdapters.to(2781, resources.getString(R.string.iau_name_2781)), BindingAdapters.to(2819, resources.getString(R.string.iau_name_2819)), BindingAdapters.to(2844, resources.getString(R.string.iau_name_2844)), BindingAdapters.to(3324, resources.getString(R.string.iau_name_3324)), BindingAdapters.to(3777, resources.getString(R.string.iau_name_3777)), BindingAdapters.to(3855, resources.getString(R.string.iau_name_3855)), BindingAdapters.to(4082, resources.getString(R.string.iau_name_4082)), BindingAdapters.to(4089, resources.getString(R.string.iau_name_4089)), BindingAdapters.to(4781, resources.getString(R.string.iau_name_4781)), BindingAdapters.to(6955, resources.getString(R.string.iau_name_6955))
                };
        // Unlike getStarNames, blank translations are kept here.
        return MapUtils.mapOf(args);
    }

    /**
     * Converts decimal degrees into whole degrees, minutes and seconds by first rounding to a
     * whole number of arcseconds, so carries cascade correctly. For example, 29.99999° becomes
     * 107999.964 seconds, rounds to 108000, and yields 30° 0′ 0″ rather than 29° 59′ 60″.
     */
    public static Angle2 toDegreeMinuteSecond(double degrees) {
        Angle2 answer;
        // NaN and infinities return Angle2.INVALID instead, because roundToInt would throw
        // IllegalArgumentException on NaN.
        if (!Double.isInfinite(degrees) && !Double.isNaN(degrees)) {
            // Rounds to the nearest arcsecond, with ties going toward positive infinity as
            // Math.round does. Values far beyond the int range of seconds are clamped by
            // roundToInt.
            int totalSeconds = MathKt.roundToInt(degrees * 3600);
            int absSeconds = Math.abs(totalSeconds);
            // The sign is kept as a separate flag and the parts are built from the absolute value.
            // For −12.5125° that gives −45045 seconds, then 12°, 45045 / 60 % 60 = 30′ and 45045 %
            // 60 = 45″, with the flag set. A value that rounds to zero seconds, such as −0.0001°,
            // loses its sign.
            answer = new Angle2(absSeconds / 3600, absSeconds / 60 % 60, absSeconds % 60, totalSeconds < 0);
        } else {
            answer = Angle2.INVALID;
        }
        return answer;
    }

    /**
     * Resolves a display string to an object by trying, in order: an exact Body constant name, a
     * deep-sky label, a constellation label, and finally a catalog star by type, name or "HR "
     * plus its id. The first hit wins and null is returned when nothing matches. Each branch fills
     * a different slot of ObjectPosition and leaves the others null.
     */
    public static ObjectPosition findObjectByName(String name) {
        ObjectPosition answer;
        try {
            // Enum.valueOf matches the constant name exactly and case-sensitively, so lower-case
            // or translated planet names fall through to the later searches. A null name throws
            // NullPointerException here, which the handler below does not catch.
            Body planet = Body.valueOf(name);
            answer = new ObjectPosition(0, planet, null, null, null, planet.toString(), 29);
            return answer;
        } catch (IllegalArgumentException notAPlanet) {
            // Every remaining search runs inside this handler, which is reached only when name is
            // not a Body constant.
            answer = null;
            DeepSkyObject dso = null;
            // Linear scan of the deep-sky catalog comparing labels with BindingAdapters.areEqual;
            // the first equal label is taken.
            for (Object candidate : (Iterable) DeepSkyObject.catalog) {
                if (BindingAdapters.areEqual(((DeepSkyObject) candidate).label, name)) {
                    dso = (DeepSkyObject) candidate;
                    break;
                }
            }
            if (dso != null) {
                // The deep-sky result passes null for the name slot, unlike the planet and
                // constellation results, which pass a label.
                return new ObjectPosition(0, null, null, dso, null, null, 55);
            }
            Constellation constellation = null;
            // Same first-match scan over Constellation.ALL. A name that is both a deep-sky label
            // and a constellation label resolves to the deep-sky object, because that search runs
            // first.
            for (Object candidate : Constellation.ALL) {
                if (BindingAdapters.areEqual(((Constellation) candidate).label, name)) {
                    constellation = (Constellation) candidate;
                    break;
                }
            }
            if (constellation != null) {
                return new ObjectPosition(0, null, constellation, null, null, constellation.label, 27);
            }
            // Stars are searched by index across parallel arrays of SkyConstants.INSTANCE. The
            // loop ends with starIndex set to −1 when count is reached without a match.
            StarCatalog stars = SkyConstants.INSTANCE;
            int starIndex = 0;
            while (true) {
                if (starIndex >= stars.count) {
                    starIndex = -1;
                    break;
                }
                // For each index this checks its type, then its name, then "HR " followed by its
                // id. So "HR 42" matches the index whose ids entry prints as 42, and a match on an
                // earlier index always wins over later ones.
                if (BindingAdapters.areEqual(name, stars.types[starIndex])
                        || BindingAdapters.areEqual(name, stars.names[starIndex])
                        || BindingAdapters.areEqual(name, "HR " + stars.ids[starIndex])) {
                    break;
                }
                starIndex++;
            }
            if (starIndex > -1) {
                StarCatalog catalog = SkyConstants.INSTANCE;
                if (starIndex < catalog.count) {
                    // Star results carry the found index, the star's type, and the "HR " form as
                    // their name, even when the match came from the names array.
                    answer = new ObjectPosition(starIndex, null, null, null, catalog.types[starIndex], "HR " + catalog.ids[starIndex], 14);
                }
            }
            // answer is still null here when no star matched.
            return answer;
        }
    }

    /**
     * Straight-line distance in float arithmetic. Argument order does not matter because both
     * differences are squared; for example, (0, 0) and (3, 4) give 5.
     */
    public static final float distance2D(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dy * dy + dx * dx);
    }

    /**
     * Wraps the degree value converted to radians, with no range reduction, so 540 becomes about
     * 9.42 rad.
     */
    public static Angle toRadiansAngle(double degree) {
        return new Angle(Math.toRadians(degree));
    }

    /**
     * Adds hours, minutes / 60 and seconds / 3600 into one decimal value and passes it to
     * Math.toRadians, treating the sum as degrees: (1, 30, 0) gives 1.5 and about 0.02618 rad.
     * hourAngleToRadiansScaled treats the same sum as hours instead.
     */
    public static Angle hourAngleToRadians(int hours, int minutes, double seconds) {
        // Parts add with their own signs, so a negative value needs every part negative: (−1, 30,
        // 0) gives −0.5, not −1.5.
        return new Angle(Math.toRadians(seconds * 0.0002777777777777778 + (minutes * 0.016666666666666666 + hours)));
    }

    /**
     * Linear blend of the red, green and blue bytes of two packed colours. Weight quarter goes to
     * c2 and 1 − quarter to c1, so quarter 0 returns c1's channels and 1 returns c2's. Input alpha
     * is ignored, and the result is opaque because Color.rgb sets alpha to 255.
     */
    public static final int blendColor(float quarter, int c2, int c1) {
        float invQuarter = 1 - quarter;
        // Each channel is truncated by the int cast. For example, quarter 0.25 with c2 white and
        // c1 black gives 255 × 0.25 = 63.75, so 63 per channel and 0xFF3F3F3F. A quarter outside 0
        // to 1 yields channel values outside 0 to 255, which are passed to Color.rgb as they are.
        return Color.rgb(
                (int)(((c1 >> 16) & 0xFF) * invQuarter + ((c2 >> 16) & 0xFF) * quarter),
                (int)(((c1 >> 8) & 0xFF) * invQuarter + ((c2 >> 8) & 0xFF) * quarter),
                (int)(invQuarter * (c1 & 0xFF) + quarter * (c2 & 0xFF))
        );
    }

    /**
     * Uses the same sum as hourAngleToRadians but treats it as hours: multiplying by π/12, which
     * is 2π over 24, gives radians. So (1, 30, 0) yields 1.5 × 0.2618 ≈ 0.3927 rad, which is
     * 22.5°. The same sign rule applies, so every part must carry the sign.
     */
    public static Angle hourAngleToRadiansScaled(int hours, int minutes, double seconds) {
        return new Angle((seconds * 0.0002777777777777778 + (minutes * 0.016666666666666666 + hours)) * 0.2617993877991494);
    }

    /**
     * Builds one ephemeris provider per Body, keyed by the constant in the order of Body.values(),
     * and wraps the map in an EphemerisMap. Each call creates new EphemerisSource objects,
     * although the series tables they wrap and the constant ephemeris are the same singletons
     * every time.
     */
    public static EphemerisMap getAllPlanetsMap() {
        Body[] bodies = Body.values();
        int length = bodies.length;
        List list;
        // The three branches differ only in how the list is formed for zero, one, or more bodies.
        // The loop below sees the same sequence either way, and an empty Body enum yields an empty
        // map.
        if (length != 0) {
            list = length != 1 ? new ArrayList<>(java.util.Arrays.asList(bodies)) : BindingAdapters.listOf(bodies[0]);
        } else {
            list = java.util.Collections.emptyList();
        }
        Iterable iterable = (Iterable) list;
        // Presized like buildObjectNameMap, with a floor of 16.
        int capacity = MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(iterable));
        LinkedHashMap destination = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object element : iterable) {
            Body body = (Body) element;
            // createPlanetProvider is called eagerly for every body, so a Body whose ordinal has
            // no case there makes the whole call fail with NoWhenBranchMatchedException.
            destination.put(element, createPlanetProvider(body));
        }
        return new EphemerisMap(destination);
    }

    /**
     * Divides x and y by z and sets z to 1, so (2, 4, 2) becomes (1, 2, 1) and a negative z flips
     * the signs of x and y. With z equal to 0.0 the factor is infinite, giving infinities, or NaN
     * for zero components.
     */
    public static Vector3 normalizeVector(Vector3 position) {
        double r = 1 / position.z;
        return new Vector3(position.x * r, position.y * r, 1.0);
    }

    /**
     * Picks the ephemeris by the Body's ordinal, not by the constant, so reordering or inserting
     * Body constants changes which series each body gets. Ordinal 0 gets the shared constant
     * ephemeris; the others get a new EphemerisSource around a series table or an integer
     * argument. Ordinals above 10 throw NoWhenBranchMatchedException.
     */
    public static Ephemeris createPlanetProvider(Body planetName) {
        Ephemeris answer;
        switch (planetName.ordinal()) {
            case 0:
                answer = ConstantEphemeris.INSTANCE;
                break;
            case 1:
                Vector3 correctionVector = LunarConstants.correctionVector;
                answer = new EphemerisSource(1);
                break;
            case 2:
                SeriesTable mercurySeries = SeriesTable.INSTANCE;
                answer = new EphemerisSource(mercurySeries);
                break;
            case 3:
                PeriodicTermTable venusSeries = PeriodicTermTable.INSTANCE;
                answer = new EphemerisSource(venusSeries);
                break;
            case 4:
                // Ordinal 4 uses this class itself as the series source, through
                // EARTH_SERIES.getSeries and the static vsop87Terms table.
                AstroUtils earthSeries = EARTH_SERIES;
                answer = new EphemerisSource(earthSeries);
                break;
            case 5:
                MarsSeries marsSeries = MarsSeries.INSTANCE;
                answer = new EphemerisSource(marsSeries);
                break;
            case 6:
                JupiterSeries jupiterSeries = JupiterSeries.INSTANCE;
                answer = new EphemerisSource(jupiterSeries);
                break;
            case 7:
                SaturnSeries saturnSeries = SaturnSeries.INSTANCE;
                answer = new EphemerisSource(saturnSeries);
                break;
            case 8:
                UranusSeries uranusSeries = UranusSeries.INSTANCE;
                answer = new EphemerisSource(uranusSeries);
                break;
            case 9:
                EarthLongitudeVsop vsopSeries = EarthLongitudeVsop.INSTANCE;
                answer = new EphemerisSource(vsopSeries);
                break;
            case 10:
                // Ordinals 1 and 10 pass a plain int to EphemerisSource instead of a series table.
                answer = new EphemerisSource(0);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return answer;
    }

    /**
     * Reduces an angle in radians to the range (−π, π]. Java's % keeps the dividend's sign, so the
     * remainder lies in (−2π, 2π) and one shift of 2π is enough: 7 gives 0.717, 4 gives 4 − 2π ≈
     * −2.283, and exactly −π becomes π.
     */
    public static double normalizeAngle(double angle) {
        double correction = angle % 6.283185307179586;
        // NaN and infinite inputs give NaN from %, and both comparisons are false for NaN, so NaN
        // is returned.
        if (correction <= -Math.PI) {
            correction += 6.283185307179586;
        } else if (correction > Math.PI) {
            correction -= 6.283185307179586;
        }
        return correction;
    }

    /**
     * Asks a service, named by class string, to turn the location into an address and report back
     * through receiver. When Geocoder.isPresent() is false nothing is started and receiver is
     * never called, so callers cannot rely on a reply in that case.
     */
    public static void fetchAddress(
            Context context, ResultReceiver receiver, Location location) {
        if (Geocoder.isPresent()) {
            // The extra keys begin with a dot and must match exactly the keys the service reads.
            // The Location and ResultReceiver travel as Parcelable extras.
            Intent intent = new Intent().setClassName(context, "com.cylano.astrolapp.location.FetchAddressIntentService")
                    .putExtra(".LOCATION_DATA_EXTRA", location)
                    .putExtra(".RECEIVER", receiver);
            // startService only queues the start and returns at once, so any address arrives
            // later, through receiver.
            context.startService(intent);
        }
    }

    /**
     * Returns the rotation matrix for angle radians about one of three axes, chosen by
     * ReferenceFrame ordinal 0, 1 or 2; any other ordinal throws NoWhenBranchMatchedException.
     * Only cos and ±sin of the angle are supplied, and the remaining values come from
     * Matrix3.IDENTITY as the mask selects.
     */
    public static Matrix3 rotationMatrixFromAxis(double angle, ReferenceFrame axis) {
        Matrix3 answer;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        // Bits of the last argument mark the entries left as in the identity matrix.
        switch (axis.ordinal()) {
            // Angle 0 gives cos 1 and sin 0 in every case, so the result equals the identity.
            // Angle π/2 gives cos ≈ 6e−17 rather than exactly 0, because of floating-point
            // rounding.
            case 0:
                answer = Matrix3.copyWithDefaults(
                        Matrix3.IDENTITY,
                        0.0, 0.0, 0.0, 0.0, cos, -sin, 0.0, sin, cos, 79);
                break;
            case 1:
                answer = Matrix3.copyWithDefaults(
                        Matrix3.IDENTITY,
                        cos, 0.0, sin, 0.0, 0.0, 0.0, -sin, 0.0, cos, 186);
                break;
            case 2:
                answer = Matrix3.copyWithDefaults(
                        Matrix3.IDENTITY,
                        cos, -sin, 0.0, sin, cos, 0.0, 0.0, 0.0, 0.0, 484);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return answer;
    }

    /**
     * Builds the unit quaternion with cos(θ/2) first and sin(θ/2) on the component chosen by
     * ordinal 0, 1 or 2. For example, θ = π on ordinal 0 gives about (0, 1, 0, 0). θ and θ + 2π
     * give negated quaternions; 2π gives (−1, 0, 0, 0), which represents the same rotation as the
     * identity.
     */
    public static Quaternion rotationQuaternionFromAxis(double angle, ReferenceFrame axis) {
        Quaternion answer;
        double half = 0.5 * angle;
        switch (axis.ordinal()) {
            case 0:
                answer = new Quaternion(Math.cos(half), Math.sin(half), 0.0, 0.0);
                break;
            case 1:
                answer = new Quaternion(Math.cos(half), 0.0, Math.sin(half), 0.0);
                break;
            case 2:
                answer = new Quaternion(Math.cos(half), 0.0, 0.0, Math.sin(half));
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return answer;
    }

    /**
     * This and the similar accessors below return fixed Constellation constants and contain no
     * logic.
     */
    public static Constellation andromeda() {
        return Constellation.ANDROMEDA;
    }

    /**
     * Turns each (axis, angle) pair into a matrix with rotationMatrixFromAxis and folds them into
     * one. pair.first must be a ReferenceFrame and pair.second a Number holding radians, or a
     * ClassCastException is thrown. No pairs throws UnsupportedOperationException, and a single
     * pair returns its own matrix.
     */
    public static Matrix3 composeRotations(Pair... rotations) {
        List rotationMatrices = new ArrayList<>(rotations.length);
        for (Pair r : rotations) {
            rotationMatrices.add(rotationMatrixFromAxis(
                    ((Number) r.second).doubleValue(),
                    (ReferenceFrame) r.first));
        }
        Iterator iterator = rotationMatrices.iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        } else {
            Object accumulator;
            // The first matrix seeds the product, and each later one calls multiply with the
            // product so far. For pairs A, B, C the calls are B.multiply(A), then C.multiply of
            // that result, so the later pair is always the receiver.
            for (accumulator = iterator.next(); iterator.hasNext(); ) {
                Matrix3 element = (Matrix3) iterator.next();
                accumulator = element.multiply((Matrix3) accumulator);
            }
            return (Matrix3) accumulator;
        }
    }

    public static Constellation aquarius() {
        return Constellation.AQUARIUS;
    }

    /**
     * Quaternion counterpart of composeRotations, with the same pair format, empty-input exception
     * and fold order: each later quaternion calls multiply on the product so far. Quaternion
     * products do not commute, so swapping the argument order changes the result.
     */
    public static Quaternion composeQuaternions(Pair... rotations) {
        List rotationQuaternions = new ArrayList<>(rotations.length);
        for (Pair r : rotations) {
            rotationQuaternions.add(rotationQuaternionFromAxis(
                    ((Number) r.second).doubleValue(),
                    (ReferenceFrame) r.first));
        }
        Iterator iterator = rotationQuaternions.iterator();
        if (!iterator.hasNext()) {
            throw new UnsupportedOperationException("Empty collection can't be reduced.");
        } else {
            Object accumulator;
            for (accumulator = iterator.next(); iterator.hasNext(); ) {
                Quaternion element = (Quaternion) iterator.next();
                accumulator = element.multiply((Quaternion) accumulator);
            }
            return (Quaternion) accumulator;
        }
    }

    public static Constellation auriga() {
        return Constellation.AURIGA;
    }

    /**
     * Adds 2π once to a negative angle and leaves other angles unchanged. It maps (−2π, 0) onto
     * (0, 2π) but does not reduce larger magnitudes: −7 gives about −0.717 and 7 stays 7. Applied
     * after normalizeAngle, any finite angle lands in [0, 2π), so 7 becomes 0.717.
     */
    public static double wrapAnglePositive(double angle) {
        return angle < 0.0 ? (angle + 6.283185307179586) : angle;
    }

    public static Constellation cancer() {
        return Constellation.CANCER;
    }

    public static Constellation canesVenatici() {
        return Constellation.CANES_VENATICI;
    }

    public static Constellation canisMajor() {
        return Constellation.CANIS_MAJOR;
    }

    public static Constellation capricornus() {
        return Constellation.CAPRICORNUS;
    }

    public static Constellation cassiopeia() {
        return Constellation.CASSIOPEIA;
    }

    public static Constellation cetus() {
        return Constellation.CETUS;
    }

    public static Constellation coma() {
        return Constellation.COMA_BERENICES;
    }

    public static Constellation cygnus() {
        return Constellation.CYGNUS;
    }

    public static Constellation draco() {
        return Constellation.DRACO;
    }

    /**
     * Computes t·v1 + (1 − t)·v2 component by component and scales the sum to unit length.
     * Example: t = 1 returns v1 normalized and t = 0 returns v2 normalized. If the sum has zero
     * length, for instance when v2 = −v1 and t = 0.5, the 1/norm factor is infinite and the
     * components come out NaN.
     */
    public static Quaternion slerpQuaternion(Quaternion v1, Quaternion v2, double t) {
        // Both inputs are scaled before the sum, so they need not be unit length, and their
        // magnitudes shift the blend. At t = 0.5, a v1 twice as long as v2 pulls the result toward
        // v1.
        Quaternion w1 = v1.scale(t);
        Quaternion w2 = v2.scale(1 - t);
        double sumA = w1.a + w2.a;
        double sumB = w1.b + w2.b;
        double sumC = w1.c + w2.c;
        double sumD = w1.d + w2.d;
        // Norm of the summed four-vector. For unit inputs at t = 0.5 that are orthogonal as
        // four-vectors, the sum has norm √0.5 ≈ 0.707, and the result is scaled by about 1.414.
        double norm = Math.sqrt(sumD * sumD + (sumC * sumC + (sumB * sumB + sumA * sumA)));
        return new Quaternion(sumA, sumB, sumC, sumD).scale(1.0 / norm);
    }

    public static Constellation gemini() {
        return Constellation.GEMINI;
    }

    public static Constellation hercules() {
        return Constellation.HERCULES;
    }

    public static Constellation hydra() {
        return Constellation.HYDRA;
    }

    public static Constellation lepus() {
        return Constellation.LEPUS;
    }

    public static Constellation leo() {
        return Constellation.LEO;
    }

    public static Constellation lyra() {
        return Constellation.LYRA;
    }

    public static Constellation monoceros() {
        return Constellation.MONOCEROS;
    }

    public static Constellation ophiuchus() {
        return Constellation.OPHIUCHUS;
    }

    public static Constellation orion() {
        return Constellation.ORION;
    }

    public static Constellation pegasus() {
        return Constellation.PEGASUS;
    }

    public static Constellation perseus() {
        return Constellation.PERSEUS;
    }

    public static Constellation pisces() {
        return Constellation.PISCES;
    }

    public static Constellation puppis() {
        return Constellation.PUPPIS;
    }

    public static Constellation sagitta() {
        return Constellation.SAGITTA;
    }

    public static Constellation sagittarius() {
        return Constellation.SAGITTARIUS;
    }

    public static Constellation scorpius() {
        return Constellation.SCORPIUS;
    }

    public static Constellation scutum() {
        return Constellation.SCUTUM;
    }

    public static Constellation serpens() {
        return Constellation.SERPENS;
    }

    public static Constellation taurus() {
        return Constellation.TAURUS;
    }

    public static Constellation triangulum() {
        return Constellation.TRIANGULUM;
    }

    public static Constellation ursaMajor() {
        return Constellation.URSA_MAJOR;
    }

    public static Constellation virgo() {
        return Constellation.VIRGO;
    }

    public static Constellation vulpecula() {
        return Constellation.VULPECULA;
    }

    /**
     * Leaves canvas and paint untouched, so this instance used as a fill draws nothing, whatever i
     * is.
     */
    @Override
    public void applyTo(Canvas canvas, Paint paint, int i) {
    }

    /**
     * Identity mapping: map(7) returns 7, and negative values come back unchanged too.
     */
    @Override
    public int map(int i) {
        return i;
    }

    /**
     * Turns a raw IBinder into the asset-module service interface. A null binder gives null. A
     * binder whose local object is already an AssetModuleService is returned directly, with no
     * IPC; any other binder is wrapped in AssetModuleServiceProxy.
     */
    @Override
    public Object fromBinder(IBinder binder) {
        AssetModuleService service;
        if (binder == null) {
            service = null;
        } else {
            // queryLocalInterface returns non-null only when the binder's local object was
            // registered under this exact descriptor, so the string must match the one the service
            // side uses.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
            // A local interface of any other type is not cast; it falls back to the proxy as well.
            service = localInterface instanceof AssetModuleService
                    ? (AssetModuleService) localInterface
                    : new AssetModuleServiceProxy(binder);
        }
        return service;
    }

    // Returns 0 for right-to-left, 1 for left-to-right and 2 while still undecided.
    @Override
    public int checkRtl(CharSequence charSequence, int count) {
        // Scans at most count characters and stops at the first strong directional one, while weak
        // and neutral classes such as digits and spaces leave state at 2. For example, "12 abc"
        // reads '1', '2', ' ' and then 'a', returning 1. Count 0 returns 2 at once, and a count
        // beyond the sequence length throws IndexOutOfBoundsException when the scan gets that far.
        int state = 2;
        for (int i = 0; i < count && state == 2; i++) {
            // getDirectionality(char) works on single UTF-16 units, so a character outside the
            // Basic Multilingual Plane is judged by its surrogate halves, not by its code point.
            byte directionality = Character.getDirectionality(charSequence.charAt(i));
            switch (directionality) {
                // 0, 14 and 15 are Character.DIRECTIONALITY_LEFT_TO_RIGHT and the left-to-right
                // embedding and override classes.
                case 0:
                case 14:
                case 15:
                    state = 1;
                    break;
                // 1 and 2 are the right-to-left and Arabic right-to-left classes; 16 and 17 are
                // the right-to-left embedding and override classes.
                case 1:
                case 2:
                case 16:
                case 17:
                    state = 0;
                    break;
                // Every other class, including DIRECTIONALITY_UNDEFINED (−1) for unassigned chars,
                // keeps the scan going.
                default:
                    state = 2;
                    break;
            }
        }
        return state;
    }

    @Override
    public void onSyncFailed(Exception e) {
        // Logs and swallows the failure; nothing is retried or rethrown. %s formats the exception
        // with toString, so its class name and message appear, and a null e prints "null".
        Logger.instance.warn(String.format("Could not sync active asset packs. %s", e));
    }

    @Override
    public PeriodicSeries getSeries() {
        // Creates a new PeriodicSeries around the static vsop87Terms table on every call;
        // createPlanetProvider reaches this through EARTH_SERIES.
        return new PeriodicSeries(vsop87Terms);
    }

    /**
     * Empty, like onStop and onResult: these notifications reach this instance and are dropped.
     */
    @Override
    public void onStart(long j, LocationCallback callback) {
    }

    @Override
    public void onStop(long j, LocationCallback callback) {
    }

    /**
     * Fetches the last known location into a TaskCompletionSource. If the service advertises
     * feature get_last_location_with_request at version 1 or more, a request and a callback binder
     * go in one send and the result arrives later through CallbackStub. Otherwise a blocking
     * transaction returns the Location, and the result is set before this method returns.
     */
    @Override
    public void requestLastLocation(ApiRequest apiRequest, Object resultRef) {
        try {
            // apiRequest must be a LocationClient and resultRef a TaskCompletionSource. A wrong
            // type throws ClassCastException, which the outer handler passes on through
            // sneakyThrow.
            ApiRequest client = (LocationClient) apiRequest;
            TaskCompletionSource callback = (TaskCompletionSource) resultRef;
            LocationRequest request = new LocationRequest(Long.MAX_VALUE, 0, false, null, null);
            FeatureList connectionInfo = client.connectionInfo;
            Feature apiVersion = null;
            Feature[] featuresRef = connectionInfo == null ? null : connectionInfo.features;
            // Stays false when connectionInfo or its feature array is null, which selects the
            // blocking path.
            boolean canUseRequestedLastLocation = false;
            if (featuresRef != null) {
                int len = featuresRef.length;
                for (int i = 0; i < len; i++) {
                    Feature examined = featuresRef[i];
                    // Only the first feature with this name is examined; a later duplicate with a
                    // higher version is ignored.
                    if ("get_last_location_with_request".equals(examined.getName())) {
                        apiVersion = examined;
                        break;
                    }
                }
                canUseRequestedLastLocation = apiVersion != null && apiVersion.getVersion() >= 1L;
            }
            if (canUseRequestedLastLocation) {
                ServiceCall service = (LocationService) client.getService();
                CallbackStub callbackRef = new CallbackStub(callback);
                Parcel parcel = service.obtainData();
                ParcelUtils.writeParcelable(parcel, request);
                parcel.writeStrongBinder(callbackRef);
                // The send returns without waiting for a location; the callback wrapped in
                // CallbackStub is what completes the task when the service answers.
                service.send(parcel, 82);
            } else {
                // Older path: a request parcel with no request written into it is sent by
                // transact, and the reply is read on the calling thread.
                ServiceCall service2 = (LocationService) client.getService();
                Parcel parcel2 = service2.obtainData();
                Parcel reply = Parcel.obtain();
                try {
                    // Flags 0 means not one-way, so transact blocks until the remote side replies.
                    service2.remote.transact(7, parcel2, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply
                    // before the Location is read; on failure the catch recycles reply and
                    // rethrows.
                    reply.readException();
                } catch (Throwable e) {
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled on every outcome. The reply is recycled in
                    // the catch on failure, or after reading on success.
                    parcel2.recycle();
                }
                Location result = (Location) ParcelUtils.readParcelable(reply, Location.CREATOR);
                reply.recycle();
                // The Location read from the reply becomes the task result as is, without further
                // checks.
                callback.setResult(result);
            }
        } catch (Throwable thrown) {
            // Every throwable leaves unwrapped, including checked ones such as RemoteException.
            // The throw keyword here only tells the compiler that the path ends, since sneakyThrow
            // never returns.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onResult(LocationCallback callback) {
    }

    /**
     * Removes the listener registered under key and reports through callback whether removal
     * happened. An absent key completes with FALSE at once. If the key is present and b is false,
     * the listener is detached locally and the result is TRUE, with no service call. If b is true,
     * a removal message goes to the service, in the callback form when feature
     * location_updates_with_callback is at version 1 or more, and callback is handed to that
     * message instead of being completed here.
     */
    public void removeLocationUpdates(LocationClient client, ListenerHolder.ListenerKey key, boolean b, TaskCompletionSource callback) {
        // The whole method, service sends included, holds the listener map's monitor. Other code
        // locking the same map waits, and the removal and the handling of its result act as one
        // step.
        synchronized (client.listeners) {
            // remove both returns the holder and takes it out, so a second removal with the same
            // key finds null and reports FALSE.
            LocationRequestHolder locationRequestHolder = (LocationRequestHolder) client.listeners.remove(key);
            Boolean removeCompleted;
            if (locationRequestHolder == null) {
                removeCompleted = Boolean.FALSE;
            } else {
                // Clears listener and listenerKey on the wrapper's state before any service call,
                // so the wrapper stops referring to them even if the send below is slow or fails.
                ListenerState listenerState = locationRequestHolder.callbackWrapper.getListenerState();
                listenerState.listener = null;
                listenerState.listenerKey = null;
                if (b) {
                    FeatureList connectionInfo = client.connectionInfo;
                    Feature[] features = connectionInfo == null ? null : connectionInfo.features;
                    Feature receiver = null;
                    boolean supported = false;
                    if (features != null) {
                        int length = features.length;
                        for (int i = 0; i < length; i++) {
                            Feature feature = features[i];
                            if ("location_updates_with_callback".equals(feature.getName())) {
                                receiver = feature;
                                break;
                            }
                        }
                        // A missing feature list, a missing feature, or version 0 selects the
                        // RemoveMessage path.
                        supported = receiver != null && receiver.getVersion() >= 1L;
                    }
                    if (supported) {
                        ServiceCall service = (LocationService) client.getService();
                        RequestMessage request = new RequestMessage(2, null, locationRequestHolder, null, null, null);
                        CallbackMessage callbackRef = new CallbackMessage(Boolean.TRUE, callback);
                        Parcel parcel = service.obtainData();
                        ParcelUtils.writeParcelable(parcel, request);
                        parcel.writeStrongBinder(callbackRef);
                        // Returns right after sending, leaving callback to the CallbackMessage
                        // built with Boolean.TRUE; the setResult at the end is skipped.
                        service.send(parcel, 89);
                        return;
                    }
                    // Fallback when the feature is unsupported: the holder and a ResultMessage
                    // carrying callback go in a RemoveMessage. Again the method returns without
                    // setting the result itself.
                    ServiceCall service = (LocationService) client.getService();
                    ResultMessage refHolder = new ResultMessage(Boolean.TRUE, callback);
                    RemoveMessage removal = new RemoveMessage(2, null, null, locationRequestHolder, null, refHolder, null);
                    Parcel parcel2 = service.obtainData();
                    ParcelUtils.writeParcelable(parcel2, removal);
                    service.send(parcel2, 59);
                    return;
                }
                // Reached only when b is false, so the removal is purely local.
                removeCompleted = Boolean.TRUE;
            }
            // Only the absent-key and local-only cases complete the task here. The task API throws
            // IllegalStateException if a result is set twice, so the early returns above must keep
            // skipping this call.
            callback.setResult(removeCompleted);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown unchanged. At
        // call sites T is inferred as RuntimeException, which the compiler does not require to be
        // declared.
        throw (T) thrown;
    }
}

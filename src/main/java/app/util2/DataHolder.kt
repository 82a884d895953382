/*
 * Packs several unrelated roles into one class: each constructor sets kind and fills primary,
 * secondary and tertiary with the objects one role needs, and each method casts those slots back
 * to the types it expects. The roles include a view-model lookup over a store and a factory, an
 * encrypted preference reader and writer, a key/value table with duplicate keys merged, a row
 * table, and measuring and solving over a widget container. A method called on a holder built for
 * another role fails at one of these casts, so callers must pair each method with its matching
 * constructor. Calls share no state except what sits in the slots, such as the preference editor
 * created on first write and the Measurement and widget list reused by each layout pass.
 */
package app.util2

import android.content.ClipDescription
import android.content.Context
import android.content.SharedPreferences
import android.location.LocationManager
import android.net.Uri
import android.util.Log
import android.view.View
import androidx.gridlayout.widget.GridLayout
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import app.codec.Codecs
import app.compat.CompatHandle
import app.factory.ModelFactory
import app.input.InputContent
import app.keys.ViewModelKey
import app.layout.LayoutWidget
import app.layout.WidgetContainer
import app.licensing.AesValueObfuscator
import app.licensing.InvalidValueException
import app.measure.MeasureCallback
import app.measure.Measurement
import app.records.RecordSource
import app.sinks.RecordSink
import app.solver.GoalRow
import app.solver.Variable
import app.viewmodel.EmptyModelExtras
import app.viewmodel.InitializerFactory
import app.viewmodel.ModelExtras
import app.viewmodel.MutableModelExtras
import java.io.UnsupportedEncodingException
import java.security.GeneralSecurityException
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Multi-purpose holder whose three slots are interpreted according to [kind].
 */
class DataHolder : CompatHandle, InputContent {
    /**
     * Codes set by the constructors: 0 views, 1 location, 2 goal rows, 3 layout, 4 runnable, 6
     * table, 7 keyed values, 8 view models, 9 records, 11 preferences; of the methods shown, only
     * toString reads it.
     */
    @JvmField var kind: Int = 0
    @JvmField val secondary: Any?
    @JvmField var tertiary: Any? = null
    @JvmField var primary: Any? = null

    /**
     * Row table for setTableEntry: every row starts null, and a row index outside 0 until size
     * throws.
     */
    constructor(size: Int) {
        this.kind = 6
        this.primary = arrayOfNulls<Array<String>>(size)
        this.secondary = arrayOfNulls<IntArray>(size)
        this.tertiary = arrayOfNulls<IntArray>(size)
    }

    constructor(kind: Int, primary: Any?, secondary: Any?, tertiary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    constructor(context: Context?, locationManager: LocationManager?) {
        this.kind = 1
        this.tertiary = DaylightState()
        this.primary = context
        this.secondary = locationManager
    }

    constructor(sharedPreferences: SharedPreferences?, obfuscator: AesValueObfuscator?) {
        this.kind = 11
        this.primary = sharedPreferences
        this.secondary = obfuscator
        this.tertiary = null
    }

    /**
     * Kind 8 is the form that get expects: primary is the store, secondary the factory and
     * tertiary the default extras.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory?, defaultCreationExtras: ModelExtras) {
        this.kind = 8
        this.primary = store
        this.secondary = factory
        this.tertiary = defaultCreationExtras
    }

    constructor(store: ViewModelStore, factory: ModelFactory) : this(store, factory, EmptyModelExtras.INSTANCE)

    constructor(store: ViewModelStore, factory: ModelFactory, flags: Int) : this(store, factory)

    /**
     * Uses owner.a() as the default extras when the owner implements
     * HasDefaultViewModelProviderFactory, and the empty extras otherwise.
     */
    constructor(owner: ViewModelStoreOwner, factory: InitializerFactory) : this(
            owner.viewModelStore,
            factory,
            if (owner is HasDefaultViewModelProviderFactory) owner.a() else EmptyModelExtras.INSTANCE)

    constructor(delegate: CompatDelegate?, view: View?, otherView: View?) {
        this.kind = 0
        this.tertiary = delegate
        this.primary = view
        this.secondary = otherView
    }

    constructor(runnable: Runnable?) {
        this.kind = 4
        this.secondary = CopyOnWriteArrayList<Any?>()
        this.tertiary = HashMap<Any?, Any?>()
        this.primary = runnable
    }

    constructor(name: String?, source: RecordSource?, sink: RecordSink?) {
        this.kind = 9
        this.tertiary = name
        this.primary = source
        this.secondary = sink
    }

    constructor(row: GoalRow?, otherRow: GoalRow?) {
        this.kind = 2
        this.tertiary = row
        this.secondary = otherRow
    }

    /**
     * Kind 3 keeps a widget list refilled by collectVariableWidgets, a Measurement reused by every
     * measureWidget call, and the root container that solveLayout lays out.
     */
    constructor(container: WidgetContainer?) {
        this.kind = 3
        this.primary = ArrayList<Any?>()
        this.secondary = Measurement()
        this.tertiary = container
    }

    /**
     * Maps equal keys to a shared index and stores the distinct keys and their values by that index.
     */
    constructor(keys: Array<out Any?>, values: Array<out Any?>) {
        // Example: keys ["a","b","a"] give indices [0,1,0] and secondary ["a","b"]. Values [x,y,z]
        // give tertiary [z,y], because the later duplicate overwrites slot 0.
        this.kind = 7
        val length = keys.size
        val indices = IntArray(length)
        val map = HashMap<Any?, Int>()
        for (i in 0 until length) {
            val key = keys[i]
            var index = map[key]
            if (index == null) {
                // A new key gets the current map size, so indices stay dense from 0 in order of
                // first appearance.
                index = map.size
                map[key] = index
            }
            indices[i] = index
        }
        this.primary = indices
        this.secondary = expandByIndices(keys, indices)
        // Values reuse the key indices, so tertiary holds one value per distinct key.
        this.tertiary = expandByIndices(values, this.primary as IntArray)
    }

    override fun getDescription(): ClipDescription? = secondary as ClipDescription?

    override fun requestPermission() {}

    override fun getLinkUri(): Uri? = tertiary as Uri?

    override fun getInputContentInfo(): Any? = null

    override fun getContentUri(): Uri? = primary as Uri?

    fun <T : ViewModel> get(modelClass: Class<T>): T {
        // canonicalName is null for local and anonymous classes, so they are rejected before any
        // lookup.
        val canonicalName = modelClass.canonicalName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        return get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewModel> get(modelClass: Class<T>, key: String): T {
        val factory = secondary
        val store = primary as ViewModelStore
        // An instance already stored under this key is reused only if it is an instance of
        // modelClass; otherwise a new one is built and replaces it.
        val existing = store.a[key] as ViewModel?
        if (modelClass.isInstance(existing)) {
            return existing as T
        }
        val extras = MutableModelExtras(tertiary as ModelExtras)
        extras.map.put(ViewModelKey.INSTANCE, key)
        // A factory class without an implementation of g raises AbstractMethodError at run time,
        // and create(modelClass) is then called with no extras.
        val viewModel: T = try {
            (factory as ViewModelProvider.Factory).g(modelClass, extras)
        } catch (e: AbstractMethodError) {
            (factory as ViewModelProvider.Factory).create(modelClass)
        }
        val currentStore = primary as ViewModelStore
        // The new instance takes the key, and any instance it displaces has a() called on it.
        val previous = currentStore.a.put(key, viewModel) as ViewModel?
        previous?.a()
        return viewModel
    }

    /**
     * Reads and unobfuscates a stored preference, returning [fallback] when it is absent or fails validation.
     */
    fun getObfuscatedString(preferencesName: String?, fallback: String?): String? {
        // fallback is returned both when the key is absent and when validation throws
        // InvalidValueException; the failure is only logged.
        var result = fallback
        val string = (primary as SharedPreferences).getString(preferencesName, null)
        if (string != null) {
            try {
                // The preference name is passed along with the stored text, so a value decodes
                // only under the name it was read with.
                result = (secondary as AesValueObfuscator).unobfuscate(string, preferencesName)
            } catch (e: InvalidValueException) {
                Log.w("PreferenceObfuscator", "Validation error while reading preference: " + preferencesName)
            }
        }
        return result
    }

    /**
     * Example with the keys above: getItem(2) reads indices[2] = 0 and returns tertiary[0], which
     * is z.
     */
    @Suppress("UNCHECKED_CAST")
    fun getItem(i: Int): Any? = (tertiary as Array<Any?>)[(primary as IntArray)[i]]

    /**
     * Measures [widget] through [callback] and returns whether another solver pass is needed.
     */
    fun measureWidget(strategy: Int, widget: LayoutWidget, callback: MeasureCallback): Boolean {
        val measure = secondary as Measurement
        val behaviours = widget.dimensionBehaviours
        measure.horizontalBehaviour = behaviours[0]
        measure.verticalBehaviour = behaviours[1]
        measure.horizontalDimension = widget.getWidth()
        measure.verticalDimension = widget.getHeight()
        // Reset before the callback, so the returned flag is true only when the callback sets it
        // during this call.
        measure.needsSolverPass = false
        measure.strategy = strategy
        val horizontalMatch = measure.horizontalBehaviour == 3
        val verticalMatch = measure.verticalBehaviour == 3
        val horizontalRatio = horizontalMatch && widget.dimensionRatio > 0.0f
        val verticalRatio = verticalMatch && widget.dimensionRatio > 0.0f
        // A ratio-constrained side (mode 4) is measured with behaviour 1
        val modes = widget.matchConstraintModes
        // Example: horizontal behaviour 3, dimensionRatio 1.5 and mode 4 hand the callback
        // behaviour 1 on that axis; a ratio of 0 leaves behaviour 3.
        if (horizontalRatio && modes[0] == 4) {
            measure.horizontalBehaviour = 1
        }
        if (verticalRatio && modes[1] == 4) {
            measure.verticalBehaviour = 1
        }
        callback.measure(widget, measure)
        widget.setWidth(measure.measuredWidth)
        widget.setHeight(measure.measuredHeight)
        widget.hasBaseline = measure.measuredHasBaseline
        widget.baselineDistance = measure.measuredBaseline
        // hasBaseline ends up true only when the measured baseline distance is positive, whatever
        // the callback reported.
        widget.hasBaseline = widget.baselineDistance > 0
        // Strategy goes back to 0 so a stale value does not remain on the shared Measurement
        // between calls.
        measure.strategy = 0
        return measure.needsSolverPass
    }

    /**
     * Obfuscates and stores a preference; the editor is created on first use.
     */
    fun putObfuscatedString(key: String?, value: String?) {
        // The editor is created on the first write and kept in tertiary; writes are only staged on
        // it and reach storage once that editor is applied or committed.
        if (tertiary == null) {
            tertiary = (primary as SharedPreferences).edit()
        }
        val obfuscator = secondary as AesValueObfuscator
        val obfuscated: String? = if (value == null) {
            null
        } else {
            try {
                // A fixed prefix, the key and the value are encrypted together as UTF-8 bytes and
                // then encoded to text, so the stored text is tied to its key.
                Codecs.encode(obfuscator.encryptor.doFinal(("com.google.android.vending.licensing.AESObfuscator-1|" + key + value)
                        .toByteArray(Charsets.UTF_8)))
            } catch (e: UnsupportedEncodingException) {
                throw RuntimeException("Invalid environment", e)
            } catch (e: GeneralSecurityException) {
                throw RuntimeException("Invalid environment", e)
            }
        }
        (tertiary as SharedPreferences.Editor).putString(key, obfuscated)
    }

    /**
     * Kind 6 only: all three arrays share the row index, and null entries are accepted.
     */
    @Suppress("UNCHECKED_CAST")
    fun setTableEntry(row: Int, labels: Array<String>?, keys: IntArray?, values: IntArray?) {
        (primary as Array<Array<String>?>)[row] = labels
        (secondary as Array<IntArray?>)[row] = keys
        (tertiary as Array<IntArray?>)[row] = values
    }

    /**
     * Lays out [container] at the given size while its minimum size is temporarily cleared.
     */
    fun solveLayout(container: WidgetContainer, optimizationLevel: Int, width: Int, height: Int) {
        // The minimum sizes are zeroed while the width and height are set, then restored with
        // negatives clamped, so a minWidth of -5 comes back as 0.
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        container.minWidth = if (minWidth < 0) 0 else minWidth
        container.minHeight = if (minHeight < 0) 0 else minHeight
        // The root laid out is the container given at construction, which need not be the
        // container passed in.
        val root = tertiary as WidgetContainer
        root.optimizationLevel = optimizationLevel
        root.layout()
    }

    /**
     * Collects the children that have behaviour 3 on either axis and marks the dependency graph for rebuilding.
     */
    @Suppress("UNCHECKED_CAST")
    fun collectVariableWidgets(container: WidgetContainer) {
        (primary as ArrayList<Any?>).clear()
        // The list is cleared first, so it holds only the widgets found in this pass.
        val size = container.children.size
        for (i in 0 until size) {
            val widget = container.children[i] as LayoutWidget
            val behaviours = widget.dimensionBehaviours
            val horizontal = behaviours[0]
            if (horizontal == 3 || behaviours[1] == 3) {
                (primary as ArrayList<Any?>).add(widget)
            }
        }
        container.dependencyGraph.needsRebuild = true
    }

    /**
     * Kind 2 prints nine strengthVector entries followed by the Variable, using the default text
     * otherwise.
     */
    override fun toString(): String {
        return when (kind) {
            2 -> {
                val variable = primary as Variable?
                var s = "[ "
                if (variable != null) {
                    for (i in 0 until 9) {
                        s = s + (primary as Variable).strengthVector[i] + " "
                    }
                }
                s + "] " + (primary as Variable?)
            }
            else -> super.toString()
        }
    }

    companion object {
        @JvmField
        var instance: DataHolder? = null

        /**
         * Places each item at the position given by the matching index. The result has one slot more than the
         * highest index.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun expandByIndices(items: Array<out Any?>, indices: IntArray): Array<Any?> {
            // Example: indices [0,1,0] give size 2; empty indices leave size at -1 + 1 = 0, so the
            // result is an empty array.
            val length = items.size
            // The result keeps the runtime element type of items, so a String array yields a
            // String array.
            val componentType = items.javaClass.componentType
            val logPrinter = GridLayout.i
            var size = -1
            for (index in indices) {
                size = Math.max(size, index)
            }
            size++
            val result = java.lang.reflect.Array.newInstance(componentType, size) as Array<Any?>
            for (i in 0 until length) {
                result[indices[i]] = items[i]
            }
            return result
        }
    }
}

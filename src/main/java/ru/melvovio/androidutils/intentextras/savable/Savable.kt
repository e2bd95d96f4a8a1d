/*
 * Saves the declared instance fields of a subclass into a Bundle and rebuilds an instance from it,
 * using reflection in both directions. Fields are found once per instance and keyed by name;
 * saving dispatches on each field's runtime value, while reading dispatches on its declared type.
 * Each key is the field name prefixed with the parent key and a dot, and a nested Savable field
 * recurses, so its fields land under a longer dotted prefix. Restoring goes through the companion
 * restore, which builds an instance with a public no-argument constructor and then sets each field
 * the Bundle yields a value for.
 */
package ru.melvovio.androidutils.intentextras.savable

import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType

/**
 * A field marked NotSavable is left out; any other collected field must hold a value whose type
 * saveField supports, or saving throws.
 */
@Suppress("LeakingThis")
abstract class Savable {

    /**
     * Uses the default synchronized lazy mode, so the reflective scan of the runtime class runs
     * once per instance, on the first save or restore rather than in the constructor.
     */
    private val savableFieldsLazy = lazy(
        initializer = ::collectSavableFields
    )

    /**
     * A null bundle makes this a no-op. A null key writes bare field names; with key "user" a
     * field name becomes "user.name", and a nested Savable field address with its own field city
     * becomes "user.address.city".
     */
    fun saveToBundle(
        bundle: Bundle?,
        key: String?
    ) {
        bundle ?: return
        savableFields
            .forEach { (fieldKey, fieldInfo) ->
                saveField(bundle, key, fieldKey, fieldInfo)
            }
    }

    private fun saveField(
        bundle: Bundle,
        key: String?,
        fieldKey: String,
        field: Field
    ) {

        // Field keys are prefixed with the parent key and a dot
        val prefixedFieldKey = (key?.let { "$it." } ?: "") + fieldKey
        // Works on private fields because collectSavableFields made each one accessible. A null
        // value matches no branch below and ends in throwUnsupportedField.
        val value = field.get(this)

        // The first matching branch wins. Savable is tested first so a nested object is flattened
        // rather than stored whole; a String is a CharSequence and so goes to putCharSequence;
        // Long and Double have no branch of their own, so a boxed 5L matches Serializable and is
        // stored with putSerializable.
        when (value) {
            is Savable -> value.saveToBundle(bundle, prefixedFieldKey)
            is Boolean -> bundle.putBoolean(prefixedFieldKey, value)
            is Byte -> bundle.putByte(prefixedFieldKey, value)
            is Int -> bundle.putInt(prefixedFieldKey, value)
            is Char -> bundle.putChar(prefixedFieldKey, value)
            is Short -> bundle.putShort(prefixedFieldKey, value)
            is Float -> bundle.putFloat(prefixedFieldKey, value)
            is CharSequence -> bundle.putCharSequence(prefixedFieldKey, value)
            is Parcelable -> bundle.putParcelable(prefixedFieldKey, value)
            is String -> bundle.putString(prefixedFieldKey, value)
            is Serializable -> bundle.putSerializable(prefixedFieldKey, value)
            is ByteArray -> bundle.putByteArray(prefixedFieldKey, value)
            is CharArray -> bundle.putCharArray(prefixedFieldKey, value)
            is IntArray -> bundle.putIntArray(prefixedFieldKey, value)
            is FloatArray -> bundle.putFloatArray(prefixedFieldKey, value)
            is ShortArray -> bundle.putShortArray(prefixedFieldKey, value)
            is DoubleArray -> bundle.putDoubleArray(prefixedFieldKey, value)
            is LongArray -> bundle.putLongArray(prefixedFieldKey, value)
            is Array<*> -> when (field.type.componentType) {
                // Uses the field's declared component type, not the value's, compared by equality.
                Parcelable::class.java -> bundle.putParcelableArray(prefixedFieldKey, value as Array<out Parcelable>)
                String::class.java -> bundle.putStringArray(prefixedFieldKey, value as Array<out String>)
                CharSequence::class.java -> bundle.putCharSequenceArray(prefixedFieldKey, value as Array<out CharSequence>)
                else -> throwUnsupportedField(field)
            }
            is ArrayList<*> -> when ((field.genericType as ParameterizedType).actualTypeArguments[0]) {
                Parcelable::class.java -> bundle.putParcelableArrayList(prefixedFieldKey, value as java.util.ArrayList<out Parcelable>)
                String::class.java -> bundle.putStringArrayList(prefixedFieldKey, value as java.util.ArrayList<String>)
                // Generic arguments are always reference types, so an ArrayList<Int> field reports
                // java.lang.Integer, which is why javaObjectType is compared here.
                Int::class.javaObjectType -> bundle.putIntegerArrayList(prefixedFieldKey, value as java.util.ArrayList<Int>)
                CharSequence::class.java -> bundle.putCharSequenceArrayList(prefixedFieldKey, value as java.util.ArrayList<CharSequence>)
                else -> throwUnsupportedField(field)
            }
            is SparseArray<*> -> {
                val type = (field.genericType as ParameterizedType).actualTypeArguments[0]
                when (type) {
                    Parcelable::class.java -> bundle.putSparseParcelableArray(prefixedFieldKey, value as SparseArray<out Parcelable?>)
                    else -> throwUnsupportedField(field)
                }
            }
            else -> throwUnsupportedField(field)
        }
    }

    /**
     * Reached only from the companion's restore; it walks the same field map and key prefixes as
     * saveToBundle, so each value is read from the key it was written under.
     */
    private fun restoreFromBundle(
        bundle: Bundle?,
        key: String?
    ) {
        bundle ?: return
        savableFields
            .forEach { (fieldKey, fieldInfo) ->
                restoreField(bundle, key, fieldKey, fieldInfo)
            }
    }

    private fun restoreField(
        bundle: Bundle,
        key: String?,
        fieldKey: String,
        field: Field
    ) {

        val prefixedFieldKey = (key?.let { "$it." } ?: "") + fieldKey

        // A null result leaves the field as the constructor set it. Primitive getters return 0 or
        // false for a missing key instead of null, so a primitive field is always overwritten.
        val value: Any? = readField(bundle, prefixedFieldKey, field)
            ?: return

        field.set(this, value)
    }

    private fun readField(
        bundle: Bundle,
        key: String,
        field: Field
    ): Any? =
        when {

            // field.type is the declared type, so the nested object is rebuilt as that class
            // through restore, which needs its public no-argument constructor, with this field's
            // full key as its prefix.
            Savable::class.java.isAssignableFrom(field.type) -> {
                // A nested Savable is saved under "key.field.*", never under "key.field" itself
                if (bundle.keySet().none { it.startsWith("$key.") }) null
                else restore(bundle, key, field.type as Class<out Savable>)
            }
            // Any Parcelable field type, as saving puts a Parcelable value before a Serializable one
            Parcelable::class.java.isAssignableFrom(field.type) -> bundle.getParcelable<Parcelable>(key)
            // This is checked before the exact-type table. Any other field type assignable to
            // Serializable, including String, boxed numbers, arrays and ArrayList, is read with
            // getSerializable.
            Serializable::class.java.isAssignableFrom(field.type) -> {
                bundle.getSerializable(key)
            }
            else -> when (field.type) {
                // Reached only for primitive declared types; their boxed forms are Serializable
                // and are taken by the branch above.
                Boolean::class.javaPrimitiveType -> bundle.getBoolean(key)
                Byte::class.javaPrimitiveType -> bundle.getByte(key)
                Int::class.javaPrimitiveType -> bundle.getInt(key)
                Long::class.javaPrimitiveType -> bundle.getLong(key)
                Double::class.javaPrimitiveType -> bundle.getDouble(key)
                Char::class.javaPrimitiveType -> bundle.getChar(key)
                Short::class.javaPrimitiveType -> bundle.getShort(key)
                Float::class.javaPrimitiveType -> bundle.getFloat(key)
                CharSequence::class.java -> bundle.getCharSequence(key)
                String::class.java -> bundle.getString(key)
                ByteArray::class.java -> bundle.getByteArray(key)
                CharArray::class.java -> bundle.getCharArray(key)
                IntArray::class.java -> bundle.getIntArray(key)
                FloatArray::class.java -> bundle.getFloatArray(key)
                ShortArray::class.java -> bundle.getShortArray(key)
                DoubleArray::class.java -> bundle.getDoubleArray(key)
                LongArray::class.java -> bundle.getLongArray(key)
                Array<String>::class.java -> bundle.getStringArray(key)
                Array<CharSequence>::class.java -> bundle.getCharSequenceArray(key)
                Array<Parcelable>::class.java -> bundle.getParcelableArray(key)
                ArrayList::class.java -> when ((field.genericType as ParameterizedType).actualTypeArguments[0]) {
                    Parcelable::class.java -> bundle.getParcelableArrayList<Parcelable>(key)
                    String::class.java -> bundle.getStringArrayList(key)
                    Int::class.javaObjectType -> bundle.getIntegerArrayList(key)
                    CharSequence::class.java -> bundle.getCharSequenceArrayList(key)
                    else -> throwUnsupportedField(field)
                }
                SparseArray::class.java -> {
                    val type = (field.genericType as ParameterizedType).actualTypeArguments[0]
                    when (type) {
                        Parcelable::class.java -> bundle.getSparseParcelableArray<Parcelable?>(key)
                        else -> throwUnsupportedField(field)
                    }
                }
                else -> throwUnsupportedField(field)
            }
        }

    /**
     * Returns Nothing so it can close any when branch; the message names the field's type, the
     * field and the runtime class.
     */
    private fun throwUnsupportedField(field: Field): Nothing {
        throw IllegalArgumentException("Type ${field.type.simpleName} of field ${field.name} of class ${this.javaClass.simpleName} not supported to saving to Bundle")
    }

    private val savableFields: Map<String, Field>
        get() = savableFieldsLazy.value

    // Declared instance fields by name, skipping synthetic ones, delegates and those annotated
    // with NotSavable
    private fun collectSavableFields(): Map<String, Field> = this.javaClass
        .declaredFields
        .filter {
            // declaredFields holds only the runtime class's own fields. Fields declared in
            // superclasses, including Savable's own, are neither saved nor restored. Static
            // fields, such as a companion object, belong to no instance, and a delegated property
            // such as "by lazy" keeps its delegate in "<name>$delegate", not a value.
            !Modifier.isStatic(it.modifiers) && !it.isSynthetic && !it.name.endsWith("\$delegate") &&
                    !it.annotations.any { annotation -> annotation.annotationClass == NotSavable::class }
        }
        .onEach {
            // Lets field.get in saveField and field.set in restoreField work on private fields.
            it.isAccessible = true
        }
        .map { it.name to it }
        .toMap()

    companion object {

        // Builds a fresh instance of clazz and fills it from keys prefixed with key and a dot;
        // with key "state", a field count is read from "state.count". Fields absent from the
        // bundle keep their constructor values.
        fun restore(
            bundle: Bundle,
            key: String,
            clazz: Class<out Savable>
        ): Savable = instantiate(clazz).also {
            it.restoreFromBundle(bundle, key)
        }

        // Class.constructors holds only public constructors, so a class whose no-argument
        // constructor is not public fails here with IllegalArgumentException, as does a class with
        // none.
        private fun instantiate(clazz: Class<out Savable>): Savable = clazz
                .constructors
                .firstOrNull { it.parameterTypes.isEmpty() }
                ?.let { it.newInstance() as Savable }
            ?: throw IllegalArgumentException("Cannot create instance of ${clazz.simpleName}, there is no primary constructor")
    }

}

/*
 * Puts one value of any type into an Intent as an extra by checking its runtime type against a
 * fixed list and calling the matching Intent putter, so a caller holding an untyped Any needs no
 * overload of its own. A value whose type has no matching branch ends in throwUnsupportedExtra,
 * which throws IllegalArgumentException naming the value's class and the key.
 */
package ru.melvovio.androidutils.intentextras

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.util.ArrayList

fun Intent.putIntentExtra(
    key: String,
    value: Any
) {
    // Branches are tried top to bottom and the first match wins, so a String takes the String
    // overload before the CharSequence one, and a Bundle, which is Parcelable, takes the Bundle
    // overload.
    when (value) {
        is String -> putExtra(key, value)
        is CharSequence -> putExtra(key, value)
        is Char -> putExtra(key, value)
        is Int -> putExtra(key, value)
        is Long -> putExtra(key, value)
        is Short -> putExtra(key, value)
        is Byte -> putExtra(key, value)
        is Float -> putExtra(key, value)
        is Double -> putExtra(key, value)
        is Bundle -> putExtra(key, value)
        is Boolean -> putExtra(key, value)
        is IntArray -> putExtra(key, value)
        is CharArray -> putExtra(key, value)
        is BooleanArray -> putExtra(key, value)
        is ByteArray -> putExtra(key, value)
        is ShortArray -> putExtra(key, value)
        is LongArray -> putExtra(key, value)
        is DoubleArray -> putExtra(key, value)
        is FloatArray -> putExtra(key, value)
        is Parcelable -> putExtra(key, value)
        is Serializable -> putExtra(key, value)
        is Array<*> -> when (value.javaClass.componentType) {
            // The runtime component type is compared by equality, not assignability, so an array
            // whose element class is a Parcelable subclass goes to else.
            Parcelable::class.java -> putExtra(key, value as Array<out Parcelable>)
            String::class.java -> putExtra(key, value as Array<out String>)
            CharSequence::class.java -> putExtra(key, value as Array<out CharSequence>)
            else -> throwUnsupportedExtra(key, value)
        }
        // The element type is taken from the generic superclass of the list's class
        is ArrayList<*> -> when ((value.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]) {
            Parcelable::class.java -> putParcelableArrayListExtra(key, value as java.util.ArrayList<Parcelable>)
            Int::class.java -> putIntegerArrayListExtra(key, value as java.util.ArrayList<Int>)
            String::class.java -> putStringArrayListExtra(key, value as java.util.ArrayList<String>)
            CharSequence::class.java -> putCharSequenceArrayListExtra(key, value as java.util.ArrayList<CharSequence>)
            else -> throwUnsupportedExtra(key, value)
        }
        else -> throwUnsupportedExtra(key, value)
    }
}

/**
 * Returns Nothing so it can stand as a when branch of any type.
 */
private fun throwUnsupportedExtra(
    key: String,
    value: Any
): Nothing {
    throw IllegalArgumentException("class (${value.javaClass.name}) of value $key not supported for Intent extra")
}

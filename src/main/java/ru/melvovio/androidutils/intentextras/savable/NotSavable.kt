package ru.melvovio.androidutils.intentextras.savable

/**
 * Marks a field of a Savable subclass that saveToBundle and restore skip.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class NotSavable

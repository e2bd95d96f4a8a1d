/*
 * Holds one page's class and state, builds the page by reflection the first time it is asked for,
 * and keeps that page until it is released and cleared. The constructor search runs lazily, once
 * per holder. A failure is stored as a Possible, so it surfaces only when a page must actually be
 * created. saveState and restore must agree on the ".pageClass", ".stateClass" and ".state"
 * suffixes under one shared prefix.
 */
package ru.melvovio.androidutils.ui.view.pager

import android.os.Bundle
import ru.melvovio.androidutils.intentextras.savable.Savable
import ru.melvovio.time.possible.Possible
import java.lang.reflect.Constructor

// Possible is Java: Kotlin reaches its factories through the Companion field, not Possible.success
private val possible = Possible.Companion

internal class PageHolder(
    private val pageInfo: PageInfo<*>
) {

    private var page: Page<*>? = null

    private val constructor by lazy {
        findPageConstructor()
    }

    private fun findPageConstructor(): Possible<Constructor<Page<*>>> = try {
        @Suppress("UNCHECKED_CAST")
        possible.success(
            pageInfo.pageClass.constructors.find { constructor ->
                val parameters = constructor.parameterTypes
                // Only public constructors are searched, and the first one with exactly two
                // parameters accepting a PagerView and a Savable wins. If none matches, the !!
                // throws, and the catch turns that into a failed Possible.
                parameters.size == 2
                        && PagerView::class.java.isAssignableFrom(parameters[0])
                        && Savable::class.java.isAssignableFrom(parameters[1])
            }!! as Constructor<Page<*>>
        )
    } catch (th: Throwable) {
        possible.fromThrowable(th)
    }

    /**
     * Each read goes back to the lazily stored result, so a failed search throws this exception on
     * every page creation, naming the class.
     */
    private val pageConstructor: Constructor<Page<*>>
        get() = constructor.data ?: throw IllegalStateException(
            "Page class: '${pageInfo.pageClass}' has no Constructor<Page<Pager, Savable>>"
        )

    /**
     * With prefix "p0" this writes "p0.pageClass", "p0.stateClass" and the state under "p0.state".
     * The state's runtime class is stored so restore can rebuild the concrete type.
     */
    fun saveState(bundle: Bundle, prefix: String) {
        bundle.putString("$prefix.pageClass", pageInfo.pageClass.name)
        bundle.putString("$prefix.stateClass", pageInfo.state.javaClass.name)
        pageInfo.state.saveToBundle(bundle, "$prefix.state")
    }

    /**
     * With clearReference false, the released page stays cached, and getPage returns that same
     * instance again.
     */
    fun destroyPage(
        clearReference: Boolean,
    ) = synchronized(this) {
        page?.release()
        if (clearReference) {
            page = null
        }
    }

    /**
     * The pager is used only when no page is cached; later calls return the cached page whatever
     * pager they pass.
     */
    fun getPage(
        pager: PagerView,
    ): Page<*> = page ?: createPage(
        pager = pager
    ).also {
        page = it
    }

    private fun createPage(
        pager: PagerView,
    ) = pageConstructor.newInstance(pager, pageInfo.state)

    companion object {

        // Throws if either class-name key is absent (the !!) or names a class that Class.forName
        // cannot load.
        fun restore(bundle: Bundle, prefix: String): PageHolder {

            @Suppress("UNCHECKED_CAST")
            val pageClass =
                Class.forName(bundle.getString("$prefix.pageClass")!!) as Class<Page<Savable>>

            @Suppress("UNCHECKED_CAST")
            val stateClass = Class.forName(bundle.getString("$prefix.stateClass")!!) as Class<Savable>

            val state = Savable.restore(bundle, "$prefix.state", stateClass)

            return PageHolder(
                PageInfo(
                    pageClass = pageClass,
                    state = state
                )
            )

        }

    }

}

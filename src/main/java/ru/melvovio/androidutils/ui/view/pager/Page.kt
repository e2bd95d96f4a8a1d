package ru.melvovio.androidutils.ui.view.pager

import ru.melvovio.androidutils.intentextras.savable.Savable

/**
 * A pager's page, built by PageHolder through this constructor from its pager and its saved state.
 */
abstract class Page<S : Savable>(
    protected val pager: PagerView,
    protected val state: S
) {

    /**
     * Frees what the page holds once the pager drops it.
     */
    abstract fun release()

}

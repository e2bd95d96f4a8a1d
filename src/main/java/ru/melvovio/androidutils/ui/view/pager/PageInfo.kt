package ru.melvovio.androidutils.ui.view.pager

import ru.melvovio.androidutils.intentextras.savable.Savable

/**
 * The page class to build and the state to build it with.
 */
class PageInfo<S : Savable>(
    val pageClass: Class<out Page<S>>,
    val state: S
)

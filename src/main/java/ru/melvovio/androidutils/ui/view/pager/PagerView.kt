package ru.melvovio.androidutils.ui.view.pager

/**
 * The pager that shows pages; each page is built with it and its state.
 */
interface PagerView

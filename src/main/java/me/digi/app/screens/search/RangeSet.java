package me.digi.app.screens.search;

import java.util.List;

/**
 * Exposes one set of range values as a list, array and strings.
 */
interface RangeSet<T> {

    List<T> list();

    T[] array();

    String[] strings();

}

package com.solnerix.app.presentation.home.viewmodel

// Orders map entries by their count, highest first
private class CountDescendingComparator<T> : Comparator<Map.Entry<String, Int>> {
    /**
     * The arguments are swapped so higher counts come first; ties compare equal.
     */
    override fun compare(o1: Map.Entry<String, Int>, o2: Map.Entry<String, Int>): Int =
        compareValues(o2.value, o1.value)
}

/*
 * Builds the range once, at construction, and hands it out in three forms; each call returns a new
 * container, so changing it leaves the set unchanged.
 */
package me.digi.app.screens.search;

import java.util.ArrayList;
import java.util.List;

/**
 * The whole numbers from first to last, both included, in ascending order.
 */
class NumbersRangeSet implements RangeSet<Integer> {

    private final List<Integer> numbers = new ArrayList<>();

    NumbersRangeSet(int first, int last) {
        // When first exceeds last the loop never runs and every form is empty; for example, (5, 4)
        // gives no numbers.
        for (int number = first; number <= last; number++) {
            numbers.add(number);
        }
    }

    @Override
    public List<Integer> list() {
        return new ArrayList<>(numbers);
    }

    @Override
    public Integer[] array() {
        return numbers.toArray(new Integer[0]);
    }

    @Override
    public String[] strings() {
        String[] strings = new String[numbers.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(numbers.get(i));
        }
        return strings;
    }
}

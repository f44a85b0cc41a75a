/*
 * Orders address entries by their speed value in ascending order, so a sort puts the lowest speed
 * first.
 */
package com.dramevel.koo_main.handler;

import com.dramevel.koo_main.module.AddrModule;

import java.util.Comparator;

public class MapComparable implements Comparator<AddrModule> {

    @Override
    public int compare(AddrModule lhs, AddrModule rhs) {
        return lhs.getSpeed() > rhs.getSpeed() ? 1 : (lhs.getSpeed() < rhs.getSpeed() ? -1 : 0);
    }

}

/*
 * Supplies the catalog of pattern groups: a fixed array of 63 drawable ids wrapped in one
 * PatternObject whose thumbnail is the heart icon. mPatternObjectList builds a fresh list on each
 * call, so callers can change the list without affecting one another. The id array inside it is
 * the same static array every time, because PatternObject keeps the reference it is given.
 */
package com.telvivo.multicollage.art.resource;

import com.telvivo.multicollage.art.R;

import java.util.ArrayList;
import java.util.List;

public class ConfigPattern {
    /**
     * Drawable ids ideal1 through ideal63 in ascending order. The array reference is final but its
     * elements are not, so anything that reaches it through a PatternObject can change the
     * contents seen by every caller.
     */
    private static final int[] IDEAL_PATTERNS = new int[]{
            R.drawable.ideal1,
            R.drawable.ideal2,
            R.drawable.ideal3,
            R.drawable.ideal4,
            R.drawable.ideal5,
            R.drawable.ideal6,
            R.drawable.ideal7,
            R.drawable.ideal8,
            R.drawable.ideal9,
            R.drawable.ideal10,
            R.drawable.ideal11,
            R.drawable.ideal12,
            R.drawable.ideal13,
            R.drawable.ideal14,
            R.drawable.ideal15,
            R.drawable.ideal16,
            R.drawable.ideal17,
            R.drawable.ideal18,
            R.drawable.ideal19,
            R.drawable.ideal20,
            R.drawable.ideal21,
            R.drawable.ideal22,
            R.drawable.ideal23,
            R.drawable.ideal24,
            R.drawable.ideal25,
            R.drawable.ideal26,
            R.drawable.ideal27,
            R.drawable.ideal28,
            R.drawable.ideal29,
            R.drawable.ideal30,
            R.drawable.ideal31,
            R.drawable.ideal32,
            R.drawable.ideal33,
            R.drawable.ideal34,
            R.drawable.ideal35,
            R.drawable.ideal36,
            R.drawable.ideal37,
            R.drawable.ideal38,
            R.drawable.ideal39,
            R.drawable.ideal40,
            R.drawable.ideal41,
            R.drawable.ideal42,
            R.drawable.ideal43,
            R.drawable.ideal44,
            R.drawable.ideal45,
            R.drawable.ideal46,
            R.drawable.ideal47,
            R.drawable.ideal48,
            R.drawable.ideal49,
            R.drawable.ideal50,
            R.drawable.ideal51,
            R.drawable.ideal52,
            R.drawable.ideal53,
            R.drawable.ideal54,
            R.drawable.ideal55,
            R.drawable.ideal56,
            R.drawable.ideal57,
            R.drawable.ideal58,
            R.drawable.ideal59,
            R.drawable.ideal60,
            R.drawable.ideal61,
            R.drawable.ideal62,
            R.drawable.ideal63};





    /**
     * Creates a new ArrayList holding exactly one group on every call. Order in the returned list
     * follows the order of the add calls.
     */
    public static List<PatternObject> mPatternObjectList() {
        List<PatternObject> list = new ArrayList<>();
        list.add(new PatternObject(R.drawable.icon_heart, IDEAL_PATTERNS));
        return list;
    }
}

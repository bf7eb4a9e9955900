/*
 * Holds a list of six background colour resource ids and picks a random index into it.
 */
package com.prilero.youshengxiaoshuo.utils;

import com.prilero.youshengxiaoshuo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 配色工具类
 *
 */

public class ColorUtils {

    public static List<Integer> bgColors = new ArrayList<>();

    public static int getRandom() {
        Random random = new Random();
        // Returns 0–5, which matches the six entries setColor adds.
        int colorChoose = random.nextInt(6);
        return colorChoose;
    }


    public static void  setColor() {
        // Fills the list only when it is empty, so repeated calls never add duplicates.
        if(bgColors.size()==0){
            bgColors.add(R.color.bg1);
            bgColors.add(R.color.bg2);
            bgColors.add(R.color.bg3);
            bgColors.add(R.color.bg4);
            bgColors.add(R.color.bg5);
            bgColors.add(R.color.bg6);
        }

    }
}

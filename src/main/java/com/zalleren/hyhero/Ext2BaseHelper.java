/*
 * Exposes the icon drawable's resource ID from the imported R class.
 */
package com.zalleren.hyhero;

import com.zalleren.knightcrush.lorbevio.R;

public class Ext2BaseHelper {
    public static int getRIcon() {
        return R.drawable.icon;
    }

}

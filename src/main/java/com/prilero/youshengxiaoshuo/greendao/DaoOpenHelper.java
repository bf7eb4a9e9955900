package com.prilero.youshengxiaoshuo.greendao;

import android.content.Context;

/**
 * Opens the app's database (history.db): creates the tables on first use and keeps the stored
 * rows across starts.
 */
public class DaoOpenHelper extends DaoMaster.OpenHelper {

    public DaoOpenHelper(Context context, String name) {
        super(context, name);
    }
}

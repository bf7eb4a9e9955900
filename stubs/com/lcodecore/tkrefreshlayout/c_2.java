// Small replacement for TwinklingRefreshLayout's header-view interface (com.lcodecore.tkrefreshlayout,
// obfuscated name c_2; the library is not served by any registry). The layout drives its header through
// these calls while it is pulled, released, refreshing and finishing.
package com.lcodecore.tkrefreshlayout;

import android.view.View;

public interface c_2 {

    /** The view the layout shows above its content. */
    View getView();

    /** The user pulls down; fraction is the pulled distance divided by headHeight. */
    void a(float fraction, float maxHeadHeight, float headHeight);

    /** The header springs back after release; fraction as while pulling. */
    void b(float fraction, float maxHeadHeight, float headHeight);

    /** The refresh has begun. */
    void a(float maxHeadHeight, float headHeight);

    /** The refresh has ended; the header calls back once its end is shown. */
    void a(d_2 animEndListener);

    /** Back to the idle look. */
    void a();
}

/*
 * A click listener whose onClick does nothing; it only keeps the ImageBannerManager passed to its
 * private constructor.
 */
package com.meltavex.stage.commodity.mainfragmentmangager;

import android.view.View;

//排除点击事件
class EmptyClickListener implements View.OnClickListener {
    final ImageBannerManager manager;

    private EmptyClickListener(ImageBannerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {

    }
}

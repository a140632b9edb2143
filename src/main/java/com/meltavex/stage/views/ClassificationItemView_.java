/*
 * Builds a ClassificationItemView by inflating its row layout into itself and filling the parent's
 * protected view fields. The constructor runs init at once. build also calls onFinishInflate so
 * that hook runs for views created in code.
 */
package com.meltavex.stage.views;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltavex.stage.R;

public class ClassificationItemView_
    extends ClassificationItemView
{

    View root;
    private boolean initialized = false;

    public ClassificationItemView_(Context context) {
        super(context);
        init();
    }

    public static ClassificationItemView_ build(Context context) {
        ClassificationItemView_ instance = new ClassificationItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    private void init() {
        // initialized ensures inflation happens only once, even if init runs again.
        if (!initialized) {
            initialized = true;
            // inflate with this as root attaches the layout as a child and returns this view, so
            // the lookups below search the inflated children.
            root = inflate(getContext(), R.layout.classification_list_item, this);
            bindViews();
        }
    }

    private void bindViews() {
        imageView = ((ImageView) root.findViewById(R.id.classification_item_image));
        titleView = ((TextView) root.findViewById(R.id.classification_item_title));
        subtitleView = ((TextView) root.findViewById(R.id.classification_item_subtitle));
        priceView = ((TextView) root.findViewById(R.id.classification_item_price));
    }

}

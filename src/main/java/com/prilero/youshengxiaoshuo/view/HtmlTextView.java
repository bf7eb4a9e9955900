/*
 * Renders an HTML string into a TextView through Html.fromHtml, loading images locally or remotely
 * and formatting list items with a custom tag handler. setHtml picks LocalImageGetter or
 * RemoteImageGetter; the remote getter also receives this view plus the split flag and suffix. The
 * tag handler writes a bullet for unordered list items and a running number for ordered ones.
 * onTouchEvent always returns false, so the view never consumes touches itself.
 */
package com.prilero.youshengxiaoshuo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import org.xml.sax.XMLReader;

@SuppressLint("AppCompatCustomView")
public class HtmlTextView extends AppCompatTextView {


    public static final String TAG = "HtmlTextView";
    public static final boolean DEBUG = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public void setHtml(String text, boolean isLocalImage,String splitImageFlag,String imageSuffix) {
        Html.ImageGetter imgGetter;
        if (isLocalImage) {
            imgGetter = new LocalImageGetter(getContext());
        } else {
            // Null or empty values become "", so the getter never receives null here.
            String split = TextUtils.isEmpty(splitImageFlag) ? "" : splitImageFlag;
            String suffix = TextUtils.isEmpty(imageSuffix) ? "" : imageSuffix;
            imgGetter = new RemoteImageGetter(getContext(), this, split,suffix);
        }
        try {
            // Parse failures are printed and swallowed, leaving the previous text in place.
            setText(Html.fromHtml(text, imgGetter, tagHandler));
            setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * This field is shared across setHtml calls, so its state carries over. itemIndex is reset
     * to 1 whenever an ordered list opens.
     */
    Html.TagHandler tagHandler = new Html.TagHandler() {
        // Toggles on every li event. fromHtml calls the handler once at an unknown tag's opening
        // and once at its closing, so the marker is written at an item's start and skipped at its
        // end.
        boolean emitMarker = true;
        String listType = null;
        int itemIndex = 1;

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // listType is set on both opening and closing tags, so items after a closed list still
            // use the last seen type.
            if (tag.equals("ul")) {
                listType = "ul";
            } else if (tag.equals("ol")) {
                listType = "ol";
                if (opening) {
                    itemIndex = 1;
                }
            }
            // Example: <ol><li>a</li><li>b</li></ol> yields "\n\t1. a\n\t2. b"; inside ul each
            // item instead starts with a newline, a tab and a bullet.
            if (tag.equals("li")) {
                if (!"ol".equals(listType)) {
                    if (emitMarker) {
                        output.append("\n\t\u2022");
                        emitMarker = false;
                    } else {
                        emitMarker = true;
                    }
                } else {
                    if (emitMarker) {
                        output.append("\n\t" + itemIndex + ". ");
                        emitMarker = false;
                        itemIndex++;
                    } else {
                        emitMarker = true;
                    }
                }
            }
        }
    };


}

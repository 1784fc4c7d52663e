/*
 * Stand-in for the fblike library's FBLikeView, which no registry serves, written from the app's
 * calls to it: a view (Box, used in the layout) holding the Facebook SDK's real LikeView.
 * FBLikeView itself is an interface because its static onActivityResult would clash with the
 * hidden View.onActivityResult that the Android classes compiled against here expose.
 */
package com.inthecheesefactory.lib.fblike.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.CallbackManager;
import com.facebook.share.widget.LikeView;
import com.inthecheesefactory.lib.fblike.bus.BusEventLoginStatusUpdated;

public interface FBLikeView {

    LikeView getLikeView();

    /** Redraws the like box after the login status changed. */
    void busReceived(BusEventLoginStatusUpdated event);

    /** Hands a result to the Facebook SDK, whose like action waits for it. */
    static void onActivityResult(int requestCode, int resultCode, Intent data) {
        CallbackManager.Factory.create().onActivityResult(requestCode, resultCode, data);
    }

    class Box extends FrameLayout implements FBLikeView {
        private final LikeView likeView;

        public Box(Context context, AttributeSet attrs) {
            super(context, attrs);
            likeView = new LikeView(context);
            addView(likeView);
        }

        @Override
        public LikeView getLikeView() {
            return likeView;
        }

        @Override
        public void busReceived(BusEventLoginStatusUpdated event) {
            likeView.invalidate();
        }
    }
}

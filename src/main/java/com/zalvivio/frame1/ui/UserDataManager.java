/*
 * Holds a user profile handed in through setUserInfo and, on refresh, writes it into the screen's
 * views: the name label, and the avatar image loaded through the app's Picasso with a
 * CircleTransform. The calls must come in that order, since refresh does nothing while no profile
 * is set. It also does nothing when the context is not an Activity, because the views are looked
 * up through it.
 */
package com.zalvivio.frame1.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvivio.frame1.BaseApplication;
import com.zalvivio.pass.R;
import com.zalvivio.pass.data.model.User;
import com.zalvivio.pass.widget.CircleTransform;

/**
 * Keeps the signed-in user's profile and shows it in the slide menu of the screen (name, or the
 * phone when there is no nickname, and the avatar).
 */
public class UserDataManager {
    private final Context context;
    private User.Body body;

    public UserDataManager(Context context) {
        this.context = context;
    }

    public void setUserInfo(User.Body body) {
        this.body = body;
    }

    public void refresh() {
        if (body == null || !(context instanceof Activity)) return;
        Activity activity = (Activity) context;
        TextView name = (TextView) activity.findViewById(R.id.user_name);
        // A nickname that is null or empty shows the phone instead.
        if (name != null) name.setText(TextUtils.isEmpty(body.userNickname) ? body.userPhone : body.userNickname);
        ImageView cover = (ImageView) activity.findViewById(R.id.fragment_home_menu_user_cover);
        // With no cover URL the view keeps whatever image it already has; the default menu cover
        // shows while loading and after a failed load.
        if (cover != null && !TextUtils.isEmpty(body.userCover)) {
            BaseApplication.get(context).getDataController().getPicasso().load(body.userCover)
                    .transform(new CircleTransform()).placeholder(R.drawable.default_cover_menu)
                    .error(R.drawable.default_cover_menu).into(cover);
        }
    }
}

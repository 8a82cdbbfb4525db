package com.app.jingren.jrscreen.homemenu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.app.jingren.AppTestCase;
import com.app.jingren.MainApplication;
import com.app.jingren.jrscreen.home.MainActivity;
import com.dsyl.ylyt.drugshop.R;

import java.util.ArrayList;

/** Opens a home menu entry the way the home's menu tile does, after the login of the approved seed user. */
abstract class MenuTestCase extends AppTestCase {
    MainActivity main;

    /** Logs in once, then starts the menu screen as an app view with no home tile does. */
    HomeMenuManageActivity open(int fragmentId) {
        if (main == null) {
            main = login("13800000001", "123456");
        }
        HomeMenuManageActivity.actionStart(main, fragmentId, app().getBasicCompanyID(), null);
        return next(main, HomeMenuManageActivity.class);
    }

    /** Logs in once, then taps the home menu tile named name and opens the menu screen it starts. */
    HomeMenuManageActivity tile(String name) {
        if (main == null) {
            main = login("13800000001", "123456");
        }
        ArrayList<View> found = new ArrayList<>();
        settle(() -> {
            Fragment home = main.getSupportFragmentManager().findFragmentByTag("home0");
            if (home != null && home.getView() != null && found.isEmpty()) {
                home.getView().findViewById(R.id.homeCategoryLy2).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            }
            return !found.isEmpty() && found.get(0).isShown();
        });
        ((View) found.get(0).getParent()).performClick();
        return next(main, HomeMenuManageActivity.class);
    }

    MainApplication app() {
        return (MainApplication) main.getApplication();
    }


    /** Waits until the activity's list shows count rows; answers the row view at position. */
    static View row(Activity a, int listId, int position, int count) {
        settle(() -> {
            RecyclerView rv = a.findViewById(listId);
            if (rv == null || rv.getAdapter() == null || rv.getAdapter().getItemCount() != count) {
                return false;
            }
            rv.scrollToPosition(position);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return ((RecyclerView) a.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent started(Activity a) {
        settle(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}

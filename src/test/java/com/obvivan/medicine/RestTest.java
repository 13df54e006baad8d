package com.obvivan.medicine;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.obvivan.medicine.prefs.PreferenceHelper;
import com.obvivan.medicine.support.listener.onIndexTagChangeListener;
import com.obvivan.medicine.ui.fragment.IndexFragment;
import com.obvivan.medicine.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Rules of the older tab versions kept in the build: the profile tab's binding state and the home list's load-more. */
public class RestTest extends AppTestBase {

    /** A plain host for the older tab fragments (MyFragment needs an onIndexTagChangeListener host). */
    public static class Host extends FragmentActivity implements onIndexTagChangeListener {
        @Override
        public void indexTagChangeListener(int position) {
        }
    }

    private View show(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void boundUserSeesCompanyTilesUntilUnbinding() {
        JsonObject found = null;
        for (com.google.gson.JsonElement u : backend.data("core").getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsString().equals("1")) {
                found = u.getAsJsonObject();
            }
        }
        final JsonObject user = found;
        user.addProperty("pharmacy_id", "1");
        login("1");
        PreferenceHelper.getInstance(app()).putString("login_infor", "{\"id\":\"1\"}");
        app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("mess", "Pharmacy 1").commit();

        View root = show(new MyFragment());
        String name = user.get("username").getAsString();
        idleUntil(() -> shows(root, "采购搜药") && shows(root, name));

        RecyclerView tiles = (RecyclerView) root.findViewById(R.id.rv_my_function);
        String bind = app().getString(R.string.bing_store);
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if (shows(tiles.getChildAt(i), bind)) {
                tiles.getChildAt(i).performClick();
            }
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !shows(root, "采购搜药"));
        assertTrue(shows(root, "加盟"));
        assertEquals("", user.get("pharmacy_id").getAsString());
    }

    @Test
    public void homeListLoadsMorePagesFromTheRawReply() {
        IndexFragment fragment = new IndexFragment();
        View root = show(fragment);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.swipe_target);
        idleUntil(() -> list.getAdapter().getItemCount() == 6);   // header + 5 articles of page 1

        ((com.aspsine.swipetoloadlayout.SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
        idleUntil(() -> list.getAdapter().getItemCount() == 8);   // + the 2 articles of page 2
    }
}

/*
 * Hosts the wallpaper browser. A pager shows the latest and popular grids for the category held by
 * CategoryInfo. A second pager for search is made on first use and swapped in by visibility. Other
 * screens stack over R.id.container. Child fragments steer the options menu through the BaseView
 * callbacks: each sets menuIndex or loved and invalidates the menu, so onCreateOptionsMenu
 * rebuilds it from those fields. A chosen category is stored in CategoryInfo, and the pager gets a
 * new adapter for it.
 */
package com.pelravan.wallfy;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

import com.pelravan.wallfy.aboutus.AboutActivity;
import com.pelravan.wallfy.db.RealmX;
import com.pelravan.wallfy.fragments.main.fadapters.FragAdapter;
import com.pelravan.wallfy.fragments.main.fadapters.SearchFragAdapter;
import com.pelravan.wallfy.fragments.main.favorites.Favorites;
import com.pelravan.wallfy.fragments.main.latest.LatestFragment;
import com.pelravan.wallfy.fragments.main.popular.PopularFragment;
import com.pelravan.wallfy.fragments.main.saved.SavedWallpapers;
import com.pelravan.wallfy.fragments.main.search.SearchFragment;
import com.pelravan.wallfy.fragments.main.show.GalleryShow;
import com.pelravan.wallfy.fragments.main.show.ImageShowFragment;
import com.pelravan.wallfy.listener.BaseView;
import com.pelravan.wallfy.model.PixaImage;
import com.pelravan.wallfy.util.CategoryInfo;

import io.realm.Realm;

/**
 * The main screen: the latest and popular grids of the selected category in a pager, with search,
 * favourites, saved wallpapers and about in the menu. Screens opened from the grids and the menu go
 * over R.id.container on the back stack.
 */
public class MainActivity extends AppCompatActivity implements BaseView,
        LatestFragment.OnFragmentInteractionListener, PopularFragment.OnFragmentInteractionListener,
        SearchFragment.OnFragmentInteractionListener, Favorites.OnFragmentInteractionListener,
        ImageShowFragment.OnFragmentInteractionListener, GalleryShow.OnFragmentInteractionListener {

    /**
     * Values of menuIndex; NO_MENU matches neither branch of onCreateOptionsMenu, so the menu is
     * left empty.
     */
    public static final int NO_MENU = -1;
    public static final int MAIN_MENU = 0;
    public static final int SHOW_MENU = 1;
    /**
     * Group of the category submenu items, whose item ids are the category indices, so
     * onOptionsItemSelected tells them apart by group before the switch on item ids.
     */
    private static final int CATEGORY_GROUP = 1;

    private ViewPager pager;
    private ViewPager searchPager;
    private String[] titles;
    private int menuIndex = MAIN_MENU;
    /**
     * Whether the shown image is a favourite; read only when the show menu is inflated, to pick
     * ic_loved or ic_not_loved.
     */
    private boolean loved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm needs init before any Realm instance is opened, so it runs before the layout,
        // pagers and menus are set up.
        Realm.init(getApplicationContext());
        setContentView(R.layout.activity_main);
        // The toolbar must be the action bar before onSetTitle, which calls getSupportActionBar
        // and would get null otherwise.
        setSupportActionBar(findViewById(R.id.toolbar));
        onSetTitle(getString(R.string.wallfy_app_name));

        // Index 0 is latest and 1 popular; the search pager takes them in the reverse order.
        titles = new String[]{getString(R.string.tab_latest), getString(R.string.tab_popular)};
        pager = findViewById(R.id.pager);
        searchPager = findViewById(R.id.search_pager);
        showCategory();
    }

    private void showCategory() {
        pager.setAdapter(new FragAdapter(getSupportFragmentManager(), titles,
                CategoryInfo.getInstance().getSelectedCategory()));
    }

    private void open(Fragment fragment) {
        // Added rather than replaced, so the pager stays underneath; the back stack entry lets
        // Back remove it.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(null).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (menuIndex == MAIN_MENU) {
            getMenuInflater().inflate(R.menu.menu_main, menu);
            SubMenu categories = menu.findItem(R.id.action_categories).getSubMenu();
            for (int i = 0; i < CategoryInfo.getCategoryCount(); i++) {
                // Item id and order are both the index; e.g. the 14th entry, Nature, gets id 13,
                // which the CATEGORY_GROUP check turns into setSelectedCategory(13).
                categories.add(CATEGORY_GROUP, i, i, CategoryInfo.getCategoryName(i));
            }
        } else if (menuIndex == SHOW_MENU) {
            getMenuInflater().inflate(R.menu.menu_show, menu);
            menu.findItem(R.id.action_favorite).setIcon(loved ? R.drawable.ic_loved : R.drawable.ic_not_loved);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getGroupId() == CATEGORY_GROUP) {
            CategoryInfo.getInstance().setSelectedCategory(item.getItemId());
            onSetTitle(CategoryInfo.getInstance().getCategoryName());
            showCategory();
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_search:
                // Made once on the first search and kept, so later searches reuse it; its tabs are
                // popular then latest, with no query yet.
                if (searchPager.getAdapter() == null) {
                    searchPager.setAdapter(new SearchFragAdapter(getSupportFragmentManager(),
                            new String[]{titles[1], titles[0]}, (String) null));
                }
                // Search replaces the pager by visibility only; onBackPressed reverses it.
                searchPager.setVisibility(View.VISIBLE);
                pager.setVisibility(View.GONE);
                return true;
            case R.id.action_favorites:
                open(Favorites.newInstance());
                return true;
            case R.id.action_saved:
                open(new SavedWallpapers());
                return true;
            case R.id.action_about:
                startActivity(new Intent(this, AboutActivity.class));
                return true;
            case R.id.action_favorite:
                // Requires the image view to be on screen under the tag IMAGESHOW. addOrRemove
                // toggles the image in the favourites, and hasSaved reads the new state back to
                // redraw the icon.
                PixaImage image = ((ImageShowFragment) getSupportFragmentManager().findFragmentByTag("IMAGESHOW")).getPixaImage();
                RealmX.getInstance().addOrRemove(image);
                onSetIcon(RealmX.getInstance().hasSaved(image));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // With no stacked screen and search showing, Back returns to the browsing pager instead of
        // leaving; otherwise it pops the top screen or finishes the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && searchPager.getVisibility() == View.VISIBLE) {
            searchPager.setVisibility(View.GONE);
            pager.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onSetTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }

    @Override
    public void onSetShowFragment() {
        onSetShowFragmentMenu(SHOW_MENU);
    }

    @Override
    public void onSetMainFragment() {
        onSetShowFragmentMenu(MAIN_MENU);
    }

    @Override
    public void onSetShowFragmentMenu(int index) {
        menuIndex = index;
        // Invalidating makes the framework call onCreateOptionsMenu again, which builds the menu
        // from the new index.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onClearMenu() {
        onSetShowFragmentMenu(NO_MENU);
    }

    @Override
    public void onSetIcon(boolean isLoved) {
        loved = isLoved;
        supportInvalidateOptionsMenu();
    }
}

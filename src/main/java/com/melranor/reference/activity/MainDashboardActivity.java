/*
 * Hosts the content screens in fragment_placeholder and carries out the app router's commands
 * there while resumed. On a fresh start it shows the launch screen if a region is stored.
 * Otherwise it finds a region: by location when autodetection is on and permission is granted, or
 * else from the full list. The region fragments answer through two PublishSubjects; each answer
 * saves the region, empties the back stack and opens the launch screen. The action bar and left
 * menu are built from the configuration, and the cart badge follows cart changes until onDestroy.
 */
package com.melranor.reference.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apps.punksta.openactionbar.IActionBar;
import apps.punksta.openactionbar.SimpleTopBar;

import com.melranor.client.models.Action;
import com.melranor.client.models.ActionType;
import com.melranor.config.common.Config;
import com.melranor.config.common.ImageUtil;
import com.melranor.config.prototype.IApplicationData;
import com.melranor.config.prototype.ILeftMenu;
import com.melranor.config.prototype.ILeftMenuItem;
import com.melranor.new_api.Api;
import com.melranor.new_api.models.Region;
import com.melranor.reference.R;
import com.melranor.reference.ReferenceApplication;
import com.melranor.reference.fragments.BasicContentFragment;
import com.melranor.reference.fragments.ChooseRegionFragment;
import com.melranor.reference.fragments.DeterminedRegionMapFragment;
import com.melranor.reference.fragments.LaunchFragment;
import com.melranor.reference.utils.FragmentActionHandler;
import com.melranor.reference.utils.FragmentUtils;
import com.melranor.reference.utils.LocationProviderRX;
import com.melranor.reference.utils.MainMenu;
import com.melranor.reference.utils.ShopDataStorage;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import dagger.Lazy;
import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;
import ru.terrakok.cicerone.commands.BackTo;
import ru.terrakok.cicerone.commands.Command;
import ru.terrakok.cicerone.commands.Forward;
import ru.terrakok.cicerone.commands.Replace;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Main screen: the action bar, the left menu from the configuration and the content fragments in
 * fragment_placeholder. Without a stored region it first runs the region flow (detection and
 * confirmation, or the list) and shows the main screen once a region is chosen.
 */
public class MainDashboardActivity extends AppCompatActivity {
    /**
     * Both location permissions are requested together, and both must be granted before detection
     * runs.
     */
    private static final String[] LOCATION_PERMISSIONS =
            {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Inject ImageUtil util;
    /**
     * Lazy, so the location provider is built only when location detection actually runs.
     */
    @Inject Lazy<LocationProviderRX> providerRx;

    /** ChooseRegionFragment sends the picked region as a one-element list. */
    public PublishSubject<List<Region>> chosenRegionFromRegionsFragment = PublishSubject.create();
    /** DeterminedRegionMapFragment sends the confirmed region, or an empty list for "no". */
    public PublishSubject<List<Region>> confirmedRegionAfterCoordinateRequests = PublishSubject.create();

    private DrawerLayout drawerLayout;
    private SimpleTopBar actionBar;
    private TextView regionView;
    private ILeftMenu leftMenu;
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * One field holds the navigator, so the same object is set in onResumeFragments and removed in
     * onPause.
     */
    private final Navigator navigator = this::applyCommand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dashboard);
        // Injection runs after setContentView. providerRx is read only later, in
        // requestRegionsByLocation.
        ReferenceApplication.getInstance().getInjector().inject(this);
        drawerLayout = findViewById(R.id.drawer_layout);
        actionBar = findViewById(R.id.action_bar);
        regionView = findViewById(R.id.left_menu_region);
        // The bar is set up before the cart subscription below, so a cart change finds the cart
        // view ready in updateCartCounter.
        setUpActionBar();
        setUpLeftMenu();
        // Kept in subscriptions so onDestroy ends it and a closed activity stops updating the bar.
        subscriptions.add(ReferenceApplication.getInstance().getCart().changes().subscribe(cart -> updateCartCounter()));
        // observeOn posts the handling, so the region fragment pops itself before the next screen.
        subscriptions.add(chosenRegionFromRegionsFragment.observeOn(AndroidSchedulers.mainThread())
                .subscribe(regions -> onRegionChosen(regions.get(0))));
        // Declining the detected region leads to the full list; confirming it takes the same path
        // as a pick from the list.
        subscriptions.add(confirmedRegionAfterCoordinateRequests.observeOn(AndroidSchedulers.mainThread())
                .subscribe(regions -> {
                    if (regions.isEmpty()) {
                        chooseRegionFromList();
                    } else {
                        onRegionChosen(regions.get(0));
                    }
                }));
        // A restored activity keeps its fragments and back stack, so the region flow and the main
        // screen start only on a fresh start.
        if (savedInstanceState == null) {
            // For example, a launch with a saved region goes straight to LaunchFragment, while a
            // first launch goes to detectRegion.
            if (ShopDataStorage.getInstance().getCurrentRegion().isPresent()) {
                showMainScreen();
            } else {
                detectRegion();
            }
        }
    }

    private void setUpActionBar() {
        // Every action is added and switched off first; then only the ones the configuration
        // enables are switched back on.
        actionBar.setActions(Arrays.asList(MainMenu.actions));
        MainMenu.turnOffAllActions(actionBar);
        IApplicationData data = Config.get().getApplicationData();
        if (data.isShowSearch()) {
            MainMenu.turnOnAction(actionBar, MainMenu.search);
        }
        if (data.isCartInActionBar()) {
            MainMenu.turnOnAction(actionBar, MainMenu.cart);
        }
        // The menu icon toggles the left drawer open or closed.
        actionBar.setOnMenuClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        actionBar.setOnActionClickListener(action -> {
            if (action.equals(MainMenu.cart)) {
                FragmentActionHandler.doAction(this, new Action(ActionType.OPEN_CART, null));
            } else if (action.equals(MainMenu.search)) {
                // Search opens with an empty query string.
                FragmentActionHandler.doAction(this, new Action(ActionType.OPEN_SEARCH, ""));
            }
        });
    }

    private void setUpLeftMenu() {
        leftMenu = Config.get().leftMenu();
        // Colors and the region icon come from the configured left menu.
        findViewById(R.id.left_menu).setBackgroundColor(leftMenu.getBackgroundColor(this));
        regionView.setTextColor(leftMenu.getTextPrimaryColor(this));
        regionView.setCompoundDrawablesWithIntrinsicBounds(leftMenu.getRegionIconRes(this), 0, 0, 0);
        // Tapping the region asks for confirmation first. OK closes the drawer and loads the
        // region list; Cancel only dismisses the dialog.
        regionView.setOnClickListener(v -> new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(leftMenu.getRegionDialogTitle(this))
                .setMessage(leftMenu.getRegionDialogMessage(this))
                .setPositiveButton(leftMenu.getRegionDialogOk(this), (dialog, which) -> {
                    drawerLayout.closeDrawer(GravityCompat.START);
                    chooseRegionFromList();
                })
                .setNegativeButton(leftMenu.getRegionDialogCancel(this), null)
                .show());
        showRegionTitle();
        List<ILeftMenuItem> items = leftMenu.getItems(this);
        ListView list = findViewById(R.id.left_menu_list);
        list.setAdapter(new LeftMenuAdapter(items));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The cast holds because the adapter enables only cells, so header rows never reach
            // this listener.
            ILeftMenuItem.Cell cell = (ILeftMenuItem.Cell) items.get(position);
            drawerLayout.closeDrawer(GravityCompat.START);
            // actionType must be the name of an ActionType constant; otherwise valueOf throws
            // IllegalArgumentException.
            FragmentActionHandler.doAction(this,
                    new Action(ActionType.valueOf(cell.actionType()), cell.actionData(), cell.title()));
        });
    }

    private void showRegionTitle() {
        // Falls back to the configured empty-region text, for example on a first launch before any
        // region is chosen.
        regionView.setText(ShopDataStorage.getInstance().getCurrentRegion()
                .map(Region::getTitle)
                .orElse(leftMenu.getRegionEmpty(this)));
    }

    /**
     * There are three outcomes. With autodetection off, the list is loaded. With permissions
     * already granted, location is used. Otherwise the system dialog is shown and
     * onRequestPermissionsResult continues the flow.
     */
    private void detectRegion() {
        if (!Config.get().getApplicationData().isAutodetectRegion()) {
            chooseRegionFromList();
        } else if (hasLocationPermissions()) {
            requestRegionsByLocation();
        } else {
            ActivityCompat.requestPermissions(this, LOCATION_PERMISSIONS, RequestCodes.REQUEST_LOCATION);
        }
    }

    private boolean hasLocationPermissions() {
        // Any single missing permission counts as not granted.
        for (String permission : LOCATION_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Re-reads the permission state instead of grantResults; if either permission is denied,
        // the list is loaded.
        if (requestCode == RequestCodes.REQUEST_LOCATION) {
            if (hasLocationPermissions()) {
                requestRegionsByLocation();
            } else {
                chooseRegionFromList();
            }
        }
    }

    /**
     * Regions near the device go to the confirmation map; without a location or a nearby region
     * the full list is offered.
     */
    private void requestRegionsByLocation() {
        // The loading text stays until showRegionScreen or onRegionsError puts the region title
        // back.
        regionView.setText(leftMenu.getRegionLoading(this));
        // Only the first location answer is used. A failed location, or an empty list of nearby
        // regions, ends the chain empty, and switchIfEmpty then loads all regions for the list
        // screen. Any error from the location or from either request shows the retry dialog, which
        // restarts this whole method.
        subscriptions.add(providerRx.get().requestLocation(10000).first()
                .filter(response -> response.success)
                .flatMap(response -> Api.getInstance().getRegionsByLocation(
                        response.location.getLatitude(), response.location.getLongitude()))
                .filter(regions -> !regions.regionsList.isEmpty())
                .map(regions -> regionScreen(new DeterminedRegionMapFragment(), regions))
                .switchIfEmpty(Api.getInstance().getRegions()
                        .map(regions -> regionScreen(new ChooseRegionFragment(), regions)))
                .subscribe(this::showRegionScreen, e -> onRegionsError(this::requestRegionsByLocation)));
    }

    private void chooseRegionFromList() {
        regionView.setText(leftMenu.getRegionLoading(this));
        // On any failure, the retry dialog offers to run this method again.
        subscriptions.add(Api.getInstance().getRegions()
                .map(regions -> regionScreen(new ChooseRegionFragment(), regions))
                .subscribe(this::showRegionScreen, e -> onRegionsError(this::chooseRegionFromList)));
    }

    private Fragment regionScreen(Fragment fragment, Region.RegionsList regions) {
        Bundle args = new Bundle();
        // Region.RegionsList is Serializable, so the whole list fits in the arguments Bundle under
        // "RegionsList".
        args.putSerializable("RegionsList", regions);
        fragment.setArguments(args);
        return fragment;
    }

    /** Region screens go on the back stack: they pop themselves once answered. */
    private void showRegionScreen(Fragment fragment) {
        // Puts the region title back in place of the loading text.
        showRegionTitle();
        FragmentUtils.replace(this, fragment, true);
    }

    /**
     * The retry runnable is the method that failed, so Try again repeats the same path. Cancel
     * leaves the region unset and the screen as it was.
     */
    private void onRegionsError(Runnable retry) {
        showRegionTitle();
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setMessage(R.string.network_error)
                .setPositiveButton(R.string.try_again, (dialog, which) -> retry.run())
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void onRegionChosen(Region region) {
        // Unlocks the drawer, which hideActionBarButtons may have locked.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        // Saved before showRegionTitle and showMainScreen, so both see the new region.
        ShopDataStorage.getInstance().setCurrentRegion(region);
        showRegionTitle();
        showMainScreen();
    }

    private void showMainScreen() {
        FragmentManager fm = getSupportFragmentManager();
        // Emptying the whole back stack first removes the region fragments, so Back from the
        // launch screen does not return to them.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The launch screen becomes the root and is not put on the back stack, so Back from it
        // finishes the activity.
        FragmentUtils.replace(this, new LaunchFragment(), false);
    }

    /** Router commands: screen key = fragment class name, data = its arguments Bundle. */
    private void applyCommand(Command command) {
        FragmentManager fm = getSupportFragmentManager();
        if (command instanceof Forward) {
            Forward forward = (Forward) command;
            // Forward pushes the new screen on top of the back stack.
            FragmentUtils.replace(this, createFragment(forward.getScreenKey(), forward.getTransitionData()), true);
        } else if (command instanceof Replace) {
            Replace replace = (Replace) command;
            // Replace swaps only the top screen. With stack [A, B], Replace(C) pops B and pushes
            // C, giving [A, C]. With an empty stack, C replaces the root without being stacked.
            boolean stacked = fm.getBackStackEntryCount() > 0;
            if (stacked) {
                fm.popBackStackImmediate();
            }
            FragmentUtils.replace(this, createFragment(replace.getScreenKey(), replace.getTransitionData()), stacked);
        } else if (command instanceof BackTo) {
            String key = ((BackTo) command).getScreenKey();
            // Pops down to the named entry and keeps it on the stack, because the flags are 0.
            if (hasBackStackEntry(fm, key)) {
                fm.popBackStack(key, 0);
            } else {
                // A screen not in the chain means back to the root.
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } else if (command instanceof Back) {
            // Back from the root screen closes the activity.
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStackImmediate();
            } else {
                finish();
            }
        }
    }

    private Fragment createFragment(String screenKey, Object data) {
        // Transition data that is not a Bundle is dropped, and the fragment then gets no
        // arguments.
        return Fragment.instantiate(this, screenKey, data instanceof Bundle ? (Bundle) data : null);
    }

    private static boolean hasBackStackEntry(FragmentManager fm, String name) {
        // Scans the stack from the bottom; any entry with that name counts.
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // Set here rather than in onResume, so fragments are resumed before any router command
        // touches the FragmentManager.
        ReferenceApplication.getInstance().getNavigatorHolder().setNavigator(navigator);
    }

    @Override
    protected void onPause() {
        // Removed before super.onPause, so no router command runs on an activity that is pausing.
        ReferenceApplication.getInstance().getNavigatorHolder().removeNavigator();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the cart and region subscriptions and any region request still running, so no
        // callback reaches the destroyed activity.
        subscriptions.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then lets the current content fragment handle it, and
        // only then falls to the default, which pops the back stack or finishes.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
        // A BasicContentFragment that returns true has already handled Back.
        if (current instanceof BasicContentFragment && ((BasicContentFragment) current).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /** Content fragments set the activity title; the bar shows it. */
    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // The check guards against a title change that arrives before onCreate has found the bar.
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    /** Shows the number of items in the cart on the cart action. */
    private void updateCartCounter() {
        ((TextView) actionBar.getView(MainMenu.cart))
                .setText(String.valueOf(ReferenceApplication.getInstance().getCart().getItemsCount()));
    }

    /** Payment pages hide the menu icon and the actions and lock the drawer until shown again. */
    public void hideActionBarButtons() {
        // INVISIBLE hides the views but keeps their space in the layout.
        actionBar.getMenuIcon().setVisibility(View.INVISIBLE);
        actionBar.getActionLayout().setVisibility(View.INVISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void showActionBarButtons() {
        // Undoes hideActionBarButtons step for step.
        actionBar.getMenuIcon().setVisibility(View.VISIBLE);
        actionBar.getActionLayout().setVisibility(View.VISIBLE);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public IActionBar getIActionBar() {
        return actionBar;
    }

    public DrawerLayout getNavigatinLayout() {
        return drawerLayout;
    }

    /** Left menu rows: headers and cells; only cells can be tapped. */
    private class LeftMenuAdapter extends BaseAdapter {
        private final List<ILeftMenuItem> items;

        LeftMenuAdapter(List<ILeftMenuItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public ILeftMenuItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types let the ListView recycle cells and headers separately, so getView is
            // handed a convertView of the right layout.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a tappable cell; type 1 is a header.
            return items.get(position) instanceof ILeftMenuItem.Cell ? 0 : 1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Returning false makes the ListView ask isEnabled for each row, which switches
            // headers off.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return getItemViewType(position) == 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ILeftMenuItem item = items.get(position);
            boolean isCell = item instanceof ILeftMenuItem.Cell;
            // convertView can be reused as is, because the view types above ensure it already has
            // this row's layout.
            TextView view = (TextView) (convertView != null ? convertView : getLayoutInflater()
                    .inflate(isCell ? R.layout.left_menu_cell : R.layout.left_menu_header, parent, false));
            view.setText(item.title());
            if (isCell) {
                Integer icon = ((ILeftMenuItem.Cell) item).getIconRes();
                // A null icon becomes 0, which means no drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(icon != null ? icon : 0, 0, 0, 0);
                // Both row kinds set their text color every time, since a recycled view keeps its
                // old color.
                view.setTextColor(leftMenu.getTextPrimaryColor(MainDashboardActivity.this));
            } else {
                view.setTextColor(leftMenu.getTextSecondaryColor(MainDashboardActivity.this));
            }
            return view;
        }
    }
}

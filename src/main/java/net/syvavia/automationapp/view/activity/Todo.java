/*
 * Shows the to-do screen: a toolbar, a two-tab pager of done and remaining items, and a floating
 * button that opens a reminder dialog. ButterKnife fills the view fields right after the layout is
 * set, and the rest of onCreate configures those views. The pager adapter keeps fragments and
 * titles in two parallel lists, so one position yields both a page and its tab label. Tab position
 * 1, the remaining items, is selected at setup and again whenever a reminder is added.
 */
package net.syvavia.automationapp.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.TabSwipeViewPager;
import net.syvavia.automationapp.view.fragment.LetterReminder;
import net.syvavia.automationapp.view.fragment.TabDone;
import net.syvavia.automationapp.view.fragment.TabTodo;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Todo extends JSONActivity {

    /**
     * These three fields stay null until ButterKnife.bind runs, so no code may touch them before
     * that call in onCreate.
     */
    @BindView(R.id.viewpager)
    TabSwipeViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.toolbarTodo)
    Toolbar toolbar;

    /**
     * The value comes from a boolean resource, so it can differ by device configuration through
     * resource qualifiers.
     */
    public boolean isTablet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isTablet = getResources().getBoolean(R.bool.isTablet);

        setContentView(R.layout.activity_todo);
        // The bind call must follow setContentView, because it looks views up by id in the layout
        // that setContentView inflates.
        ButterKnife.bind(this);
        setViewFonts();

        toolbar.setTitle("لیست کارها");
        toolbar.inflateMenu(R.menu.menu_todo);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_forward_white_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Every toolbar menu click is reported as handled by returning true, with no further
        // action.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return true;
            }
        });
        setViewGroupFonts(toolbar);
        // The adapter is set up before setupWithViewPager, so the tabs are built from the
        // adapter's page titles.
        setupViewPager(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        setViewGroupFonts(tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.pure_white));
    }

    @OnClick(R.id.fab_todo_addReminder)
    void onFabAddClick() {
        // Shows a LetterReminder dialog built by its local-add factory, then switches the pager to
        // index 1, the remaining-items tab.
        LetterReminder newLetterReminder = LetterReminder.newLocalAddReminderInstance(false, "");
        newLetterReminder.show(getSupportFragmentManager(), "remind");
        viewPager.setCurrentItem(1);
    }

    private void setupViewPager(TabSwipeViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        TabTodo tabTodo = new TabTodo();
        // Insertion order fixes the positions: 0 is the done tab and 1 is the remaining tab, and
        // both setCurrentItem(1) calls rely on this order.
        adapter.addFragment(new TabDone(), "موارد انجام شده");
        adapter.addFragment(tabTodo, "موارد مانده");
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(1);
        // Paging is turned off through TabSwipeViewPager's own setPagingEnabled switch once the
        // adapter and start page are set.
        viewPager.setPagingEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Being static, the adapter holds no reference to the activity, only to the fragment manager
     * it is given.
     */
    private static class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both lists grow only through addFragment, which appends to each, so index i of one
         * always matches index i of the other; a position at or beyond the count throws
         * IndexOutOfBoundsException.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}

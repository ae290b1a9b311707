/*
 * Navigation drawer fragment for Main. It inflates the menu layout and hands it to
 * activity.setupNavigationBar, and on tablets it animates the drawer between a collapsed icon
 * strip and the full menu as the sliding pane moves. setupMenuCollapseAnimations must run after
 * onCreateView, because it uses the inflated view and the activity, and it does nothing unless
 * activity.isTablet. The pane's slide offset v, from 0 when closed to 1 when open, drives header
 * height, avatar scale and margins, and the cross-fade between the collapsed list and the
 * expandable list; panelClosedAndDone and panelOpenedAndDone set the final states. The first flag
 * applies the closed state once, on the first layout.
 */
package net.syvavia.automationapp.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.utility.Utilities;
import net.syvavia.automationapp.view.SlidingPaneLayout;
import net.syvavia.automationapp.view.activity.Main;

public class Menu extends Fragment {
    private final static String TAG = "Menu";
    private View view;
    Main activity;
    private float nav_collapsed_width;
    private float nav_width;
    /**
     * True after each onCreateView and cleared once the first layout change has applied the closed
     * state.
     */
    private boolean first;
    private FrameLayout navHeaderFrame;
    private RelativeLayout navHeaderLayout;

    TextView textPersonName;
    TextView textPersonTitle;
    ImageView imageNavUser;
    private FrameLayout listMenuLayout;
    private ListView listSlidingCollapsedMenu;
    private ListView listViewAdditionalPosts;
    private ExpandableListView listViewMenu;

    public Menu() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.fragment_menu, container, false);

        first = true;

        nav_collapsed_width =
                getResources().getDimension(R.dimen.nav_menu_icon_margin);
        nav_width =
                getResources().getDimension(R.dimen.navigation_width);

        // The host must be Main; the cast fails for any other activity.
        activity = (Main) getActivity();
        activity.setupNavigationBar(view);
        return view;

    }

    /**
     * Tablet only: finds the header and list views, closes the pane, and installs the listeners
     * that drive the collapse animation.
     */
    public void setupMenuCollapseAnimations() {
        if (activity.isTablet) {
            textPersonName = (TextView) view.findViewById(R.id.txtNavPersonName);
            textPersonTitle = (TextView) view.findViewById(R.id.txtNavPersonTitle);
            imageNavUser = (ImageView) view.findViewById(R.id.imgNavUser);
            navHeaderLayout = (RelativeLayout) view.findViewById(R.id.lay_nav_header);

            navHeaderFrame = (FrameLayout) view.findViewById(R.id.lay_menu_header);

            listMenuLayout = (FrameLayout) view.findViewById(R.id.lay_menu_list);

            listSlidingCollapsedMenu = (ListView) view.findViewById(R.id.lst_menu_collapsed_items);
            listViewMenu = (ExpandableListView) view.findViewById(R.id.lst_menu_items);
            listViewAdditionalPosts = (ListView) view.findViewById(R.id.lst_additional_posts);

            activity.slidingPaneLayout.closePane();

            // Applies the closed state on the first layout after this listener is registered. By
            // then views have real sizes, which the avatar pivot needs because it uses
            // imageNavUser.getWidth().
            activity.slidingPaneLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (Menu.this.first) {
                        panelClosedAndDone();
                        Menu.this.first = false;
                    }
                }
            });

            activity.slidingPaneLayout.setFocusableInTouchMode(false);
            activity.slidingPaneLayout.clearFocus();

            activity.slidingPaneLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {
                @Override
                public void onPanelSlide(View view, float v) {
                    // When a slide starts while the menu is collapsed, shows the full list, hides
                    // the additional posts, rotates the collapse button back by 180 degrees over
                    // 200 ms, and clears the flag so this runs only once per slide.
                    if (activity.collapsed) {
                        listViewMenu.setVisibility(View.VISIBLE);
                        listViewAdditionalPosts.setVisibility(View.INVISIBLE);

                        activity.btnCollapse.setEnabled(false);
                        if (activity.btnCollapse != null) {
                            // The button stays disabled until the rotation ends, so repeated taps
                            // cannot stack rotations.
                            activity.btnCollapse.animate().rotationBy(-180).setDuration(200)
                                    .withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            activity.btnCollapse.setEnabled(true);
                                        }
                                    }).start();

                        }
                        activity.collapsed = false;

                    }

                    // From v = 0.5 up, the header follows v. With a 200 px header and v = 0.75,
                    // the height is 150 px, the avatar scale is 0.75 and the text alpha is 0.75^4,
                    // about 0.32, so names fade out quickly toward half-open. Below 0.5, the
                    // values are held at the closed state: half height, 0.5 scale and 0 alpha.
                    if (v >= 0.5) {
                        ViewGroup.LayoutParams params = navHeaderFrame.getLayoutParams();
                        params.height = (int) (getResources().getDimension(R.dimen.nav_header_height) * v);
                        navHeaderFrame.setLayoutParams(params);


                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listMenuLayout.getLayoutParams();
                        // Removes the rule and adds it again so the list is placed below the
                        // resized header.
                        params1.removeRule(RelativeLayout.BELOW);
                        params1.addRule(RelativeLayout.BELOW, R.id.lay_menu_header);
                        listMenuLayout.setLayoutParams(params1);

                        imageNavUser.setScaleX(v);
                        imageNavUser.setScaleY(v);

                        textPersonName.setAlpha((float) Math.pow(v, 4));
                        textPersonTitle.setAlpha((float) Math.pow(v, 4));
                    } else {


                        ViewGroup.LayoutParams params = navHeaderFrame.getLayoutParams();
                        params.height = (int) (getResources().getDimension(R.dimen.nav_header_height) * .5);
                        navHeaderFrame.setLayoutParams(params);


                        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listMenuLayout.getLayoutParams();
                        params1.addRule(RelativeLayout.BELOW, R.id.lay_menu_header);
                        listMenuLayout.setLayoutParams(params1);

                        imageNavUser.setScaleX(.5f);
                        imageNavUser.setScaleY(.5f);

                        textPersonName.setAlpha(0f);
                        textPersonTitle.setAlpha(0f);
                    }


                    // A pivot at the right edge and top makes the avatar shrink toward its
                    // top-right corner.
                    imageNavUser.setPivotX(imageNavUser.getWidth());
                    imageNavUser.setPivotY(0);


                    RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageNavUser.getLayoutParams();
                    float marginRightImage = getResources().getDimension(R.dimen.navigation_image_marginRight);


                    // Margins move with v: at v = 1 the right margin is the dimension and the
                    // bottom margin is 0, as in putImageAboveNames; at v = 0 the right margin is
                    // that dimension minus 6 dp and the bottom margin is 15 dp.
                    imageParams.rightMargin = (int) (marginRightImage - Utilities.ImageUtil.dptoPx(activity, 6) * (1 - v));
                    imageParams.bottomMargin = (int) (Utilities.ImageUtil.dptoPx(activity, 15) * (1 - v));
                    imageNavUser.setLayoutParams(imageParams);

                    // The two lists cross-fade and are both visible during the slide; the
                    // end-state methods hide whichever one faded out.
                    listViewMenu.setAlpha(v);

                    listSlidingCollapsedMenu.setAlpha(1 - v);

                    listSlidingCollapsedMenu.setVisibility(View.VISIBLE);
                    listViewMenu.setVisibility(View.VISIBLE);


                }

                @Override
                public void onPanelOpened(View view) {
                    panelOpenedAndDone();
                }

                @Override
                public void onPanelClosed(View view) {
                    panelClosedAndDone();
                }
            });
        }

    }

    /**
     * Closed end state, used on the first layout and whenever the pane finishes closing; it
     * matches the slide values below v = 0.5.
     */
    private void panelClosedAndDone() {
        ViewGroup.LayoutParams params = navHeaderFrame.getLayoutParams();
        params.height = (int) (getResources().getDimension(R.dimen.nav_header_height) * .5);
        navHeaderFrame.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listMenuLayout.getLayoutParams();
        params1.addRule(RelativeLayout.BELOW, R.id.lay_menu_header);

        listMenuLayout.setLayoutParams(params1);


        textPersonName.setAlpha(0f);
        textPersonTitle.setAlpha(0f);
        imageNavUser.setScaleX(.5f);
        imageNavUser.setScaleY(.5f);


        imageNavUser.setPivotX(imageNavUser.getWidth());
        imageNavUser.setPivotY(0);

        putImageToCenter();


        listViewMenu.setAlpha(0f);
        // INVISIBLE keeps the full list's space in the layout, but the list does not take touches
        // while the strip is shown.
        listViewMenu.setVisibility(View.INVISIBLE);

        listSlidingCollapsedMenu.setAlpha(1f);
        listSlidingCollapsedMenu.setVisibility(View.VISIBLE);

        activity.slidingPaneLayout.clearFocus();
    }

    /**
     * Open end state, matching the slide values at v = 1, with the collapsed strip hidden.
     */
    private void panelOpenedAndDone() {

        ViewGroup.LayoutParams params = navHeaderFrame.getLayoutParams();
        params.height = (int) (getResources().getDimension(R.dimen.nav_header_height));
        navHeaderFrame.setLayoutParams(params);


        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) listMenuLayout.getLayoutParams();
        params1.addRule(RelativeLayout.BELOW, R.id.lay_menu_header);
        listMenuLayout.setLayoutParams(params1);

        textPersonName.setAlpha(1f);
        textPersonTitle.setAlpha(1f);
        imageNavUser.setScaleY(1f);
        imageNavUser.setScaleX(1f);

        putImageAboveNames();

        listSlidingCollapsedMenu.setAlpha(0f);
        listSlidingCollapsedMenu.setVisibility(View.INVISIBLE);

        listViewMenu.setAlpha(1f);
        listViewMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Expanded header position: the standard right margin and no bottom offset.
     */
    private void putImageAboveNames() {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageNavUser.getLayoutParams();

        int marginRight = (int) getResources().getDimension(R.dimen.navigation_image_marginRight);
        imageParams.rightMargin = marginRight;
        imageParams.bottomMargin = 0;

        imageNavUser.setLayoutParams(imageParams);
    }

    /**
     * Collapsed strip position: a right margin of 10 dp and a bottom margin of 15 dp, converted to
     * pixels through Utilities.
     */
    private void putImageToCenter() {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageNavUser.getLayoutParams();

        imageParams.rightMargin = Utilities.ImageUtil.dptoPx(activity, 10);
        imageParams.bottomMargin = Utilities.ImageUtil.dptoPx(activity, 15);
        imageNavUser.setLayoutParams(imageParams);
    }


}

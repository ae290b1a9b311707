/*
 * Shows a three-slide introduction with fade transitions, using the app's default custom font. The
 * skip button and the done button both lead to the same back-press exit.
 */
package net.syvavia.automationapp.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.github.paolorotolo.appintro.AppIntro;

import net.syvavia.automationapp.R;
import net.syvavia.automationapp.view.fragment.IntroFirstSlide;
import net.syvavia.automationapp.view.fragment.IntroSecondSlide;
import net.syvavia.automationapp.view.fragment.IntroThirdSlide;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class Intro extends AppIntro {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // Forces left-to-right layout so slides advance in the library's default direction.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Sets the default font before the slides are added, so their views use it.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setDefaultFontPath("fonts/IS0R.ttf")
                .setFontAttrId(R.attr.fontPath).build());

        addSlide(new IntroFirstSlide());
        addSlide(new IntroSecondSlide());
        addSlide(new IntroThirdSlide());

        setFadeAnimation();
    }

    private void loadMainActivity() {
        // Opens Login as the root of the task, clearing any screens above it, and closes the
        // intro.
        Intent intent = new Intent(this, Login.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment) {
        super.onSkipPressed(currentFragment);
        // Skipping exits the same way as finishing: through a back press.
        onBackPressed();
    }

    @Override
    public void onDonePressed(Fragment currentFragment) {
        super.onDonePressed(currentFragment);
        onBackPressed();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment) {
        super.onSlideChanged(oldFragment, newFragment);
    }
}

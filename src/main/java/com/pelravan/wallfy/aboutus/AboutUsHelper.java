/*
 * Builds an about page with the material-about library's AboutBuilder and adds it as a child of
 * the activity's FrameLayout with id about. A helper is bound to an activity through with(), may
 * be chained through init(), which changes nothing, and then loadAbout() runs the build; the
 * activity's content view must already contain R.id.about by then, or findViewById finds no holder
 * to add to.
 */
package com.pelravan.wallfy.aboutus;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.pelravan.wallfy.R;
import com.vansuita.materialabout.builder.AboutBuilder;

public class AboutUsHelper implements View.OnClickListener{

    private static  int theme = R.style.AppTheme_NoActionBar;
    private Activity activity;

    /**
     * Private, so instances come only from with(), which binds the activity that loadAbout later
     * reads views and resources from.
     */
    private AboutUsHelper(Activity activity){
        this.activity = activity;
    }

    public static AboutUsHelper with(Activity activity) {
        return new AboutUsHelper(activity);
    }

    /**
     * Returns the same helper without changing any state, so calls chain as
     * with(activity).init().loadAbout().
     */
    public AboutUsHelper init() {
        return this;
    }

    public void loadAbout() {
        FrameLayout flHolder = activity.findViewById(R.id.about);
        // Each call builds a fresh about view and adds it, so calling loadAbout twice leaves two
        // copies stacked in the same holder.
        flHolder.addView(
                AboutBuilder.with(activity)
                        .setAppName(R.string.app_name)
                        .setPhoto(R.mipmap.profile_picture)
                        .setCover(R.mipmap.profile_cover)
                        .setLinksAnimated(true)
                        .setDividerDashGap(13)
                        .setName("Sample Studio")
                        .setSubTitle("Mobile Solutions")
                        .setLinksColumnsCount(4)
                        .setBrief("I'm warmed of mobile technologies. Ideas maker, curious and nature lover.")
                        .addGooglePlayStoreLink("https://play.google.com/store/apps/developer?id=SampleStudio")
                        .addGitHubLink("SampleStudio")
                        .addLinkedInLink("sample-developer-00000000")
                        .addEmailLink("contact@samplestudio.example")
                        .addWebsiteLink("http://samplestudio.example/")
                        .addFiveStarsAction()
                        .addMoreFromMeAction("SampleStudio")
                        .setVersionNameAsAppSubTitle()
                        .addShareAction(R.string.app_name)
                        .addUpdateAction()
                        .setActionsColumnsCount(2)
                        .addFeedbackAction("contact@samplestudio.example")
                        .addRemoveAdsAction((Intent) null)
                        .setWrapScrollView(true)
                        .build()
        );
    }

    @Override
    public void onClick(View v) {

    }
}

/*
 * Collects settings in fields and two insertion-ordered maps keyed by button label. build() lays
 * these out top to bottom in one vertical LinearLayout, wrapped in a ScrollView only after
 * setWrapScrollView(true). Re-adding a label replaces its intent but keeps its place.
 * addFeedbackAction reads appName when it is called, so setAppName must come first or the subject
 * is null; setVersionNameAsAppSubTitle leaves the subtitle null when the package is not found.
 */
package com.vansuita.materialabout.builder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the MaterialAbout library, which no registry here serves. build() returns a plain
 * card: the cover, the photo, the name, the subtitle and the brief, a button for each link, the
 * app's name and subtitle, and a button for each action. A button starts its intent; a link or
 * action with no intent gets no button. Animation and divider settings are taken and not drawn.
 */
public class AboutBuilder {

    private final Context context;
    private int cover;
    private int photo;
    private String name;
    private String subTitle;
    private String brief;
    private String appName;
    private String appSubTitle;
    private int linksColumnsCount = 4;
    private int actionsColumnsCount = 2;
    private boolean wrapScrollView;
    private final Map<String, Intent> links = new LinkedHashMap<>();
    private final Map<String, Intent> actions = new LinkedHashMap<>();

    private AboutBuilder(Context context) {
        this.context = context;
    }

    public static AboutBuilder with(Context context) {
        return new AboutBuilder(context);
    }

    public AboutBuilder setAppName(int appName) {
        this.appName = context.getString(appName);
        return this;
    }

    public AboutBuilder setPhoto(int photo) {
        this.photo = photo;
        return this;
    }

    public AboutBuilder setCover(int cover) {
        this.cover = cover;
        return this;
    }

    public AboutBuilder setLinksAnimated(boolean animated) {
        return this;
    }

    public AboutBuilder setDividerDashGap(int gap) {
        return this;
    }

    public AboutBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public AboutBuilder setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public AboutBuilder setBrief(String brief) {
        this.brief = brief;
        return this;
    }

    public AboutBuilder setLinksColumnsCount(int count) {
        linksColumnsCount = count;
        return this;
    }

    public AboutBuilder setActionsColumnsCount(int count) {
        actionsColumnsCount = count;
        return this;
    }

    public AboutBuilder setWrapScrollView(boolean wrap) {
        wrapScrollView = wrap;
        return this;
    }

    public AboutBuilder setVersionNameAsAppSubTitle() {
        try {
            appSubTitle = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appSubTitle = null;
        }
        return this;
    }

    public AboutBuilder addGooglePlayStoreLink(String url) {
        links.put("Google Play", view(url));
        return this;
    }

    public AboutBuilder addGitHubLink(String user) {
        links.put("GitHub", view("https://github.com/" + user));
        return this;
    }

    public AboutBuilder addLinkedInLink(String user) {
        links.put("LinkedIn", view("https://www.linkedin.com/in/" + user));
        return this;
    }

    public AboutBuilder addEmailLink(String email) {
        links.put("Email", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
        return this;
    }

    public AboutBuilder addWebsiteLink(String url) {
        links.put("Website", view(url));
        return this;
    }

    public AboutBuilder addFiveStarsAction() {
        actions.put("Rate", view("market://details?id=" + context.getPackageName()));
        return this;
    }

    public AboutBuilder addUpdateAction() {
        actions.put("Update", view("market://details?id=" + context.getPackageName()));
        return this;
    }

    public AboutBuilder addMoreFromMeAction(String publisher) {
        actions.put("More apps", view("market://search?q=pub:" + publisher));
        return this;
    }

    public AboutBuilder addShareAction(int appTitle) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, context.getString(appTitle) + " https://play.google.com/store/apps/details?id=" + context.getPackageName());
        actions.put("Share", Intent.createChooser(share, context.getString(appTitle)));
        return this;
    }

    public AboutBuilder addFeedbackAction(String email) {
        actions.put("Feedback", new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, appName));
        return this;
    }

    public AboutBuilder addRemoveAdsAction(Intent intent) {
        actions.put("Remove ads", intent);
        return this;
    }

    public View build() {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        ImageView coverView = new ImageView(context);
        coverView.setImageResource(cover);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(coverView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        ImageView photoView = new ImageView(context);
        photoView.setImageResource(photo);
        card.addView(photoView);
        addText(card, name, 22);
        addText(card, subTitle, 16);
        addText(card, brief, 14);
        addButtons(card, links, linksColumnsCount);
        addText(card, appName, 18);
        addText(card, appSubTitle, 14);
        addButtons(card, actions, actionsColumnsCount);
        if (!wrapScrollView) {
            return card;
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(card);
        return scrollView;
    }

    private static Intent view(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    private void addText(LinearLayout card, String text, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setPadding(16, 8, 16, 8);
        card.addView(textView);
    }

    private void addButtons(LinearLayout card, Map<String, Intent> intents, int columns) {
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(columns);
        for (final Map.Entry<String, Intent> entry : intents.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            Button button = new Button(context);
            button.setText(entry.getKey());
            button.setAllCaps(false);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(entry.getValue());
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                    GridLayout.spec(GridLayout.UNDEFINED, 1f));
            // Each button gets column weight 1 and width 0, so the buttons in a row share the
            // grid's width equally: four links or two actions per row by default.
            params.width = 0;
            grid.addView(button, params);
        }
        card.addView(grid);
    }
}

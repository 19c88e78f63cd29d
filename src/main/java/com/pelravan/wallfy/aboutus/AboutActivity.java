package com.pelravan.wallfy.aboutus;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelravan.wallfy.R;

/**
 * The about screen: AboutUsHelper fills its R.id.about frame with the about card.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        AboutUsHelper.with(this).init().loadAbout();
    }
}

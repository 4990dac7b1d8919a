/*
 * Shows the one news item whose id ListOfNews saved as the current position: its image, body and
 * headline. onCreate loads a custom font for the body and title, takes the image loader from the
 * shared singleton, and then calls make to fill the views from the database.
 */
package com.solsara.countdownplus.controller;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solsara.countdownplus.R;
import com.solsara.countdownplus.dao.DatabaseHandler;
import com.solsara.countdownplus.model.Information;
import com.solsara.countdownplus.util.MySingleton;

public class News extends AppCompatActivity {
    private DatabaseHandler db;
    private ImageLoader mImageLoader;
    private NetworkImageView mNetworkImageView;
    private TextView mTitle;
    private TextView txtResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news);
        // The font file is loaded from the app assets and applied to both the body text and the
        // toolbar title.
        Typeface face= Typeface.createFromAsset(getAssets(), "fonts/font.ttf");
        db = new DatabaseHandler(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        { getSupportActionBar().setDisplayHomeAsUpEnabled(true); }
        txtResponse = (TextView) findViewById(R.id.text);
        txtResponse.setTypeface(face);
        mTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        mTitle.setTypeface(face);
        mNetworkImageView = (NetworkImageView) findViewById(R.id.networkImageView);
        // Uses the singleton's shared ImageLoader, so images are fetched through the same loader
        // the other screens use.
        mImageLoader = MySingleton.getInstance(this.getApplicationContext()).getImageLoader();
        make();
    }
    public void make() {
        // Reads the id saved when a row was tapped in ListOfNews.
        Integer id = db.getPos();
            // Scans every stored item. If no id matches, the views keep their layout defaults; if
            // several match, the last match fills the views.
            for(Information information: db.getAllNews())
            {   if (information.getId().equals(id))
            {
                mNetworkImageView.setImageUrl(information.getImage(), mImageLoader);
                txtResponse.setText(information.getNews());
                mTitle.setText(information.getHeadline());
}}
       }
}

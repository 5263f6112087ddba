/*
 * Shows the about screen from the about layout and sets its judul text view to Constants.appName
 * as the screen title.
 */
package com.mirorex.tanamanobat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class About extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        TextView appTitle = (TextView) findViewById(R.id.judul);
        appTitle.setText(Constants.appName);
    }
}

/*
 * A bare activity: onCreate sets no layout, so the screen stays empty.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.os.Bundle;

public class TestImageActivity extends Activity
{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

/*
 * Shows the string passed in the 'result' extra in a single text view.
 */
package com.prinero.auvilink.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.prinero.auvilink.jad.R;

public class ShowResultActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_result);

        TextView recordText = (TextView) this.findViewById(R.id.test_result);
        Intent intent = this.getIntent();
        // A missing extra gives null, which TextView shows as empty text.
        String sdkRet = intent.getStringExtra("result");
        recordText.setText(sdkRet);
    }

}

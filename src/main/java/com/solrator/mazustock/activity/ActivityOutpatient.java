/*
 * Displays one stock's data through OutpatientView. The ItemStockData comes from the "stock_data"
 * extra, or from saved state after recreation, and is shown once in onCreate. Resume, pause, a
 * stock-tag toggle and permission answers are relayed to the view.
 */
package com.solrator.mazustock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.solrator.mazustock.R;
import com.solrator.mazustock.domain.ItemStockData;
import com.solrator.mazustock.object.outpatient.OutpatientView;

@SuppressWarnings("ALL")
public class ActivityOutpatient extends BaseActivity {
    private OutpatientView mOutpatientView;
    private ItemStockData itemSD;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved as a Serializable under the intent's key so both sources are read the same way.
        outState.putSerializable("stock_data", itemSD);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keep-screen-on flag is set before the layout is inflated and lasts while this window
        // is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_outpatient);

        if (savedInstanceState == null) {
            itemSD = (ItemStockData) getIntent().getSerializableExtra("stock_data");
        } else {
            itemSD = (ItemStockData) savedInstanceState.getSerializable("stock_data");
        }

        mOutpatientView = (OutpatientView) findViewById(R.id.outpatient_view);
        mOutpatientView.showData(itemSD);
    }

    public void showStockTag(boolean show) {
        mOutpatientView.showStockTag(show);
    }

    protected void onResume() {
        super.onResume();

        // The view's resume runs 100 ms after the activity's, posted on the main looper, so it
        // happens once the activity has finished resuming.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mOutpatientView.onResume();
            }
        }, 100);
    }

    protected void onPause() {
        super.onPause();
        mOutpatientView.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any answer to request 2000 goes to saveImage without reading grantResults.
        if (requestCode == 2000) {
            mOutpatientView.saveImage();
        }
    }

}

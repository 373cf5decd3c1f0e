/*
 * Builds the character-selection screen inside a SelectView and redraws its character grid.
 * setView lays out a title at the top, an OK button at the bottom and, between them, a vertical
 * column holding a prompt and an empty two-column GridLayout. setGridItem later fills that grid
 * with one tile per name and highlights the tile at intSelect. Most sizes are design values
 * multiplied by the RateX float stored in preferences, which is read with a default of 0, so a
 * missing RateX collapses those sizes to zero pixels.
 */
package com.solrator.mazustock.object.select;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrator.mazustock.R;
import com.solrator.mazustock.object.title.TitleView;
import com.project.util.Utils;
import com.project.util.resolution.SetResolution;

public class LayoutSelectView {
    void setView(InitSelectView.ClassVariable variable){

        variable.mSelectView.setBackgroundResource(R.mipmap.bg);
        variable.mTitleView = new TitleView(variable.mContext);
        RelativeLayout.LayoutParams titleparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        variable.mSelectView.addView(variable.mTitleView, titleparam);
        // The id must be set before contentLayout's BELOW rule reads it further down.
        variable.mTitleView.setId(R.id.select_title);

        // The button is built before contentLayout so that its id exists when the ABOVE rule is
        // added; otherwise the rule would get View.NO_ID.
        setSelectButton(variable);

        variable.contentLayout = new LinearLayout(variable.mContext);
        RelativeLayout.LayoutParams lparam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        lparam.addRule(RelativeLayout.BELOW, variable.mTitleView.getId());
        lparam.addRule(RelativeLayout.ABOVE, variable.select.getId());
        variable.mSelectView.addView(variable.contentLayout, lparam);
        variable.contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Order matters: the prompt is added first, so it sits above the grid in the vertical
        // column.
        setTextView(variable);

        setGridLayout(variable);
    }


    private void setGridLayout(InitSelectView.ClassVariable variable) {

        RelativeLayout layout = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams playout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        variable.contentLayout.addView(layout,playout);

        variable.glayout = new GridLayout(variable.mContext);
        // A width of 850 holds two 425-wide tiles side by side; with RateX 0.5 the grid is 425 px
        // and each tile is 212 px.
        RelativeLayout.LayoutParams aparrow = new RelativeLayout.LayoutParams(
                (int)(850 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        aparrow.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(variable.glayout,aparrow);
        variable.glayout.setColumnCount(2);
        // Horizontal orientation with two columns places tiles left to right and wraps every
        // second tile onto a new row.
        variable.glayout.setOrientation(GridLayout.HORIZONTAL);
    }

    public void setGridItem(InitSelectView.ClassVariable variable){
        // Clears the old tiles first, so repeated calls, one per tap or response, replace the grid
        // instead of appending to it.
        variable.glayout.removeAllViews();
        // The tile count follows titleArray, and each tile reads imageArray at the same index.
        for(int i = 0 ; i < variable.titleArray.length ; i++){
            variable.glayout.addView(getCharacterItem(variable,i));
        }
    }

    private View getCharacterItem(InitSelectView.ClassVariable variable, int index) {
        //キャラクター項目
        RelativeLayout linearbutton = new RelativeLayout(variable.mContext);
        LinearLayout.LayoutParams aparamsb = new LinearLayout.LayoutParams(
                (int)(425 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                (int)(550 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        // The index stored here is what ClassVariable's click listener reads back to set
        // intSelect.
        linearbutton.setTag(index);
        linearbutton.setLayoutParams(aparamsb);
        linearbutton.setGravity(Gravity.CENTER);
        linearbutton.setOnClickListener(variable.clickListener);
        linearbutton.setPadding(0,
                (int)(20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                0,
                (int)(20 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));

        //名前
        TextView name = new TextView(variable.mContext);
        RelativeLayout.LayoutParams layoutparms = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The name is pinned to the bottom and the image box is placed above it by id; each tile
        // has its own RelativeLayout, so the shared select_name id resolves within that tile.
        layoutparms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearbutton.addView(name,layoutparms);
        name.setId(R.id.select_name);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        name.setTextColor(Color.WHITE);
        name.setText(variable.titleArray[index]);
        name.setGravity(Gravity.CENTER_HORIZONTAL);

        //タイルとキャラ画像
        RelativeLayout layout = new RelativeLayout(variable.mContext);
        RelativeLayout.LayoutParams playout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playout.addRule(RelativeLayout.ABOVE,R.id.select_name);
        linearbutton.addView(layout,playout);

        RelativeLayout.LayoutParams pparams;

        ImageView image = new ImageView(variable.mContext);
        // The chosen tile gets a 400-unit image with 5-unit padding over the dot_white background;
        // the others get 350 units on a transparent background, so the chosen one appears larger
        // and framed. With RateX 0.5 that is 200 px against 175 px.
        if(variable.intSelect == index) {
            pparams = new RelativeLayout.LayoutParams(
                    (int) (400 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                    (int) (400 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
            image.setPadding(
                    (int)(5 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                    (int)(5 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                    (int)(5 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                    (int)(5 * variable.mPrefs.getFloat(SetResolution.RateX, 0))
            );
            image.setBackgroundResource(R.drawable.dot_white);
        }else{
            pparams = new RelativeLayout.LayoutParams(
                    (int) (350 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                    (int) (350 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
            image.setPadding(0,0,0,0);
            image.setBackgroundColor(ContextCompat.getColor(variable.mContext,android.R.color.transparent));
        }
        // Centered in the box above the name, so the size difference shows evenly around the
        // image.
        pparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(image,pparams);
        image.setImageResource(variable.imageArray[index]);

        return linearbutton;
    }

    private void setTextView(InitSelectView.ClassVariable variable) {
        TextView textview = new TextView(variable.mContext);
        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A top margin of 80 design units, scaled by RateX like the grid.
        tparams.setMargins(0,(int) (80 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),0,0);
        variable.contentLayout.addView(textview,tparams);
        textview.setTextColor(Color.WHITE);
        textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        textview.setText(R.string.select_text);
        textview.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    private void setSelectButton(InitSelectView.ClassVariable variable){

        variable.select = new Button(variable.mContext);
        RelativeLayout.LayoutParams aparam = new RelativeLayout.LayoutParams(
                (int)(800 * variable.mPrefs.getFloat(SetResolution.RateX, 0)),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The margins scale with RateX while the inner padding uses dp, so the two grow
        // differently across screens.
        aparam.setMargins(0,
                (int)(40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)), 0,
                (int)(40 * variable.mPrefs.getFloat(SetResolution.RateX, 0)));
        // Bottom-centered; the content column is anchored above it through its id.
        aparam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        aparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        variable.mSelectView.addView(variable.select, aparam);
        variable.select.setPadding(0, Utils.convertDpToPixel(10, variable.mContext), 0,
                Utils.convertDpToPixel(10, variable.mContext));
        variable.select.setText(R.string.button_ok);
        variable.select.setTextColor(Color.WHITE);
        variable.select.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        variable.select.setBackgroundResource(R.drawable.bg_button_white);
        variable.select.setId(R.id.select_button);
    }

}

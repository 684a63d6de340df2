/*
 * Handles toolbar menu clicks for the share item by showing the activity's share view and, on the
 * first click, creating a PageHolder with the share text and adding it to the share_to container.
 * The fragment is stored on the activity, so later clicks only make the view visible again.
 */
package com.prilanor.fancykey.view;

import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.emoji.keyboard.fancykey.animal.R;
import com.prilanor.fancykey.Constant;

class ShareMenuClickListener implements Toolbar.OnMenuItemClickListener {
   final MainActivity activity;

   ShareMenuClickListener(MainActivity activity) {
      this.activity = activity;
   }

   // Menu item click: opens the share panel and adds the share fragment once
   @Override
   public boolean onMenuItemClick(MenuItem item) {
      if(item.getItemId() == R.id.menu_share) {
         FragmentManager manager = this.activity.getSupportFragmentManager();
         if(manager != null) {
            this.activity.shareView.setVisibility(View.VISIBLE);
            if(this.activity.helper == null) {
               this.activity.helper = new PageHolder();
               // The share text is set before the transaction is committed, so the fragment has it
               // when added.
               this.activity.helper.setShareContent(Constant.SHARE_CONTENT);
               manager.beginTransaction().add(R.id.share_to, this.activity.helper).commit();
            }
         }
      }

      // Returning false reports the click as not consumed, even for the share item.
      return false;
   }
}

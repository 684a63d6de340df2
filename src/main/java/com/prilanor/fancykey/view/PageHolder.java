/*
 * A fragment whose entire view is one share button. Tapping it sends the stored text as plain text
 * through a system chooser. The text is read at tap time, so the latest setShareContent value is
 * what gets sent.
 */
package com.prilanor.fancykey.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.emoji.keyboard.fancykey.animal.R;

public class PageHolder extends Fragment {
    private String shareContent;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button share = new Button(getActivity());
        // The fixed id lets the share panel find this button.
        share.setId(R.id.share_button);
        share.setText(R.string.share);
        share.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            startActivity(Intent.createChooser(intent, getString(R.string.share)));
        });
        return share;
    }
}
